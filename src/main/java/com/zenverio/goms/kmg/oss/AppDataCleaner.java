/*
 * Deletes stale temporary files on a background thread. The cache directory loses compressed
 * upload copies older than one hour, and the photo directory loses every plain file older than
 * seven days. Both cutoffs come from one clock reading, and the two deleteOlder passes add up to a
 * single logged count.
 */
package com.zenverio.goms.kmg.oss;

import android.content.Context;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.util.CameraHelper;

import java.io.File;

import io.reactivex.schedulers.Schedulers;

/**
 * 退出应用时清理上传留下的临时文件：缓存目录里压缩过的上传副本（upload-*.jpg，一小时前的），
 * 以及照片目录里七天前的照片、相册副本和签名图片。在后台线程进行。
 */
public class AppDataCleaner {

    private static final String TAG = "AppDataCleaner";
    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000.
     */
    private static final long UPLOAD_COPY_AGE = 60 * 60 * 1000L;
    /**
     * Seven days in milliseconds, 604,800,000, computed in long arithmetic because the last factor
     * is long.
     */
    private static final long PHOTO_AGE = 7 * 24 * 60 * 60 * 1000L;

    public void clean() {
        final Context context = GOMSApplication.appContext;
        // Without an application context neither directory can be resolved, so nothing is
        // scheduled.
        if (context == null) {
            return;
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                int count = deleteOlder(context.getCacheDir(), "upload-", now - UPLOAD_COPY_AGE);
                // The photo pass has a null prefix, so it checks only age, not name.
                count += deleteOlder(new File(CameraHelper.getInstance().getPhotoDir(context)), null, now - PHOTO_AGE);
                Logger.logInfo(TAG, "deleted " + count + " files");
            }
        });
    }

    /** 删除目录下（不含子目录）修改时间早于 before 的文件，prefix 不为 null 时只删以它开头的 */
    private static int deleteOlder(File dir, String prefix, long before) {
        // listFiles() returns null when dir is not a readable directory; that case and a null dir
        // both count as zero.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            // Subdirectories are skipped, and a file counts only when delete() returns true, so
            // failed deletions are left out of the total.
            if (file.isFile() && (prefix == null || file.getName().startsWith(prefix))
                    && file.lastModified() < before && file.delete()) {
                count++;
            }
        }
        return count;
    }
}
