package com.g.bratanix.d.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.g.bratanix.core.RuntimeInfo;
import com.g.bratanix.util.LogUtils;
import com.g.bratanix.util.ReflectUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class DeviceInfo {
    private static String[] emulatorPaths = new String[]{
            "/dev/socket/qemud", "/dev/qemu_pipe"
    };

    private static String readTelephonyDeviceId(Context context) {
        String deviceId = "";
        try {
            Object telephonyService = ReflectUtils.asInterface(ReflectUtils.getService(Context.TELEPHONY_SERVICE), "com.android.internal.telephony.ITelephony$Stub");
            deviceId = (String) ReflectUtils.invokeMethod(telephonyService, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)){
                deviceId = (String) ReflectUtils.invokeMethod(telephonyService, "getDeviceId");
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return deviceId;
    }

    private static String readSubInfoDeviceId(Context context) {
        String deviceId = "";
        try {
            Object subInfoService = ReflectUtils.asInterface(ReflectUtils.getService("iphonesubinfo"), "com.android.internal.telephony.IPhoneSubInfo$Stub");
            deviceId = (String) ReflectUtils.invokeMethod(subInfoService, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = (String) ReflectUtils.invokeMethod(subInfoService, "getDeviceId");
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return deviceId;
    }

    private static String readTelephonyDeviceIdBinder(Context context) {
        String deviceId = "";
        try {
            IBinder iBinder = ReflectUtils.getService(Context.TELEPHONY_SERVICE);
            Object telephonyService = ReflectUtils.asInterface(iBinder, "com.android.internal.telephony.ITelephony$Stub");
            deviceId = ReflectUtils.callViaTransact(iBinder, telephonyService, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ReflectUtils.callViaTransact(iBinder, telephonyService, "getDeviceId");
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return deviceId;
    }

    private static String readSubInfoDeviceIdBinder(Context context) {
        String deviceId = "";
        try {
            IBinder iBinder = ReflectUtils.getService("iphonesubinfo");
            Object iPhoneSubInfoService = ReflectUtils.asInterface(iBinder, "com.android.internal.telephony.IPhoneSubInfo$Stub");
            deviceId = ReflectUtils.callViaTransact(iBinder, iPhoneSubInfoService, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ReflectUtils.callViaTransact(iBinder, iPhoneSubInfoService, "getDeviceId");
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return deviceId;
    }

    /**
     * 获取激活的sim卡数
     */
    private static int getActiveSubscriptionCount(Context context) {
        int result = -1;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                return result;
            }
            int permission = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return result;
            }
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
            if (manager != null) {
                result = manager.getActiveSubscriptionInfoCount();
            }
        } catch (Throwable th) {
            return result;
        }
        return result;
    }

    /**
     * 获取sim卡数量
     */
    private static int getSimCardCount(Context context) {
        boolean sim1Ready = isSimReady(context, 0);
        boolean sim2Ready = isSimReady(context, 1);
        int simCount = 0;
        if (sim1Ready && sim2Ready) {
            return 2;
        }
        if (!sim1Ready && !sim2Ready) {
            if (((TelephonyManager) context.getSystemService("phone")).getSimState() == TelephonyManager.SIM_STATE_READY) {
                simCount = 1;
            }
            return simCount;
        }
        return 1;
    }

    public static int countZeros(String deviceId) {
        int num = 0;
        for (int i = 0; i < deviceId.length(); i++) {
            if (deviceId.charAt(i) == '0') {
                num++;
            }
        }
        return num;
    }

    public static PackageInfo getPackageInfo2(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        }catch (Throwable ignore){
        }
        return null;
    }

    public static Object invokeTelephonyMethod(int simCardNumber, String methodName, Context context) {
        String str = "";
        try {
            if (!PermissionUtils.hasPermission(RuntimeInfo.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                return str;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Method method =telephonyManager.getClass().getMethod(methodName, getParameterTypesOf(methodName));
                if (simCardNumber >= 0){
                    return method.invoke(telephonyManager, simCardNumber);
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return str;
    }

    /**
     * Invokes a subscription-related method.
     */
    private static Object invokeSubscriptionMethod(Context context, String methodName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1){
            return null;
        }
        SubscriptionManager subMgr = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
        try {
            Method method = Class.forName(subMgr.getClass().getName()).getMethod(methodName, new Class[] {});
            Object result = method.invoke(subMgr, new Object[] {});
            if (result != null) {
                return result;
            }
        } catch(Throwable whatever) {
            LogUtils.logWarning(whatever.toString());
        }
        return null;
    }

    private static Object invokePhoneMethodWithSlot(Context context,String methodName, int slot) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = Class.forName(tm.getClass().getName()).getMethod(methodName, new Class[] {Integer.TYPE});
            Object result = method.invoke(tm, new Object[] { slot });
            if (result!= null) {
                return result;
            }
        } catch(Throwable whatever) {
            LogUtils.logWarning(whatever.toString());
        }
        return null;
    }

    public static String getCpuAbi() {
        String str = "";
        try {
            return (Build.CPU_ABI + "," + Build.CPU_ABI2).replace("[", "").replace("]", "");
        }catch (Throwable e){
            LogUtils.logError(e);
        }
        return str;
    }

    public static String getSubscriberIdForSlot(int slot, Context context) {
        return (String) invokeTelephonyMethod(slot, "getSubscriberId", context);
    }

    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            deviceId = tm.getDeviceId();
            if (!TextUtils.isEmpty(deviceId) && !deviceId.contains("*") && countZeros(deviceId) != deviceId.length()){
                return deviceId;
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return "";
    }

    public static String getDeviceIdOrRandom(Context context, boolean setRandom) {
        String deviceId = getDeviceId2(context);
        if (TextUtils.isEmpty(deviceId) && setRandom) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    private static String readStream(BufferedInputStream inputStream) {
        String result = "";
        if (inputStream == null) {
            return result;
        }
        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            int sz;
            do {
                sz = inputStream.read(buffer);
                if (sz > 0) {
                    sb.append(new String(buffer, 0, sz));
                }
            } while (sz >= 512);
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        result = sb.toString();
        return result;
    }

    public static List<PackageInfo> getInstalledPackages2(Context context, int i) {
        if (RuntimeInfo.canQueryPackages()) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return context.getPackageManager().getInstalledPackages(i);
                }
                if (context.checkSelfPermission("android.permission.QUERY_ALL_PACKAGES") == PackageManager.PERMISSION_GRANTED) {
                    return context.getPackageManager().getInstalledPackages(i);
                }
            } catch (Throwable th) {
                LogUtils.logError(th);
            }
        }
        return Collections.emptyList();
    }

    public static String getSimSerialNumberForSlot(int slot, Context context) {
        return (String) invokeTelephonyMethod(slot, "getSimSerialNumber", context);
    }

    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                subscriberId = tm.getSubscriberId();
                if (!TextUtils.isEmpty(subscriberId) && countZeros(subscriberId) != subscriberId.length()){
                    return subscriberId;
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return subscriberId;
    }

    public static String getAndroidIdOrRandom(Context context, boolean setRandom) {
        String androidId = getAndroidId(context);
        if (TextUtils.isEmpty(androidId) && setRandom) {
            androidId = UUID.randomUUID().toString();
        }
        return androidId;
    }

    public static boolean isRooted() {
        boolean rooted = false;
        try {
            rooted = hasTestKeys() || hasSuBinary() || hasWhichSu();
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return rooted;
    }

    /**
     * 检查是否有SIM卡
     */
    public static boolean isSimReady(Context context, int simCardNumber) {
        boolean isReady = false;
        try {
            Object sim = invokePhoneMethodWithSlot(context, "getSimState", simCardNumber);
            if (sim != null && Integer.parseInt(sim.toString()) == TelephonyManager.SIM_STATE_READY){
                isReady = true;
            }
        } catch (Throwable e) {
            LogUtils.logWarning(e.toString());
        }
        return isReady;
    }

    public static Class[] getParameterTypesOf(String methodName) {
        Class[] argsType = null;
        try {
            Method[] allMethods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < allMethods.length ; i ++) {
                if (methodName.equals(allMethods[i].getName())) {
                    argsType = allMethods[i].getParameterTypes();
                    if (argsType.length >= 1) {
                        LogUtils.logDebug("length:", argsType.length + "");
                        return argsType;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return argsType;
    }

    public static int getSubIdForSlot(int slot, Context context) {
        Uri uri = Uri.parse("content://telephony/siminfo");
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[]{"_id", "sim_id"}, "sim_id = ?", new String[]{String.valueOf(slot)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } catch(Throwable e) {
            LogUtils.logError(e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public static String getLocalIpAddress() {
        String hostAddress = "";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                if (!networkInterfaces.hasMoreElements()) {
                    return hostAddress;
                }
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (true) {
                    if (!inetAddresses.hasMoreElements()) {
                        break;
                    }
                    InetAddress next = inetAddresses.nextElement();
                    if (!next.isLoopbackAddress() && (next instanceof Inet4Address)) {
                        return next.getHostAddress();
                    }
                }
            }
        } catch (Throwable th) {
            LogUtils.logError(th);
            return hostAddress;
        }
    }

    public static String getSimSerialNumber(Context context) {
        String simSerialNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                simSerialNumber = telephonyManager.getSimSerialNumber();
                if (!TextUtils.isEmpty(simSerialNumber) && countZeros(simSerialNumber) != simSerialNumber.length()){
                    return simSerialNumber;
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return simSerialNumber;
    }

    public static String execShell(String commands) {
        Process exec = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            exec = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(exec.getOutputStream());
            in = new BufferedInputStream(exec.getInputStream());
            out.write(commands.getBytes());
            out.write(10);
            out.flush();
            out.close();
            exec.waitFor();
            return readStream(in);
        } catch (Throwable th) {
            LogUtils.logError(th);
            return null;
        } finally {
            CursorUtil.closeQuietly(out);
            CursorUtil.closeQuietly(in);
            if (exec != null) {
                exec.destroy();
            }
        }
    }

    public static String getAndroidId(Context context) {
        String str = "";
        if(context == null) {
            return str;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return str;
    }

    public static JSONObject getSystemProperties() {
        JSONObject jSONObject = new JSONObject();
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class});
            method.setAccessible(true);
            String baseband = (String) method.invoke(null, new Object[]{"gsm.version.baseband"});
            jSONObject.put("baseband", baseband);
            if (!TextUtils.isEmpty(baseband)) {
                baseband.contains("1.0.0.0");
            }
            String board = (String) method.invoke(null, new Object[]{"ro.product.board"});
            jSONObject.put("board", board);
            if (!TextUtils.isEmpty(board) && !board.contains("android")) {
                board.contains("goldfish");
            }
            String boardPlatform = (String) method.invoke(null, new Object[]{"ro.board.platform"});
            jSONObject.put("platform", boardPlatform);
            if (!TextUtils.isEmpty(boardPlatform)) {
                boardPlatform.contains("android");
            }
            String buildFlavor = (String) method.invoke(null, new Object[]{"ro.build.flavor"});
            jSONObject.put("flavor", buildFlavor);
            if (!TextUtils.isEmpty(buildFlavor) && !buildFlavor.contains("vbox")) {
                boardPlatform.contains("sdk_gphone");
            }
            String cgroup = execShell("cat /proc/self/cgroup");
            jSONObject.put("cgroup", cgroup);
            TextUtils.isEmpty(cgroup);
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return jSONObject;
    }

    public static String readCpuInfo() {
        String result = "";
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            ProcessBuilder cmd = new ProcessBuilder(new String[]{"/system/bin/cat", "/proc/cpuinfo"});
            process = cmd.start();
            StringBuffer sb = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while (true) {
                String str = bufferedReader.readLine();
                if (str == null) {
                    break;
                }
                sb.append(str);
            }
            process.waitFor();
            result = sb.toString().toLowerCase();
        } catch (Throwable th) {
            LogUtils.logError(th);
        } finally {
            CursorUtil.closeQuietly(bufferedReader);
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    public static String getMacAddress2(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress().toLowerCase();
            }
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : mac) {
                        buf.append(String.format("%02x:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return "00:00:00:00:00:00";
    }

    public static String getBluetoothName(Context context) {
        String str = "";
        try {
            boolean granted = PermissionUtils.hasPermission(RuntimeInfo.getContext(), Manifest.permission.BLUETOOTH);
            if (granted) {
                return BluetoothAdapter.getDefaultAdapter().getName();
            }
            return str;
        } catch (Throwable th) {
            LogUtils.logError(th);
            return str;
        }
    }

    public static JSONObject getCpuVendorFlags() {
        JSONObject jSONObject = new JSONObject();
        try {
            String cpuInfo = readCpuInfo();
            jSONObject.put("containIntel", cpuInfo.contains("intel"));
            jSONObject.put("containAmd", cpuInfo.contains("amd"));
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return jSONObject;
    }

    public static String getAdvertisingId(Context context) {
        String adId = "";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtils.logDebug("cannot be called from the main thread");
            return adId;
        }
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            ServiceWaiter waiter = new ServiceWaiter();
            if (context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
                try {
                    adId = new AdIdBinder(waiter.awaitBinder()).requestAdvertisingId();
                } catch (Throwable th) {
                    LogUtils.logError(th);
                } finally {
                    context.unbindService(waiter);
                }
            }
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return adId;
    }

    public static JSONObject getBluetoothInfo() {
        String address = "";
        JSONObject jSONObject = new JSONObject();
        try {
            BluetoothAdapter adapter = null;
            if (PermissionUtils.hasPermission(RuntimeInfo.getContext(), Manifest.permission.BLUETOOTH)) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            } else {
                LogUtils.logWarning("no bt permission");
            }
            if (adapter == null) {
                jSONObject.put("enable", false);
                jSONObject.put("name", "");
            } else {
                jSONObject.put("enable", true);
                jSONObject.put("name", adapter.getName());
                address = adapter.getAddress();
            }
            jSONObject.put("address", address);
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return jSONObject;
    }

    /**
     * 主SIM卡设备ID
     */
    public static String getPrimaryDeviceId(Context context) {
        return (String) invokeTelephonyMethod(0, "getDeviceId", context);
    }

    private static boolean hasTestKeys() {
        String str = Build.TAGS;
        return str != null && str.contains("test-keys");
    }

    /**
     * 辅SIM卡设备ID
     */
    public static String getSecondaryDeviceId(Context context) {
        return (String) invokeTelephonyMethod(1, "getDeviceId", context);
    }

    private static boolean hasSuBinary() {
        String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasWhichSu() {
        BufferedReader bi = null;
        Process exec = null;
        try {
            exec = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            bi = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            if (!TextUtils.isEmpty(bi.readLine())) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            LogUtils.logError(th);
        } finally {
            if (exec != null) {
                try {
                    exec.destroy();
                } catch (Throwable th) {
                    LogUtils.logError(th);
                }
            }
            if (bi != null) {
                try {
                    bi.close();
                } catch (Throwable th) {
                    LogUtils.logError(th);
                }
            }
        }
        return false;
    }

    public static boolean isXposedPresent(Context context) {
        try {
            for (PackageInfo pkg : getInstalledPackages2(context, PackageManager.GET_META_DATA)) {
                if ("de.robv.android.xposed.installer".equals(pkg.packageName) || "com.saurik.substrate".equals(pkg.packageName)) {
                    return true;
                }
                ApplicationInfo app = pkg.applicationInfo;
                if (app.enabled && app.metaData != null && app.metaData.containsKey("xposedmodule")){
                    return true;
                }
            }
        } catch (Throwable th) {
            LogUtils.logError(th);
            return false;
        }
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (Throwable th) {
        }
        try {
            // throw to inspect the current call stack for hook frames
            try {
                throw new Exception("blah");
            } catch (Exception e) {
                for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                    if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("main")) {
                        return true;
                    }
                    if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("handleHookedMethod")) {
                        return true;
                    }
                }
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw, true);
                e.printStackTrace(pw);
                pw.flush();
                sw.flush();
                if (sw.toString().contains("xposed")) {
                    return true;
                }
                // libraries mapped into this process
                Set<String> libraries = new HashSet<>();
                String mapsPath = "/proc/" + android.os.Process.myPid() + "/maps";
                FileReader fr = new FileReader(mapsPath);
                BufferedReader br = new BufferedReader(fr);
                try {
                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        } else if (line.endsWith(".so") || line.endsWith(".jar")) {
                            libraries.add(line.substring(line.lastIndexOf(" ") + 1));
                        }
                    }
                    for (String library : libraries){
                        if (library.contains("com.saurik.substrate")){
                            return true;
                        }else if (library.contains("XposedBridge.jar")){
                            return true;
                        }
                    }
                } catch (Throwable th) {
                    LogUtils.logError(th);
                    return false;
                } finally {
                    fr.close();
                    br.close();
                }
                return false;
            }
        } catch (Throwable th){
            LogUtils.logError(th);
        }
        return false;
    }

    public static String getWifiBssid(Context context) {
        try {
            return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
        } catch (Throwable th) {
            return "";
        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            return (Boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Throwable th) {
            LogUtils.logError(th);
            return false;
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        boolean on = false;
        try {
            if (Settings.System.getInt(context.getApplicationContext().getContentResolver(), "airplane_mode_on", 0) == 1) {
                on = true;
            }else {
                return false;
            }
        } catch (Throwable th) {
        }
        return on;
    }

    public static int getActiveNetworkType(Context context) {
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    return activeNetworkInfo.getType();
                }
                return -1;
            } catch (Throwable th) {
                LogUtils.logError(th);
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取IMEI号 根据不同手机型号 系统兼容
     */
    public static String getDeviceIdLevel1(Context context) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getDeviceId2(context);
        }
        try {
            deviceId = readTelephonyDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readSubInfoDeviceId(context);
            }
            if (!TextUtils.isEmpty(deviceId) && !deviceId.contains("*") && countZeros(deviceId) != deviceId.length()){
                return deviceId;
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return "";
    }

    /**
     * 获取IMEI号
     */
    public static String getDeviceIdLevel2(Context context) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getDeviceId2(context);
        }
        try {
            deviceId = readTelephonyDeviceIdBinder(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readSubInfoDeviceIdBinder(context);
            }
            if (!TextUtils.isEmpty(deviceId) && !deviceId.contains("*") && countZeros(deviceId) != deviceId.length()){
                return deviceId;
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return "";
    }

    public static JSONObject getDeviceIdLevels(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("level0", getDeviceId2(context));
            jSONObject.put("level1", getDeviceIdLevel1(context));
            jSONObject.put("level2", getDeviceIdLevel2(context));
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return jSONObject;
    }

    public static List<PackageInfo> getNonSystemPackages(Context context) {
        List<PackageInfo> infos = new ArrayList();
        try {
            for (PackageInfo info : getInstalledPackages2(context, PackageManager.GET_SIGNATURES)) {
                boolean nonSystem = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                if (nonSystem) {
                    infos.add(info);
                }
            }
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return infos;
    }

    public static List<String> getKnownNonSystemPackageNames(Context context) {
        List<String> packageNames = new ArrayList();
        try {
            for (String packageName : PackageNames.getKnownPackages()) {
                PackageInfo packageInfo = getPackageInfo2(packageName, context);
                if (packageInfo != null){
                    boolean nonSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                    if (nonSystem){
                        packageNames.add(packageInfo.packageName);
                    }
                }
            }
        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return packageNames;
    }

    public static boolean hasSuspiciousPackages(Context context) {
        if (!RuntimeInfo.canQueryPackages()) {
            return false;
        }
        List<PackageInfo> packages = getNonSystemPackages(context);
        if (packages.size() >= 5){
            return true;
        }
        List<String> pkgNames = getKnownNonSystemPackageNames(context);
        List<String> packageNames = new ArrayList();
        Iterator it = packages.iterator();
        while (it.hasNext()) {
            packageNames.add(((PackageInfo) it.next()).packageName);
        }
        if (pkgNames.size() > packageNames.size()){
            return false;
        }
        for (String pkgName : pkgNames) {
            if (!packageNames.contains(pkgName)){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取sim卡数量
     */
    public static int getSimCount(Context context) {
        int count = 0;
        try {
            int permission = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && permission == PackageManager.PERMISSION_GRANTED && (count = getActiveSubscriptionCount(context)) != -1) {
                return count;
            }
            count = getSimCardCount(context);
        } catch (Exception e) {
            count = getSimCardCount(context);
        }
        return count;
    }

    public static String getSimOperator(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Integer defaultSubId = (Integer) invokeSubscriptionMethod(context, "getDefaultDataSubscriptionId");
            if (defaultSubId != null) {
                Object subscriberId = invokePhoneMethodWithSlot(context, "getSubscriberId",defaultSubId);
                if (subscriberId != null) {
                    return String.valueOf(subscriberId);
                }
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getSimOperator();
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return available;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                available = true;
            }
        } catch (Exception e) {
        }
        return available;
    }

    public static boolean isSimPresent(Context context) {
        boolean isSimState;
        try {
            int state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
            if (state != TelephonyManager.SIM_STATE_ABSENT) {
                isSimState = true;
            } else {
                isSimState = false;
            }
            return isSimState && state != TelephonyManager.SIM_STATE_UNKNOWN;
        } catch (Throwable th) {
            LogUtils.logError(th);
            return false;
        }
    }

    public static boolean isMobileDataEnabledFallback(Context context) {
        boolean enabled = false;
        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = Class.forName(mgr.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            enabled = ((Boolean) method.invoke(mgr)).booleanValue();

        } catch (Throwable th) {
            LogUtils.logError(th);
        }
        return enabled;
    }

    public static String getCachedSimIdentity(Context context) {
        String currentId = "";
        try {
            String savedSimId0 = RuntimeInfo.getSavedSimIds().getSimId0();
            String savedSimId1 = RuntimeInfo.getSavedSimIds().getSimId1();
            String simOperator = getSimOperator(context);
            if (TextUtils.isEmpty(simOperator)){
                return null;
            }
            boolean isSim0Target = !TextUtils.isEmpty(savedSimId0) && savedSimId0.startsWith(simOperator);
            boolean isSim1Target = !TextUtils.isEmpty(savedSimId1) && savedSimId1.startsWith(simOperator);
            if (isSim0Target && isSim1Target) {
                return "";
            }
            if (isSim0Target) {
                return savedSimId0;
            }
            if (isSim1Target) {
                return savedSimId1;
            }
        } catch (Throwable th) {
            return currentId;
        }
        return currentId;
    }

    private static final class AdIdBinder implements IInterface {
        private IBinder binder;

        public AdIdBinder(IBinder iBinder) {
            this.binder = iBinder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        public String requestAdvertisingId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String adId;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                adId = reply.readString();
            } catch (Throwable th) {
                try {
                    LogUtils.logError(th);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return null;
            }
            reply.recycle();
            data.recycle();
            return adId;
        }
    }

    private static final class ServiceWaiter implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue;
        boolean connected;

        private ServiceWaiter() {
            this.connected = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        public IBinder awaitBinder() throws InterruptedException {
            if (this.connected) {
                throw new IllegalStateException();
            }
            this.connected = true;
            return this.binderQueue.take();
        }

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                this.binderQueue.put(iBinder);
            } catch (Throwable th) {
                LogUtils.logError(th);
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
