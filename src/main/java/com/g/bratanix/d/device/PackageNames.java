package com.g.bratanix.d.device;

/**
 * 常见应用的包名, 用于 DeviceInfo.hasSuspiciousPackages 比对
 */
public class PackageNames {

    private static final String[] KNOWN_PACKAGES = {
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.eg.android.AlipayGphone",
            "com.taobao.taobao",
            "com.sina.weibo",
            "com.ss.android.ugc.aweme",
            "com.jingdong.app.mall",
            "com.xunmeng.pinduoduo",
            "com.sankuai.meituan",
            "com.autonavi.minimap",
            "com.baidu.searchbox",
            "tv.danmaku.bili",
            "com.netease.cloudmusic",
            "com.tencent.qqmusic",
            "com.kugou.android"
    };

    public static String[] getKnownPackages() {
        return KNOWN_PACKAGES.clone();
    }
}
