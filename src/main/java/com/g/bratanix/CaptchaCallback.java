/*
 * Wraps a picture callback so that every result first hides the loading view when showLoading is
 * set. Success and failure also release the manager and then go through SafeCallback's forwarding
 * to the delegate or the event bus. Picture-ready results are tagged with the runtime gyuid and
 * forwarded directly, and the manager is kept open for them.
 */
package com.g.bratanix;

import com.g.bratanix.core.GyEventBus;
import com.g.bratanix.core.RuntimeInfo;

public class CaptchaCallback extends SafeCallback implements PicCallBack {
	private boolean showLoading;
	private CaptchaManager manager;
	private PicCallBack delegate;

	public CaptchaCallback(PicCallBack delegate, boolean showLoading,
			CaptchaManager manager) {
		// The delegate also becomes SafeCallback's callback, so onSuccess and onFailed reach it
		// through the superclass.
		super(delegate);
		this.delegate = delegate;
		this.showLoading = showLoading;
		this.manager = manager;
	}

	// 隐藏 loading 界面
	private void hideLoading() {
		// Errors from dismissLoading are swallowed so the result is still delivered.
		try {
			if (showLoading) {
				manager.dismissLoading();
			}
		} catch (Throwable e) {
		}
	}

	// 关闭界面
	private void releaseManager() {
		if (manager != null) {
			manager.release();
			// Nulling makes any later release a no-op, and getManager then returns null.
			manager = null;
		}
	}

	public void notifyResult(int rescode, String resultMsg) {
		GYResponse result = GYResponse.obtain(true, rescode, resultMsg);
		// Built with the success flag true but routed as picture-ready, so the manager is not
		// released.
		onPicReady(result);
	}

	public boolean isShowLoading() {
		return this.showLoading;
	}

	public CaptchaManager getManager() {
		return this.manager;
	}

	@Override
	public void onFailed(GYResponse obj) {
		hideLoading();
		releaseManager();
		super.onFailed(obj);
	}

	@Override
	public void onPicReady(GYResponse obj) {
		hideLoading();

		if (delegate != null) {
			if (obj != null && RuntimeInfo.isInitialized()) {
				obj.setGyuid(RuntimeInfo.getGyuid());
			}
			try {
				delegate.onPicReady(obj);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			GyEventBus.getInstance().postEvent(obj);
		}
	}

	@Override
	public void onSuccess(GYResponse obj) {
		hideLoading();
		releaseManager();
		super.onSuccess(obj);
	}
}
