package com.g.bratanix.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面脚本调用 gyBridge.callHandler(name, data, callbackId);
 * 处理结果通过 window.gyBridgeCallback(callbackId, data) 交回页面.
 */
public class BridgeWebView extends WebView {

    public static final String BRIDGE_NAME = "gyBridge";
    public static final String CALLBACK_FUNCTION = "window.gyBridgeCallback";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), BRIDGE_NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public class JsInterface {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(name);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    handler.handle(data, new BridgeResponse() {
                        @Override
                        public void onCallBack(String responseData) {
                            evaluateJavascript(CALLBACK_FUNCTION + "(" + JSONObject.quote(callbackId)
                                    + ", " + JSONObject.quote(responseData) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
