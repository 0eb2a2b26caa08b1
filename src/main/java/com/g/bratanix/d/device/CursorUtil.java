package com.g.bratanix.d.device;

import android.database.Cursor;

import com.getui.gtc.base.util.io.IOUtils;

import java.io.Closeable;

public class CursorUtil {

    public static void close(Cursor cursor) {
        IOUtils.safeClose(cursor);
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtils.safeClose(closeable);
    }
}
