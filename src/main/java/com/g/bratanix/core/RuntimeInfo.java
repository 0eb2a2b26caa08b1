package com.g.bratanix.core;

import android.content.Context;
import android.text.TextUtils;

import com.g.bratanix.d.device.DeviceInfo;
import com.g.bratanix.database.DaoManager;
import com.g.bratanix.database.RunTimeDao;
import com.getui.gtc.crypto.CipherUtils;

import java.util.UUID;

/**
 * SDK 运行时信息, 由 init 设置一次
 */
public class RuntimeInfo {

    private static final String KEY_GYUID = "gyuid";

    private static volatile boolean initialized;
    private static Context appContext;
    private static String appId;
    private static String businessId;
    private static String gyuid;
    private static String dbKey = "";
    private static boolean canQueryPackages;
    private static SimIds savedSimIds = new SimIds("", "");

    public static synchronized void init(Context context, String appIdValue, String businessIdValue) {
        appContext = context.getApplicationContext();
        appId = appIdValue;
        businessId = businessIdValue;
        dbKey = CipherUtils.md5(appIdValue);
        gyuid = null;
        savedSimIds = new SimIds(DeviceInfo.getSubscriberIdForSlot(0, appContext),
                DeviceInfo.getSubscriberIdForSlot(1, appContext));
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppIdValue() {
        return appId;
    }

    public static String getBusinessId() {
        return businessId;
    }

    // 首次生成随机 id 并保存, 之后从运行时存储读取
    public static synchronized String getGyuid() {
        if (TextUtils.isEmpty(gyuid)) {
            RunTimeDao dao = DaoManager.getInstance().getRunTimeDao();
            gyuid = dao.getString(KEY_GYUID, "");
            if (TextUtils.isEmpty(gyuid)) {
                gyuid = UUID.randomUUID().toString().replace("-", "");
                dao.putString(KEY_GYUID, gyuid);
            }
        }
        return gyuid;
    }

    // 本地数据库的加密 key, init 之前为空
    public static String getDbKey() {
        return dbKey;
    }

    public static boolean canQueryPackages() {
        return canQueryPackages;
    }

    // 应用同意读取已安装应用列表后设置
    public static void setCanQueryPackages(boolean canQuery) {
        canQueryPackages = canQuery;
    }

    public static SimIds getSavedSimIds() {
        return savedSimIds;
    }

    public static class SimIds {
        private final String simId0;
        private final String simId1;

        SimIds(String simId0, String simId1) {
            this.simId0 = simId0;
            this.simId1 = simId1;
        }

        public String getSimId0() {
            return simId0;
        }

        public String getSimId1() {
            return simId1;
        }
    }
}
