/*
 * NetworkObserver whose onError only logs the error, leaving onSuccess to subclasses; getTAG
 * exposes the log tag.
 */
package com.zenverio.android.http.modules;

import com.zenverio.goms.appfmk.util.Logger;

public abstract class DefaultObserver<T> extends NetworkObserver<T> {
    private final String TAG = DefaultObserver.class.getSimpleName();

    public final String getTAG() {
        return TAG;
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(TAG, "onError:" + e);
    }
}
