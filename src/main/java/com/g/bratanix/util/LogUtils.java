package com.g.bratanix.util;

import android.util.Log;

/**
 * SDK 日志, 统一使用一个 tag
 */
public class LogUtils {

    private static final String TAG = "BRATANIX";

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void logObject(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        logObject(msg);
    }

    public static void logThrowable(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(Throwable e) {
        logThrowable(e);
    }

    public static void logWarning(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }
}
