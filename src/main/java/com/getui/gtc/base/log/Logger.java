package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.util.io.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: 输出到 logcat 和/或 文件 (context 的 files 目录)
 */
public class Logger {

    private static final String LEVELS = "??VDIWEA";

    private final Context context;
    private String globalTag = "";
    private String fileEnableProperty;
    private boolean logcatEnable = true;
    private String logFileNameSuffix = "";
    private int stackOffset;

    public Logger(Context context) {
        this.context = context;
    }

    public void setGlobalTag(String globalTag) {
        this.globalTag = globalTag;
    }

    // 系统属性 name 为 "true" 时写文件
    public void setFileEnableProperty(String name) {
        this.fileEnableProperty = name;
    }

    public void setLogcatEnable(boolean logcatEnable) {
        this.logcatEnable = logcatEnable;
    }

    public void setLogFileNameSuffix(String suffix) {
        this.logFileNameSuffix = suffix;
    }

    // 调用者在 Logger 之外往上几层
    public void setStackOffset(int stackOffset) {
        this.stackOffset = stackOffset;
    }

    public void d(String message) {
        log(Log.DEBUG, message, null);
    }

    public void w(String message) {
        log(Log.WARN, message, null);
    }

    public void w(Throwable throwable) {
        log(Log.WARN, null, throwable);
    }

    public void e(String message) {
        log(Log.ERROR, message, null);
    }

    public void e(Throwable throwable) {
        log(Log.ERROR, null, throwable);
    }

    private void log(int level, String message, Throwable throwable) {
        String text = caller() + " " + (message == null ? "" : message);
        if (logcatEnable) {
            Log.println(level, globalTag, throwable == null ? text : text + "\n" + Log.getStackTraceString(throwable));
        }
        writeFile(level, globalTag, text, throwable);
    }

    public void filelog(int level, String tag, String message, Throwable throwable) {
        writeFile(level, tag == null ? globalTag : tag, caller() + " " + (message == null ? "" : message), throwable);
    }

    private String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int i = 0;
        while (i < stack.length && stack[i].getClassName().equals(Logger.class.getName())) {
            i++;
        }
        i += stackOffset;
        if (i >= stack.length) {
            return "";
        }
        StackTraceElement element = stack[i];
        return "[" + element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber() + "]";
    }

    public File getLogFile() {
        return context == null ? null : new File(context.getFilesDir(), "log_" + logFileNameSuffix + ".txt");
    }

    private synchronized void writeFile(int level, String tag, String text, Throwable throwable) {
        File file = getLogFile();
        if (file == null || fileEnableProperty == null || !"true".equals(System.getProperty(fileEnableProperty))) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + LEVELS.charAt(level) + "/" + tag + " " + text + "\n");
            if (throwable != null) {
                writer.write(Log.getStackTraceString(throwable) + "\n");
            }
        } catch (Throwable ignore) {
        } finally {
            IOUtils.safeClose(writer);
        }
    }
}
