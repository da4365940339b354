/*
 * Stores typed values in a preferences file named "sp_" followed by a scope. put and get always
 * use the "user" scope, while clear can empty any scope.
 */
package com.zenverio.android.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取, 每个作用域一个文件; 不指定作用域时用 "user"
 */
public class SpUtil {

    /**
     * 默认作用域, 与 SessionCache.CacheScope.USER 相同
     */
    public static final String DEFAULT_SCOPE = "user";

    private static SharedPreferences prefs(Context context, String scope) {
        // Example: the default scope opens the file "sp_user".
        return context.getSharedPreferences("sp_" + scope, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存 (String/Integer/Long/Float/Boolean, 其他类型存 toString); null 删除该键
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, DEFAULT_SCOPE).edit();
        // Anything other than Integer, Long, Float or Boolean, such as a Double, is saved as its
        // toString text and read back as a String.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 读取保存的值, 类型与保存时相同; 没有时返回 defaultValue
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // getAll returns the value as it was saved, so a value put as Integer comes back as
        // Integer and the caller must cast it; defaultValue is used only when the key is absent.
        Object value = prefs(context, DEFAULT_SCOPE).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * 清空默认作用域
     */
    public static void clear(Context context) {
        clear(context, DEFAULT_SCOPE);
    }

    /**
     * 清空指定作用域
     */
    public static void clear(Context context, String scope) {
        prefs(context, scope).edit().clear().apply();
    }
}
