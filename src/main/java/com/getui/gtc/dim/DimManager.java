package com.getui.gtc.dim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * dim 配置值, 按类型和 dim id 保存
 */
public class DimManager {

    private static final DimManager instance = new DimManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private DimManager() {
    }

    public static DimManager getInstance() {
        return instance;
    }

    public void set(String type, String dimId, String value) {
        values.put(type + "/" + dimId, value);
    }

    public String get(String type, String dimId) {
        return values.get(type + "/" + dimId);
    }
}
