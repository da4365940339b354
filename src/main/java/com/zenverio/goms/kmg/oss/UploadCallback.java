package com.zenverio.goms.kmg.oss;

/**
 * Outcome of one OSS upload. ImageUploader calls it on the main thread; OssStorage calls it on
 * the OSS worker threads.
 */
public interface UploadCallback {
    void onSuccess();

    /** errorMsg is the client or service error text, possibly empty. */
    void onFailure(String errorMsg);

    /** progress in percent, 0 to 100 */
    void onUploadProgress(Integer progress);
}
