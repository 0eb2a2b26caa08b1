package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import com.g.bratanix.core.RuntimeInfo;
import com.g.bratanix.core.FeedbackSender;
import com.g.bratanix.database.DaoManager;
import com.g.bratanix.database.KeyValueDao;
import com.g.bratanix.stub.CaptchaPageStub;
import com.g.bratanix.stub.CaptchaServerStub;
import com.g.bratanix.util.LoadingDialog;
import com.getui.gtc.server.ServerManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptchaManagerTest {

    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private final PicCallBack recorder = new PicCallBack() {
        @Override
        public void onPicReady(GYResponse obj) {
            results.add("ready " + obj.getCode());
        }

        @Override
        public void onSuccess(GYResponse obj) {
            results.add("success " + obj.getCode() + " " + obj.getValidate() + " " + obj.getGyuid());
        }

        @Override
        public void onFailed(GYResponse obj) {
            results.add("failed " + obj.getCode());
        }
    };

    private Application app;
    private CaptchaManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RuntimeInfo.init(app, "test-app", "test-business");
        manager = new CaptchaManager();
    }

    @After
    public void tearDown() {
        manager.release();
    }

    private CaptchaPageStub showCaptcha(String vCode) {
        manager.showLoading(app);
        manager.showCaptchaWithVCode(app, vCode, new CaptchaCallback(recorder, true, manager));
        return results.isEmpty() ? CaptchaPageStub.inLatestDialog() : null;
    }

    private static LoadingDialog loadingDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                return (LoadingDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void readyShowsCaptchaAndHidesLoading() throws Exception {
        CaptchaPageStub page = showCaptcha("");
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertEquals(ServerManager.getServer("gy.as") + "/vcode/mobile/?nonSense=0&t=" + manager.getHourStartMillis(),
                shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, captcha.getWindow().getDecorView().getVisibility());
        assertTrue(loadingDialog().isShowing());

        page.call("ready", "{}");

        assertEquals("[ready 10016]", results.toString());
        assertEquals(View.VISIBLE, captcha.getWindow().getDecorView().getVisibility());
        assertFalse(loadingDialog().isShowing());
    }

    @Test
    public void vCodeIsHandedOnceAndUnknownHandlerStillAnswers() throws Exception {
        CaptchaPageStub page = showCaptcha("v-123");
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().contains("?nonSense=1&"));

        assertEquals("v-123", page.call("getVCode", "{}"));
        assertNull(page.call("getVCode", "{}"));
        assertEquals("", page.call("noSuchHandler", "{}"));
    }

    @Test
    public void baseInfoAnswersIds() throws Exception {
        JSONObject info = new JSONObject(showCaptcha("").call("getBaseInfo", "{}"));

        assertEquals(RuntimeInfo.getGyuid(), info.getString("gyuid"));
        assertEquals("test-business", info.getString("businessId"));
        assertEquals("test-app", info.getString("appid"));
    }

    @Test
    public void sensorReadingsComeBackForTheAskedSeconds() throws Exception {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(gyroscope);
        CaptchaPageStub page = showCaptcha("");

        assertEquals("true", new JSONObject(page.call("startCatchSensor", "{\"time\":2}")).getString("success"));
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 3f}).setTimestamp(7).build());
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[]{4f, 5f, 6f}).setTimestamp(8).build());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(shadowOf(sensorManager).hasListener(com.g.bratanix.sensor.SensorCollector.getInstance()));

        JSONObject info = new JSONObject(page.call("getSensorInfo", "{}"));
        assertEquals("[[1,2,3,7]]", info.getJSONArray("acc").toString());
        assertEquals("[[4,5,6,8]]", info.getJSONArray("gyro").toString());
    }

    @Test
    public void verifyCompleteReportsSuccessAndClosesDialogs() throws Exception {
        CaptchaPageStub page = showCaptcha("");
        Dialog captcha = ShadowDialog.getLatestDialog();

        String validate = page.complete();

        assertEquals("[ready 10016, success 27001 " + validate + " " + RuntimeInfo.getGyuid() + "]", results.toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(captcha.isShowing());
        assertFalse(loadingDialog().isShowing());
    }

    @Test
    public void cancelAndBackKeyFailWith10015AndSendFeedback() throws Exception {
        CaptchaServerStub server = CaptchaServerStub.start();
        try {
            showCaptcha("").cancel();
            assertEquals("[ready 10016, failed 10015]", results.toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            showCaptcha("");
            Dialog captcha = ShadowDialog.getLatestDialog();
            captcha.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("[ready 10016, failed 10015, failed 10015]", results.toString());

            List<JSONObject> events = server.awaitEvents(2, 10000);
            assertEquals(2, events.size());
            for (JSONObject event : events) {
                assertEquals("feedback", event.getString("action"));
                assertEquals("10015", event.getString("actionId"));
                assertEquals("test-app", event.getString("appid"));
            }
            long end = System.currentTimeMillis() + 5000;
            while (!DaoManager.getInstance().getKeyValueDao().queryAll().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(DaoManager.getInstance().getKeyValueDao().queryAll().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void feedbackStaysQueuedUntilTheServerAcceptsIt() throws Exception {
        KeyValueDao queue = DaoManager.getInstance().getKeyValueDao();
        queue.clear();
        FeedbackSender.sendFeedback("first");
        long end = System.currentTimeMillis() + 5000;
        while (queue.queryAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        assertEquals(1, queue.queryAll().size());

        CaptchaServerStub server = CaptchaServerStub.start();
        try {
            FeedbackSender.sendFeedback("second");
            List<JSONObject> events = server.awaitEvents(2, 10000);
            assertEquals(2, events.size());
            assertEquals("first", events.get(0).getString("actionId"));
            assertEquals("second", events.get(1).getString("actionId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageNotReadyIn15SecondsFailsWith10006() throws Exception {
        showCaptcha("");
        Dialog captcha = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[failed 10006]", results.toString());
        assertFalse(captcha.isShowing());
        assertFalse(loadingDialog().isShowing());
    }

    @Test
    public void noNetworkFailsWith10006() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        showCaptcha("");
        assertEquals("[failed 10006]", results.toString());
        assertFalse(loadingDialog().isShowing());
    }

    @Test
    public void loadingAskedForButNotShowingFailsWith10015() {
        manager.showCaptcha(app, new CaptchaCallback(recorder, true, manager));
        assertEquals("[failed 10015]", results.toString());
    }
}
