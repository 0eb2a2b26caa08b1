/*
 * Static logging facade that forwards messages and throwables at debug, warn, error and file-only
 * levels to one shared Logger.
 */
package com.getui.gtc.log;

import android.util.Log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class GtcLog {
    public Logger logger;

    /**
     * Configures the Logger with the GtcProvider context, tag and file suffix gtc, logcat output
     * off, and file output tied to the property name gtc.fileLog.
     */
    private GtcLog() {
        this.logger = new Logger(GtcProvider.context());
        this.logger.setGlobalTag("gtc");
        this.logger.setFileEnableProperty("gtc.fileLog");
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix("gtc");
        this.logger.setStackOffset(1);
    }

    public static void debug(String message) {
        LoggerHolder.getInstance().logger.d(message);
    }

    public static void warn(Throwable throwable) {
        LoggerHolder.getInstance().logger.w(throwable);
    }

    public static void warnMessage(String message) {
        LoggerHolder.getInstance().logger.w(message);
    }

    public static void error(Throwable throwable) {
        LoggerHolder.getInstance().logger.e(throwable);
    }

    public static void errorMessage(String message) {
        LoggerHolder.getInstance().logger.e(message);
    }

    public static void fileLogException(Throwable throwable) {
        // File-only entries use Log.VERBOSE with a null tag and pass either the throwable or the
        // message, leaving the other null.
        LoggerHolder.getInstance().logger.filelog(Log.VERBOSE, null, null, throwable);
    }

    public static void fileLogMessage(String message) {
        LoggerHolder.getInstance().logger.filelog(Log.VERBOSE, null, message, null);
    }

    public static final class LoggerHolder {
        /**
         * Created on the first getInstance call, so the Logger and its context lookup happen at
         * the first log call.
         */
        private static GtcLog instance = new GtcLog();

        public static GtcLog getInstance() {
            return instance;
        }
    }
}
