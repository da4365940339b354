package com.zenverio.goms.kmg.util;

import java.io.File;

/**
 * 删除文件和目录（清除缓存）。
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除目录下的所有内容，目录本身保留；是文件时删除该文件。
     *
     * @return 是否全部删除成功
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= delete(child);
                    ok &= child.delete();
                } else {
                    ok &= child.delete();
                }
            }
        }
        return ok;
    }
}
