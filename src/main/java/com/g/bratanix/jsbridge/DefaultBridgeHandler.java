package com.g.bratanix.jsbridge;

/**
 * 未注册的 handler 名称: 回一个空结果, 页面的回调照常触发
 */
public class DefaultBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, BridgeResponse response) {
        response.onCallBack("");
    }
}
