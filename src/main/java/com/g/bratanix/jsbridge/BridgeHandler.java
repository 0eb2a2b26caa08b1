package com.g.bratanix.jsbridge;

public interface BridgeHandler {
    void handle(String data, BridgeResponse response);
}
