/*
 * Guards a GyCallBack. notifySuccess and notifyFailed build a response with the matching success
 * flag. onSuccess and onFailed stamp the response with the runtime gyuid and pass it to the
 * wrapped callback, printing and swallowing anything that callback throws. Without a wrapped
 * callback, the response is posted on the event bus instead.
 */
package com.g.bratanix;

import com.g.bratanix.core.GyEventBus;
import com.g.bratanix.core.RuntimeInfo;

public class SafeCallback implements GyCallBack {
	protected GyCallBack callback;

	public SafeCallback(GyCallBack origin) {
		this.callback = origin;
	}

	public void notifySuccess(int code, String msg) {
		GYResponse result = GYResponse.obtain(true, code, msg);
		onSuccess(result);
	}

	public void notifyFailed(int code, String msg) {
		GYResponse result = GYResponse.obtain(false, code, msg);
		onFailed(result);
	}

	@Override
	public void onFailed(GYResponse obj) {
		if (callback != null) {
			// Stamping is skipped for a null response or before the runtime is initialized.
			if (obj != null && RuntimeInfo.isInitialized()) {
				obj.setGyuid(RuntimeInfo.getGyuid());
			}
			try {
				callback.onFailed(obj);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		} else {
			GyEventBus.getInstance().postEvent(obj);
		}
	}

	@Override
	public void onSuccess(GYResponse obj) {
		if (callback != null) {
			if (obj != null && RuntimeInfo.isInitialized()) {
				obj.setGyuid(RuntimeInfo.getGyuid());
			}
			try {
				callback.onSuccess(obj);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			GyEventBus.getInstance().postEvent(obj);
		}
	}
}
