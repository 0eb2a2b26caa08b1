package com.getui.gtc.base.util.io;

import java.io.Closeable;

public class IOUtils {

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }
}
