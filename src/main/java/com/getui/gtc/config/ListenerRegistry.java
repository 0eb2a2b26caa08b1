package com.getui.gtc.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配置监听: 配置源把收到的配置交给这里, 保存后转给每个监听者
 */
public class ListenerRegistry {

    private static final List<DataListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, String> currentValues = new HashMap<>();

    // 注册监听, 返回当前配置
    public static synchronized Map<String, String> register(DataListener listener) {
        listeners.add(listener);
        return new HashMap<>(currentValues);
    }

    public static void onConfigReceived(Map<String, String> keys, Map<String, String> values) {
        synchronized (ListenerRegistry.class) {
            currentValues.putAll(values);
        }
        for (DataListener listener : listeners) {
            listener.onConfigReceived(keys, values);
        }
    }
}
