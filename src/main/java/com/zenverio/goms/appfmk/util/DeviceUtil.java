package com.zenverio.goms.appfmk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenverio.android.ui.SpUtil;

import java.util.UUID;

/**
 * 设备标识与设备信息
 */
public class DeviceUtil {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The ANDROID_ID that a batch of old devices all report, so it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * 设备唯一标识: the id saved earlier, else the ANDROID_ID, else a random UUID. A new id is saved
     * at once, so later calls return the same value. It is kept with the user preferences, which
     * logging out clears; saveDeviceId puts it back.
     */
    public static String getDeviceToken(Context context) {
        if (context == null) {
            return "";
        }
        Object saved = SpUtil.get(context, KEY_DEVICE_ID, "");
        String deviceId = saved == null ? "" : saved.toString();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            deviceId = androidId;
        } else {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        saveDeviceId(context, deviceId);
        return deviceId;
    }

    /**
     * An empty id is not saved.
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        SpUtil.put(context, KEY_DEVICE_ID, deviceId);
    }

    /**
     * 设备信息, e.g. "Xiaomi MI 8,Android 10".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ",Android " + Build.VERSION.RELEASE;
    }
}
