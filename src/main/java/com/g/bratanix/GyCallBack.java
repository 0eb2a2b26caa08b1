package com.g.bratanix;

public interface GyCallBack {
	void onSuccess(GYResponse obj);

	void onFailed(GYResponse obj);
}
