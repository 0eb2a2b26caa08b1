package com.getui.gtc.internal.file;

import java.io.File;

public class FileCleaner {

    // 删除文件, 或目录及其中所有内容
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
