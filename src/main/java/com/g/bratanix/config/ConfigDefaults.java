package com.g.bratanix.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时存储的默认值, 以 "version" 判断是否已保存
 */
public class ConfigDefaults {

    public static Map<String, String> getDefaults() {
        Map<String, String> defaults = new HashMap<>();
        defaults.put("version", "1");
        return defaults;
    }
}
