/*
 * Shows a captcha web page in a full-screen dialog whose WebView talks to the page through named
 * bridge handlers, and reports outcomes through a callback. showCaptchaWithVCode checks the
 * network, starts a 15-second timer, then creates the dialog hidden, and the page loads while the
 * dialog is created. The page's "ready" call shows the dialog and cancels the timer; if it never
 * comes, the timer reports failure 10006. Later bridge calls report success when the result is
 * 20000, and failure 10015 on cancel or the back key. The loading dialog, captcha dialog and timer
 * are fields shared across calls, and release dismisses and clears all three.
 */
package com.g.bratanix;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.g.bratanix.core.FeedbackSender;
import com.g.bratanix.core.RuntimeInfo;
import com.g.bratanix.cta.ResourceUtils;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeResponse;
import com.g.bratanix.jsbridge.BridgeWebView;
import com.g.bratanix.jsbridge.DefaultBridgeHandler;
import com.g.bratanix.sensor.SensorCollector;
import com.g.bratanix.d.device.DeviceInfo;
import com.g.bratanix.util.LoadingDialog;
import com.g.bratanix.util.LogUtils;
import com.getui.gtc.server.ServerManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CaptchaManager {

    /**
     * Class.toString() gives "class " followed by the full class name.
     */
    private static final String TAG = CaptchaManager.class.toString();

    /**
     * When the callback asks for loading, showCaptchaWithVCode only proceeds while this dialog is
     * showing.
     */
    private LoadingDialog loadingDialog;
    private CaptchaDialog captchaDialog;
    /**
     * Replaced on every startTimer call; it is cancelled by the page's ready call or by release.
     */
    private Timer timer;


    // 用于计时等待h5回调ready
    private void startTimer(final SafeCallback callback) {
        try {
            LogUtils.debug(TAG, "timer start ...");
            // The task runs once, 15000 ms after scheduling, on the Timer's own background thread,
            // so notifyFailed(10006, "") is called off the UI thread.
            final TimerTask task = new TimerTask() {
                public void run() {
                    try {
                        if (callback != null) {
                            callback.notifyFailed(10006, "");
                        }
                    } catch (Throwable e) {
                        LogUtils.debug("onTick", e.getMessage());
                    }
                }
            };
            timer = new Timer();
            timer.schedule(task, 15000);
        } catch (Exception e) {
            LogUtils.debug(e.toString());
        }
    }

    /**
     * Reports any exception passed in the same way, as code 10006 with a network-error message,
     * whatever its real cause.
     */
    private void handleError(Exception e, SafeCallback callback) {
        LogUtils.debug(e.toString());
        if (callback != null) {
            callback.notifyFailed(10006, "网络请求异常");
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {
            LogUtils.debug("hideLoadingDialog", e.getMessage());
        }
    }

    public void showLoading(Context context) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // 还在显示, 直接返回
                return;
            }
            // The style is looked up by name at runtime; the captcha dialog uses the same style.
            int loadingTheme = ResourceUtils.getStyleId(context, "gy_translationTheme");
            loadingDialog = new LoadingDialog(context, loadingTheme);
            // 点击外部不关闭
            loadingDialog.setCanceledOnTouchOutside(false);
            // A transparent window background means only the dialog's own content is drawn.
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.show();
        } catch (Exception e) {
            LogUtils.debug(e.toString());
        }
    }

    /**
     * An empty vCode makes the page load with nonSense=0 and leaves getVCode with nothing to
     * answer.
     */
    public void showCaptcha(Context context, CaptchaCallback callback) {
        showCaptchaWithVCode(context, "", callback);
    }

    public void showCaptchaWithVCode(Context context, String vCode, CaptchaCallback callback) {
        // A network type of -1 counts as no network, so the call fails at once with 10006 and no
        // timer or dialog is created.
        int networkType = DeviceInfo.getActiveNetworkType(context);
        if (networkType == -1) {
            callback.notifyFailed(10006, "网络请求异常");
            return;
        }

        try {
            // 需要 loading 但 loading 未在显示时, 丢弃本次调用
            if (callback.isShowLoading() && (loadingDialog == null || !loadingDialog.isShowing())) {
                LogUtils.debug(TAG, "ProgressDialog is not showing , drop this call");
                callback.notifyFailed(10015, "");
                return;
            }
            // The timer starts before the dialog is built, so the 15 seconds also cover creating
            // the dialog and loading the page.
            startTimer(callback);
            captchaDialog = new CaptchaDialog(context, ResourceUtils.getStyleId(context, "gy_translationTheme"), vCode, callback);
            // 先创建后隐藏, 等 h5 回调 ready 后再显示
            captchaDialog.show();
            captchaDialog.hide();
            // Stretches the dialog window to fill the screen in both directions.
            WindowManager.LayoutParams lp = captchaDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            captchaDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            handleError(e, callback);
        }
    }

    /**
     * 获取当前小时开始的毫秒时间戳
     */
    public long getHourStartMillis() {
        // Only minutes and seconds are zeroed, so milliseconds remain until the
        // divide-and-multiply by 1000 drops them. For example, 10:37:25.678 becomes the timestamp
        // of 10:00:00.000, and every call within that hour returns the same value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long t = calendar.getTimeInMillis();
        t = (t / 1000) * 1000;
        return t;
    }

    /**
     * Each resource is stopped and then nulled, so a second call only logs.
     */
    public void release() {
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogUtils.debug(TAG, "release...");
    }

    /**
     * An inner class, so the bridge handlers can reach the outer captchaDialog and timer fields.
     */
    public class CaptchaDialog extends AlertDialog implements View.OnClickListener {

        /**
         * Handed to the page through getVCode, then cleared.
         */
        private String vCode;
        private CaptchaCallback callback;

        public CaptchaDialog(Context context, int theme, String vcode, CaptchaCallback callback) {
            super(context, theme);
            this.vCode = vcode;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            try {
                super.onCreate(savedInstanceState);
                // The layout and the WebView id are resolved by resource name.
                setContentView(ResourceUtils.getLayoutId(getContext(), "gy_pic_dialog"));

                BridgeWebView webview = findViewById(ResourceUtils.getId(
                        getContext(), "gy_pic_webview"));
                webview.setBackgroundColor(Color.TRANSPARENT);

                webview.setDefaultHandler(new DefaultBridgeHandler());

                webview.registerHandler("getVCode", new BridgeHandler() {


                    @Override
                    public void handle(String data, BridgeResponse response) {
                        try {
                            // Answers only while vCode is non-empty and clears it afterwards, so
                            // the page gets the code at most once; later calls get no response at
                            // all.
                            if (!TextUtils.isEmpty(vCode)) {
                                response.onCallBack(vCode);
                                vCode="";

                            }
                        } catch (Exception e) {
                            LogUtils.debug(TAG, e.toString());
                        }
                    }
                });

                webview.registerHandler("ready", new BridgeHandler() {
                    @Override
                    public void handle(String data, BridgeResponse response) {
                        try {
                       
                            // The page has finished loading: report 10016, reveal the dialog
                            // hidden in showCaptchaWithVCode, and stop the 15-second timeout.
                            if (callback != null) {
                                callback.notifyResult(10016, "动画验证码准备工作完成");
                            }
                            captchaDialog.show();
                            timer.cancel();
                        } catch (Exception e) {
                            LogUtils.debug(TAG, e.toString());
                        }
                    }
                });

                webview.registerHandler("startCatchSensor", new BridgeHandler() {
                    @Override
                    public void handle(String data, BridgeResponse response) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Seconds of sensor collection; optInt gives 0 when the key is missing
                            // or not a number.
                            int time = jsonObject.optInt("time");
                            SensorCollector.getInstance().startCollect(time);//采集传感器秒数

                            JSONObject obj = new JSONObject();
                            // The success flag is sent as the string "true", not as a boolean.
                            obj.put("success", "true");
                            response.onCallBack(obj.toString());
                        } catch (Exception e) {
                            LogUtils.debug(TAG, e.toString());
                            try {
                                //出现错误返回错误
                                JSONObject obj = new JSONObject();
                                // On any failure, including bad JSON in data, the page gets
                                // "false" plus the exception text.
                                obj.put("success", "false");
                                obj.put("message", e.toString());
                                response.onCallBack(obj.toString());
                            } catch (Exception e2) {
                                LogUtils.debug(TAG, e2.toString());
                            }
                        }
                    }
                });

                webview.registerHandler("getSensorInfo", new BridgeHandler() {
                    @Override
                    public void handle(String data, BridgeResponse response) {
                        try {
                            // The collector's string is passed through unchanged.
                            String sensorStr = SensorCollector.getInstance().getSensorInfo();
                            response.onCallBack(sensorStr);
                        } catch (Exception e) {
                            LogUtils.debug(TAG, e.toString());
                        }
                    }
                });

                webview.registerHandler("getBaseInfo", new BridgeHandler() {
                    @Override
                    public void handle(String data, BridgeResponse response) {
                        try {
                            JSONObject obj = new JSONObject();
                            // Returns the runtime identifiers as one JSON string.
                            obj.put("gyuid", RuntimeInfo.getGyuid());
                            obj.put("businessId", RuntimeInfo.getBusinessId());
                            obj.put("appid", RuntimeInfo.getAppIdValue());
                            response.onCallBack(obj.toString());
                        } catch (Exception e) {
                            LogUtils.debug(e.toString());
                        }
                    }
                });

                webview.registerHandler("vertifyComplete", new BridgeHandler() {
                    @Override
                    public void handle(String data, BridgeResponse response) {
                        try {
                            JSONObject jsonData = new JSONObject(data);
                            // A missing result defaults to -1, which never matches the success
                            // code.
                            int result = jsonData.optInt("result", -1);
                            String msg = jsonData.optString("msg", "");
                            String validate = jsonData.optJSONObject("data").optString("validate", "");

                            // Only 20000 counts as success. The callback gets a GYResponse with
                            // code 27001, the page's msg and validate, and gyuid when RuntimeInfo
                            // is initialized; then the dialog closes. Any other result is ignored
                            // and the dialog stays open.
                            if (result == 20000) {
                                if (callback != null) {
                                    GYResponse gy = GYResponse.obtain(true, 27001, msg);
                                    gy.setValidate(validate);
                                    if (RuntimeInfo.isInitialized()) {
                                        gy.setGyuid(RuntimeInfo.getGyuid());
                                    }
                                    callback.onSuccess(gy);
                                }
                                if (captchaDialog == null) {
                                    return;
                                }
                                captchaDialog.dismiss();
                            }

                        } catch (Exception e) {
                            LogUtils.debug(e.toString());
                        }
                    }
                });

                webview.registerHandler("cancel", new BridgeHandler() {
                    @Override
                    public void handle(String data, BridgeResponse response) {
                        try {
                            // Does nothing once the outer field has been cleared by release.
                            // Otherwise it closes the dialog, sends feedback 10015, and reports
                            // 10015 to the callback.
                            if (captchaDialog == null) {
                                return;
                            }
                            captchaDialog.dismiss();
                            FeedbackSender.sendFeedback("10015");
                            if (callback != null) {
                                callback.notifyFailed(10015, "");
                            }
                        } catch (Exception e) {
                            LogUtils.debug(e.toString());
                        }
                    }
                });

                String url;
                // An empty vCode selects nonSense=0 and any other value nonSense=1. t is the start
                // of the current hour, so the URL stays the same for the whole hour.
                if (TextUtils.isEmpty(vCode)) {
                    url = ServerManager.getServer("gy.as") + "/vcode/mobile/" + "?nonSense=0" + "&t=" + getHourStartMillis();
                } else {
                    url = ServerManager.getServer("gy.as") + "/vcode/mobile/" + "?nonSense=1" + "&t=" + getHourStartMillis();
                }
                // Removes interface names that older Android WebView versions add by themselves,
                // so the page script cannot call them.
                webview.removeJavascriptInterface("searchBoxJavaBridge_");
                webview.removeJavascriptInterface("accessibility");
                webview.removeJavascriptInterface("accessibilityTraversal");
                webview.loadUrl(url);
                LogUtils.debug(TAG, "url>" + url);

            } catch (Exception e) {
                LogUtils.debug(e.toString());
                handleError(e, callback);
            }
        }


        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key counts as a cancel: feedback 10015 is sent and the callback gets 10015.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                FeedbackSender.sendFeedback("10015");
                if (callback != null) {
                    callback.notifyFailed(10015, "");
                }
            }
            // The base class still handles the key after the feedback is sent.
            return super.onKeyDown(keyCode, event);
        }

    }


}
