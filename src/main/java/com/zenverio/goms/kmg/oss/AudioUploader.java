/*
 * Checks that an audio model names an existing file and an object key. It then hands the file to
 * the shared OssStorage upload on an io scheduler thread; callers get no result back.
 */
package com.zenverio.goms.kmg.oss;

import android.text.TextUtils;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.model.json.AudioUploadModel;

import java.io.File;

import io.reactivex.schedulers.Schedulers;

/**
 * 录音上传：把 model.audioOriginalPath 的文件经 OssStorage 上传到 model.ossUploadObject。
 */
public class AudioUploader {
    private static final String TAG = "AudioUploader";

    /** Starts the upload in the background; the outcome is only logged. */
    public void upload(AudioUploadModel model) {
        if (model == null) {
            return;
        }
        final String path = model.getAudioOriginalPath();
        final String objectKey = model.getOssUploadObject();
        // The check runs before scheduling, so a missing path, key or file is logged at once and
        // never reaches the storage client.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(objectKey) || !new File(path).exists()) {
            Logger.logInfo(TAG, "no audio file to upload: " + path);
            return;
        }
        // Scheduling returns immediately; upload() does not wait for the transfer or its callback.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                OssStorage.getInstance().uploadObject(objectKey, path, new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.logInfo(TAG, "audio upload success: " + objectKey);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.logInfo(TAG, "audio upload failure: " + errorMsg);
                    }

                    // Progress reports are dropped, so nothing tracks how far the transfer has
                    // got.
                    @Override
                    public void onUploadProgress(Integer progress) {
                    }
                });
            }
        });
    }
}
