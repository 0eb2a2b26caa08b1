package com.g.bratanix;

public interface PicCallBack extends GyCallBack {
	// 验证码页面准备完成
	void onPicReady(GYResponse obj);
}
