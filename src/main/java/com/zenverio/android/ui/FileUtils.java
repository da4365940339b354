/*
 * Two small file helpers: remove reports a failed delete as false, and closeQuietly swallows
 * errors on close.
 */
package com.zenverio.android.ui;

import java.io.Closeable;
import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除文件, 返回是否删除成功
     */
    public static boolean remove(String path) {
        // A null path returns false without touching the file system; a directory is deleted only
        // when it is empty.
        return path != null && new File(path).delete();
    }

    /**
     * 关闭流并忽略异常, null 时什么也不做
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
