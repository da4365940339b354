/*
 * Reads language and country from the Context's configuration, or from the JVM default locale when
 * the Context is null. It also stores a server time offset in shared preferences.
 */
package com.zenverio.android.ui;

import android.content.Context;

import java.util.Locale;

/**
 * 语言/地区, 以及与服务器的时间差
 */
public class LocaleUtils {

    private static Locale locale(Context context) {
        return context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().locale;
    }

    /**
     * 当前语言, 例如 "zh"
     */
    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /**
     * 当前地区, 例如 "CN"
     */
    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    /**
     * 保存服务器时间与本机时间之差 (毫秒), 存在 SharedPreferences "locale" 的 "time_offset" 中
     */
    public static void setTimeOffset(Context context, long offset) {
        // With no Context there is nowhere to store the offset, so it is dropped without an error.
        if (context == null) return;
        // apply updates memory at once and writes the file in the background.
        context.getSharedPreferences("locale", Context.MODE_PRIVATE).edit()
                .putLong("time_offset", offset).apply();
    }
}
