package com.getui.gtc.config;

import java.util.Map;

public interface DataListener {
    void onKeyReceived(String key);

    void onConfigReceived(Map<String, String> keys, Map<String, String> values);
}
