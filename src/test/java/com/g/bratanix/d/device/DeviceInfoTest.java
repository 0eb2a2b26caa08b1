package com.g.bratanix.d.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.g.bratanix.core.RuntimeInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RuntimeInfo.init(app, "test-app", "test-business");
    }

    @After
    public void tearDown() {
        RuntimeInfo.setCanQueryPackages(false);
    }

    private void install(String packageName, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        info.applicationInfo.metaData = metaData;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void networkAndIds() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(cm.getActiveNetworkInfo().getType(), DeviceInfo.getActiveNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, DeviceInfo.getActiveNetworkType(app));

        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2c3");
        assertEquals("a1b2c3", DeviceInfo.getAndroidId(app));

        String ip = DeviceInfo.getLocalIpAddress();
        if (!ip.isEmpty()) {
            InetAddress address = InetAddress.getByName(ip);
            assertFalse(address.isLoopbackAddress());
            assertNotNull(NetworkInterface.getByInetAddress(address));
        }
    }

    @Test
    public void simOperatorAndCount() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertNull(DeviceInfo.getCachedSimIdentity(app));
        shadowOf(tm).setSimOperator("46000");
        assertEquals("46000", DeviceInfo.getSimOperator(app));
        assertEquals("", DeviceInfo.getCachedSimIdentity(app));

        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        assertEquals(1, DeviceInfo.getSimCount(app));
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        assertEquals(2, DeviceInfo.getSimCount(app));

        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        self.requestedPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        self.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(sm).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        assertEquals(1, DeviceInfo.getSimCount(app));
    }

    @Test
    public void bluetoothNeedsItsPermission() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
        JSONObject without = DeviceInfo.getBluetoothInfo();
        assertFalse(without.getBoolean("enable"));
        assertEquals("", without.getString("address"));

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        JSONObject with = DeviceInfo.getBluetoothInfo();
        assertTrue(with.getBoolean("enable"));
        assertEquals("00:11:22:33:44:55", with.getString("address"));
    }

    @Test
    public void advertisingIdComesFromTheBoundServiceOffTheMainThread() throws Exception {
        assertEquals("", DeviceInfo.getAdvertisingId(app));

        install("com.android.vending", null);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        reply.writeNoException();
                        reply.writeString("ad-id-1");
                        return true;
                    }
                });
        FutureTask<String> task = new FutureTask<>(() -> DeviceInfo.getAdvertisingId(app));
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("ad-id-1", task.get());
    }

    @Test
    public void cpuAndSystemProperties() throws Exception {
        assertTrue(DeviceInfo.getCpuAbi().contains(","));
        JSONObject props = DeviceInfo.getSystemProperties();
        for (String key : new String[]{"baseband", "board", "platform", "flavor", "cgroup"}) {
            assertTrue(key, props.has(key));
        }
    }

    @Test
    public void rootedWithTestKeys() {
        assertFalse(DeviceInfo.isRooted());
        ShadowBuild.setTags("release-keys,test-keys");
        assertTrue(DeviceInfo.isRooted());
    }

    @Test
    public void hookFrameworkPackagesAreSeenOnlyWhenQueriesAllowed() {
        shadowOf(app).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        install("de.robv.android.xposed.installer", null);
        assertFalse(DeviceInfo.isXposedPresent(app));
        RuntimeInfo.setCanQueryPackages(true);
        assertTrue(DeviceInfo.isXposedPresent(app));
    }

    @Test
    public void hookModuleMetaDataIsSeen() {
        shadowOf(app).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        RuntimeInfo.setCanQueryPackages(true);
        assertFalse(DeviceInfo.isXposedPresent(app));
        Bundle metaData = new Bundle();
        metaData.putBoolean("xposedmodule", true);
        install("com.example.module", metaData);
        assertTrue(DeviceInfo.isXposedPresent(app));
    }

    @Test
    public void suspiciousPackages() {
        String known = PackageNames.getKnownPackages()[0];
        install(known, null);
        assertFalse(DeviceInfo.hasSuspiciousPackages(app));
        RuntimeInfo.setCanQueryPackages(true);
        // a known app that the package list hides
        assertFalse(DeviceInfo.hasSuspiciousPackages(app));
        shadowOf(app).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        assertTrue(DeviceInfo.hasSuspiciousPackages(app));
    }

    @Test
    public void fivePackagesAreSuspicious() {
        shadowOf(app).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        RuntimeInfo.setCanQueryPackages(true);
        for (int i = 0; i < 5; i++) {
            install("com.example.app" + i, null);
        }
        assertTrue(DeviceInfo.hasSuspiciousPackages(app));
    }
}
