/*
 * Returns the app's own external cache and files folders, or the internal ones when the platform
 * gives null for external storage.
 */
package com.zenverio.goms.kmg.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的外部存储目录；外部存储不可用时退回内部目录。
 */
public final class AppFileUtils {

    private AppFileUtils() {
    }

    /** 外部缓存目录（Android/data/包名/cache），不可用时为内部缓存目录 */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** 外部文件目录（Android/data/包名/files），不可用时为内部文件目录 */
    public static File getExternalFilesDir(Context context) {
        // Passing null asks for the root files folder rather than a typed subfolder.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
