package com.getui.gtc.server;

import com.getui.gtc.base.util.io.IOUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址, 从随代码发布的 servers.properties 读取
 */
public class ServerManager {

    private static Properties servers;

    private static synchronized Properties load() {
        if (servers == null) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = ServerManager.class.getResourceAsStream("servers.properties");
                properties.load(in);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                IOUtils.safeClose(in);
            }
            servers = properties;
        }
        return servers;
    }

    public static String getServer(String name) {
        return load().getProperty(name, "");
    }
}
