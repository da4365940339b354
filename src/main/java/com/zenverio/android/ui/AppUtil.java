/*
 * Reads the app's own version code and name from the package manager, and falls back to 0 or a
 * caller-supplied default when the lookup fails.
 */
package com.zenverio.android.ui;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本信息
 */
public class AppUtil {

    /**
     * Flag 0 requests no extra package details; a failed lookup throws NameNotFoundException,
     * which both callers catch.
     */
    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本号, 取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 版本名, 取不到时为 defaultValue
     */
    public static String getVersionName(Context context, String defaultValue) {
        try {
            String name = packageInfo(context).versionName;
            // versionName is null when the manifest sets none, so the default covers that case
            // too.
            return name != null ? name : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // mask 第 2 位置位时 defaultValue 取默认值 ""
    public static String getVersionName$default(Context context, String defaultValue, int mask, Object marker) {
        return getVersionName(context, (mask & 2) != 0 ? "" : defaultValue);
    }
}
