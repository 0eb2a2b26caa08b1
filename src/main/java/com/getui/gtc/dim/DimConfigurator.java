/*
 * Turns remote configuration entries into per-identifier settings on DimManager. The singleton
 * registers a DataListener and immediately applies the map returned by registration; each later
 * onConfigReceived call applies the values map again, and the keys map is ignored. Each of four
 * config keys is parsed on its own: its comma-separated entries are either a bare number, stored
 * under the group's own id, or name:number, where resolveDimIds expands the name into one or more
 * dim ids that each get the same value.
 */
package com.getui.gtc.dim;

import com.getui.gtc.config.DataListener;
import com.getui.gtc.config.ListenerRegistry;
import com.getui.gtc.log.GtcLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DimConfigurator {

    /**
     * Private so that the holder builds the only instance; the registration result is applied
     * here, so configuration already present when the listener is added is used at once.
     */
    private DimConfigurator() {

        // 注册监听并应用当前配置
        applyConfig(ListenerRegistry.register(new DataListener() {
            @Override
            public void onKeyReceived(String key) {
            }

            @Override
            public void onConfigReceived(Map<String, String> keys, Map<String, String> values) {
                applyConfig(values);
            }
        }));
    }

    /**
     * Maps a short identifier name to the dim ids it controls; for example imei gives three ids
     * and oaid gives one. An unrecognized name falls to default and yields an empty list, so its
     * entry sets nothing and raises no error.
     */
    private static List<String> resolveDimIds(String key) {
        List<String> list = new ArrayList<>();
        switch (key) {
            case "imei":
                list.add("dim-2-1-1-1");
                list.add("dim-2-1-1-3");
                list.add("dim-2-1-1-4");
                break;
            case "imsi":
                list.add("dim-2-1-2-1");
                list.add("dim-2-1-2-3");
                list.add("dim-2-1-2-4");
                break;
            case "mac":
                list.add("dim-2-1-3-1");
                list.add("dim-2-1-3-2");
                break;
            case "serial_number":
                list.add("dim-2-1-4-1");
                break;
            case "oaid":
                list.add("dim-2-1-5-1");
                break;
            case "iccid":
                list.add("dim-2-1-6-1");
                list.add("dim-2-1-6-3");
                list.add("dim-2-1-6-4");
                break;
            case "android_id":
                list.add("dim-2-1-7-1");
                break;
            case "advertising_id":
                list.add("dim-2-1-8-1");
                break;
            case "brand":
                list.add("dim-2-1-9-1");
                break;
            case "model":
                list.add("dim-2-1-10-1");
                break;
            case "rom":
                list.add("dim-2-1-11-1");
                break;
            case "manufacturer":
                list.add("dim-2-1-12-1");
                break;
            case "sys":
                list.add("dim-2-1-13-1");
                break;
            case "carrier":
                list.add("dim-2-1-14-1");
                break;
            case "network":
                list.add("dim-2-1-15-1");
                break;
            case "ip":
                list.add("dim-2-1-16-1");
                list.add("dim-2-1-16-2");
                break;
            case "location_gps":
                list.add("dim-2-1-17-1");
                break;
            case "location_network":
                list.add("dim-2-1-17-2");
                break;
            case "wifi_info":
                list.add("dim-2-1-18-1");
                break;
            case "wifi_scan_list":
                list.add("dim-2-1-18-2");
                break;
            case "wifi_mac":
                list.add("dim-2-1-18-3");
                break;
            case "cell":
                list.add("dim-2-1-19-1");
                list.add("dim-2-1-19-2");
                break;
            case "app_list_by_query_intent":
                list.add("dim-2-1-21-1");
                break;
            case "app_list_by_installed_package":
                list.add("dim-2-1-21-2");
                break;
            default:
                break;
        }

        return list;
    }

    /**
     * Null or empty input does nothing. The four blocks have separate try/catch, so a malformed
     * value for one key is logged and the other keys are still applied; within one key, entries
     * before the bad one stay applied and later ones are skipped.
     */
    static void applyConfig(Map<String, String> configs) {
        if (configs != null && configs.size() > 0) {
            try {
                /**
                 * dim有效缓存时间配置，单位秒
                 */
                if (configs.containsKey("sdk.gtc.dim.ram.valid.time")) {
                    // For example "imei:60,300" splits into "imei:60", which sets the three imei
                    // ids to "60000", and "300", which sets the group id to "300000", turning
                    // seconds into milliseconds.
                    String[] array = configs.get("sdk.gtc.dim.ram.valid.time").split(",");
                    for (String s : array) {
                        if (s.contains(":")) {
                            String[] kv = s.split(":");
                            List<String> dimIds = resolveDimIds(kv[0]);
                            // Parsed before the id loop, so a non-numeric value throws even for an
                            // unknown name. "imei:" leaves kv with one element and throws. Entries
                            // are not trimmed, so "imei: 60" fails too; the catch below handles
                            // all of these.
                            long time = Long.parseLong(kv[1]);
                            for (String dimId : dimIds) {
                                DimManager.getInstance().set("dim-2-2-1-1", dimId, String.valueOf(time * 1000L));
                            }
                        } else {
                            long time = Long.parseLong(s);
                            // With no name, the group id is passed as both arguments.
                            DimManager.getInstance().set("dim-2-2-1-1", "dim-2-2-1-1", String.valueOf(time * 1000L));
                        }
                    }
                }
            } catch (Throwable e) {
                GtcLog.warn(e);
            }

            try {
                /**
                 * dim有效持久化缓存时间配置，单位秒
                 */
                if (configs.containsKey("sdk.gtc.dim.storage.valid.time")) {
                    // Same entry format and seconds-to-milliseconds conversion as the block above,
                    // written under dim-2-2-2-1.
                    String[] array = configs.get("sdk.gtc.dim.storage.valid.time").split(",");
                    for (String s : array) {
                        if (s.contains(":")) {
                            String[] kv = s.split(":");
                            List<String> dimIds = resolveDimIds(kv[0]);
                            long time = Long.parseLong(kv[1]);
                            for (String dimId : dimIds) {
                                DimManager.getInstance().set("dim-2-2-2-1", dimId, String.valueOf(time * 1000L));
                            }
                        } else {
                            long time = Long.parseLong(s);
                            DimManager.getInstance().set("dim-2-2-2-1", "dim-2-2-2-1", String.valueOf(time * 1000L));
                        }
                    }
                }
            } catch (Throwable e) {
                GtcLog.warn(e);
            }

            try {
                /**
                 * 是否启用DIM的系统调用
                 */
                if (configs.containsKey("sdk.gtc.dim.sys.call.enable")) {
                    String[] array = configs.get("sdk.gtc.dim.sys.call.enable").split(",");
                    for (String s : array) {
                        if (s.contains(":")) {
                            String[] kv = s.split(":");
                            List<String> dimIds = resolveDimIds(kv[0]);
                            // Flags are stored without the 1000 scaling, and parsing normalizes
                            // them; for example "imei:01" stores "1" for the three imei ids.
                            int enable = Integer.parseInt(kv[1]);
                            for (String dimId : dimIds) {
                                DimManager.getInstance().set("dim-2-2-3-1", dimId, String.valueOf(enable));
                            }
                        } else {
                            int enable = Integer.parseInt(s);
                            DimManager.getInstance().set("dim-2-2-3-1", "dim-2-2-3-1", String.valueOf(enable));
                        }
                    }
                }
            } catch (Throwable e) {
                GtcLog.warn(e);
            }

            try {
                /**
                 * ROM映射扩展配置
                 */
                if (configs.containsKey("sdk.gtc.dim.rom.map.extension")) {
                    String extensions = configs.get("sdk.gtc.dim.rom.map.extension");
                    // The whole string is stored unparsed under one id; it is not split on commas.
                    DimManager.getInstance().set("dim-2-2-4-1", "dim-2-2-4-1", extensions);
                }
            } catch (Throwable e) {
                GtcLog.warn(e);
            }
        }
    }

    public static final class DimConfiguratorHolder {
        /**
         * Built when getInstance is first called, which is also when the listener is registered.
         */
        private final static DimConfigurator instance = new DimConfigurator();

        public static DimConfigurator getInstance() {
            return instance;
        }
    }
}
