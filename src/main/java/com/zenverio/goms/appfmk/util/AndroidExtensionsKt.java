/*
 * Static helpers for Android plumbing: JSON conversion through JsonUtils, formatting of timestamps
 * given in seconds, starting activities and the dialer, toasts, and EventBus registration and
 * posting.
 */
package com.zenverio.goms.appfmk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenverio.android.ui.DateFormatUtils;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;

import de.greenrobot.event.EventBus;

public final class AndroidExtensionsKt {
    /**
     * @info a JSON string to Target Type
     */
    public static final <T> T parseJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    public static final String formatTimestamp(long timestamp, String format) {
        // Zero means no time and yields the placeholder "--". Any other value is scaled from
        // seconds, so 1500000000 is formatted as 1500000000000 ms.
        if (timestamp == 0) return "--";
        // 时间单位为秒，乘以1000转为毫秒
        String result = DateFormatUtils.format(format, timestamp * 1000);
        return result;
    }

    public static final String toJson(Object value) {
        String json = JsonUtils.toJson(value);
        return json;
    }

    public static final void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static final void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static final <T> void startActivityOf(Context context, Class<T> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static final void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is appended to the tel: scheme as given. ACTION_DIAL opens the dialer with it
        // filled in and does not place the call.
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static final void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * Shows a short toast (the default duration).
     */
    public static final void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Bit 0x2 of marked replaces the given duration with LENGTH_SHORT, so marked 2 or 3 shows a
     * short toast whatever duration says. Other bits and noname are not read.
     */
    public static void showToast(Context context, String msg, int duration, int marked, Object noname) {
        if ((marked & 0x2) != 0) {
            int defaultDuration = Toast.LENGTH_SHORT;
            duration = defaultDuration;
        }
        showToast(context, msg, duration);
    }

    /**
     * Flips registration with the default EventBus: a registered activity is unregistered and an
     * unregistered one is registered. Each call reverses the previous one, so an unpaired call
     * leaves the activity in the opposite state.
     */
    public static final void toggleEventBus(ActivityBase activity) {
        if (!(EventBus.getDefault().isRegistered(activity))) {
            EventBus.getDefault().register(activity);
        } else {
            EventBus.getDefault().unregister(activity);
        }
    }

    public static final void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }


}
