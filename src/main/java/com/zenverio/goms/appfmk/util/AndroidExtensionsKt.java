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
    public static final <T> T parseJson(String $receiver, Class<T> clazz) {
        return JsonUtils.fromJson($receiver, clazz);
    }

    public static final String formatTimestamp(long $receiver, String format) {
        // Only 0 maps to "--"; negative values are still formatted.
        if ($receiver == 0) return "--";
        // 时间单位为秒，乘以1000转为毫秒
        String result = DateFormatUtils.format(format, $receiver * 1000);
        return result;
    }

    public static final String toJson(Object $receiver) {
        String json = JsonUtils.toJson($receiver);
        return json;
    }

    public static final void startActivityForResult(Activity $receiver, Intent intent, int requestCode) {
        $receiver.startActivityForResult(intent, requestCode);
    }

    public static final void startIntent(Context $receiver, Intent intent) {
        $receiver.startActivity(intent);
    }

    public static final <T> void startActivityOf(Context $receiver, Class<T> clazz) {
        // This expects an Activity context, because no NEW_TASK flag is added here.
        $receiver.startActivity(new Intent($receiver, clazz));
    }

    public static final void dialPhone(Context $receiver, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in. No call is placed and no
        // call permission is needed.
        intent.setData(Uri.parse("tel:" + phone));
        $receiver.startActivity(intent);
    }

    public static final void showToast(Context $receiver, String msg, int duration) {
        Toast.makeText($receiver, msg, duration).show();
    }

    /**
     * Shows a short toast (the default duration).
     */
    public static final void showToast(Context $receiver, String msg) {
        showToast($receiver, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration, int marked, Object noname) {
        // When bit 0x2 of marked is set, the passed duration is ignored and LENGTH_SHORT is used.
        // Other bits and noname have no effect.
        if ((marked & 0x2) != 0) {
            int defaultDuration = Toast.LENGTH_SHORT;
            duration = defaultDuration;
        }
        showToast(context, msg, duration);
    }

    public static final void toggleEventBus(ActivityBase $receiver) {
        // Each call flips registration, so calls must be paired. A second call unregisters.
        if (!(EventBus.getDefault().isRegistered($receiver))) {
            EventBus.getDefault().register($receiver);
        } else {
            EventBus.getDefault().unregister($receiver);
        }
    }

    public static final void postEvent(Object $receiver) {
        EventBus.getDefault().post($receiver);
    }


}
