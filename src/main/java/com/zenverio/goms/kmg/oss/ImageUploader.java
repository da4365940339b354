package com.zenverio.goms.kmg.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenverio.android.ui.FileUtils;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.model.json.ImageUploadModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;

/**
 * 图片上传：按需压缩后经 OssStorage 上传到 model.ossUploadObject。
 * Uploads that fail are kept in memory and sent again by upload() (on leaving the app).
 */
public class ImageUploader {
    private static final String TAG = "ImageUploader";
    /** the longer side of a compressed image, in pixels */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /** uploads that failed, in order; guarded by itself */
    private static final List<Task> sFailed = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uploads the model's image in the background: the original file, or with compress a JPEG
     * copy scaled down to MAX_SIDE (kept in model.imageCompressPath). callback, which may be
     * null, is told on the main thread; model.progress follows the upload.
     */
    public void upload(ImageUploadModel model, boolean compress, UploadCallback callback) {
        if (model == null) {
            return;
        }
        final Task task = new Task(model, compress, callback);
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                send(task);
            }
        });
    }

    /** Sends again every upload that failed so far. */
    public void upload() {
        List<Task> tasks;
        synchronized (sFailed) {
            tasks = new ArrayList<>(sFailed);
            sFailed.clear();
        }
        for (Task task : tasks) {
            upload(task.model, task.compress, task.callback);
        }
    }

    /** Runs on a background thread. */
    private void send(final Task task) {
        final ImageUploadModel model = task.model;
        String path = model.getImageOriginalPath();
        String objectKey = model.getOssUploadObject();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(objectKey) || !new File(path).exists()) {
            notifyFailure(task, "图片不存在");
            return;
        }
        if (task.compress) {
            String compressed = model.getImageCompressPath();
            if (compressed == null || !new File(compressed).exists()) {
                compressed = compress(path);
                model.setImageCompressPath(compressed);
            }
            if (compressed != null) {
                path = compressed;
            }
        }
        model.setProgress(0);
        OssStorage.getInstance().uploadObject(objectKey, path, new UploadCallback() {
            @Override
            public void onSuccess() {
                model.setProgress(100);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.callback != null) task.callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                notifyFailure(task, errorMsg);
            }

            @Override
            public void onUploadProgress(final Integer progress) {
                model.setProgress(progress == null ? 0 : progress);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.callback != null) task.callback.onUploadProgress(progress);
                    }
                });
            }
        });
    }

    private void notifyFailure(final Task task, final String errorMsg) {
        Logger.logInfo(TAG, "upload failure: " + errorMsg);
        synchronized (sFailed) {
            if (!sFailed.contains(task)) sFailed.add(task);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (task.callback != null) task.callback.onFailure(errorMsg);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Writes a JPEG copy of the image at path, scaled down so that its longer side is at most
     * MAX_SIDE, into the cache folder. Returns its path, or null when it cannot be made.
     */
    private static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(GOMSApplication.appContext.getCacheDir(), "upload-" + UUID.randomUUID() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                FileUtils.closeQuietly(stream);
                stream = null;
                FileUtils.remove(out.getAbsolutePath());
                return null;
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.logError(TAG, "compress failure: " + e.getMessage());
            return null;
        } finally {
            FileUtils.closeQuietly(stream);
            bitmap.recycle();
        }
    }

    /** One upload request, kept for a retry. */
    private static final class Task {
        final ImageUploadModel model;
        final boolean compress;
        final UploadCallback callback;

        Task(ImageUploadModel model, boolean compress, UploadCallback callback) {
            this.model = model;
            this.compress = compress;
            this.callback = callback;
        }
    }
}
