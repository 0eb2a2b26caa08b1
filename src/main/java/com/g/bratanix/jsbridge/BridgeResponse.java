package com.g.bratanix.jsbridge;

public interface BridgeResponse {
    // 把数据交回页面的回调
    void onCallBack(String data);
}
