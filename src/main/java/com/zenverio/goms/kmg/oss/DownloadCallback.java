package com.zenverio.goms.kmg.oss;

/**
 * Outcome of OssStorage.downloadObject, called on the OSS worker thread.
 */
public interface DownloadCallback {
    void onSuccess();

    /** errorMsg is the client or service error text, possibly empty. */
    void onFailure(String errorMsg);
}
