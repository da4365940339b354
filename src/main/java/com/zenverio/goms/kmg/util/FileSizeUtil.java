package com.zenverio.goms.kmg.util;

import java.io.File;
import java.util.Locale;

/**
 * 目录大小的统计与显示（设置页的缓存大小）。
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    /** 目录（或文件）下所有文件的字节数；不存在时为 0 */
    public static long getFolderSize(String path) {
        if (path == null) {
            return 0L;
        }
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** 如 0B、12.5KB、3.20MB、1.05GB */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        double kb = size / 1024d;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
