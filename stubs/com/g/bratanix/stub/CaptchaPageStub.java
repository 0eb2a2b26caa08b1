/*
 * Stand-in for the captcha page that the "gy.as" server serves into the captcha dialog's BridgeWebView.
 * Robolectric's WebView runs no JavaScript, so this class does what the page's script does: it calls
 * gyBridge.callHandler(name, data, callbackId) on the object the SDK added with addJavascriptInterface,
 * and reads the answer that the SDK hands back through window.gyBridgeCallback(callbackId, data).
 */
package com.g.bratanix.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.g.bratanix.cta.ResourceUtils;
import com.g.bratanix.jsbridge.BridgeWebView;
import com.getui.gtc.crypto.CipherUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

public class CaptchaPageStub {

    private final BridgeWebView webView;
    private final Object bridge;
    private int lastCallbackId;

    public CaptchaPageStub(BridgeWebView webView) {
        this.webView = webView;
        this.bridge = shadowOf(webView).getJavascriptInterface(BridgeWebView.BRIDGE_NAME);
    }

    /** The page in the captcha dialog that was shown last. */
    public static CaptchaPageStub inLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return new CaptchaPageStub((BridgeWebView) dialog.findViewById(
                ResourceUtils.getId(dialog.getContext(), "gy_pic_webview")));
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    /** Calls a handler as the page's script does; returns what the SDK answered to this call, or null. */
    public String call(String handler, String data) throws Exception {
        String callbackId = "cb" + (++lastCallbackId);
        bridge.getClass().getMethod("callHandler", String.class, String.class, String.class)
                .invoke(bridge, handler, data, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || !script.startsWith(BridgeWebView.CALLBACK_FUNCTION + "(")) {
            return null;
        }
        JSONArray args = new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]");
        return callbackId.equals(args.getString(0)) ? args.getString(1) : null;
    }

    /** The page's whole run for a solved captcha; returns the validate value it sent. */
    public String complete() throws Exception {
        call("ready", "{}");
        JSONObject base = new JSONObject(call("getBaseInfo", "{}"));
        call("startCatchSensor", "{\"time\":1}");
        call("getSensorInfo", "{}");
        String validate = CipherUtils.md5(base.getString("gyuid") + base.getString("businessId") + base.getString("appid"));
        JSONObject result = new JSONObject().put("result", 20000).put("msg", "ok")
                .put("data", new JSONObject().put("validate", validate));
        call("vertifyComplete", result.toString());
        return validate;
    }

    /** The page's run when the user closes the captcha. */
    public void cancel() throws Exception {
        call("ready", "{}");
        call("cancel", "{}");
    }
}
