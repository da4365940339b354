package com.zenverio.goms.appfmk.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zenverio.android.app.BaseApplication;

public class ToastUtils {

    private static long lastShowTime;
    private static String lastMessage = "";

    public static void showCenterToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows through the application context, so it can be called without an activity.
     */
    public static void show(String msg) {
        show(BaseApplication.getAppContext(), msg);
    }

    /**
     * Tells the user that the refreshed task list holds tasks that were not on screen before.
     */
    public static void showMissingTaskHint(Context context) {
        Context target = context != null ? context : BaseApplication.getAppContext();
        showCenterToast(target, "您有新的任务");
    }

    public static void showToastThrottled(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        long now = System.currentTimeMillis();
        // The same message repeats only after 2000ms. A different message shows at once, and empty
        // or null text is skipped.
        if (!msg.equals(lastMessage) || now - lastShowTime >= 2000L) {
            Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            lastShowTime = now;
            lastMessage = msg;
        }
    }

}
