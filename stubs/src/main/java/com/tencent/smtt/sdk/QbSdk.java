// Stand-in for Tencent X5 (TBS), which no registry serves here.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Loader of the X5 browser core. No core ships here: initialising reports at once that the core is
 * ready to use only as the system's own views (onViewInitFinished(false)).
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
