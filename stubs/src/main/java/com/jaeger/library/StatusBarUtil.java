// Stand-in for StatusBarUtil, which no registry serves here: written from the app's calls.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * The window's background shows under a transparent status bar.
     */
    public static void setDrawable(Activity activity, Drawable drawable) {
        setColor(activity, 0);
        activity.getWindow().setBackgroundDrawable(drawable);
    }
}
