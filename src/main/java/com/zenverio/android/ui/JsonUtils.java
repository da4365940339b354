package com.zenverio.android.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Json 工具, 基于 Gson
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * 对象转 Json 字符串; null 得到 "null"
     */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Json 字符串转对象; 空串或格式错误返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /**
     * Json 字符串转对象, 用于泛型类型 (TypeToken); 空串或格式错误返回 null
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 已解析的 Json 转对象; 结构不符时抛出 JsonSyntaxException
     */
    public static <T> T fromJson(JsonElement element, Class<T> clazz) {
        return GSON.fromJson(element, clazz);
    }

    /**
     * Same as {@link #fromJson(String, Class)}: null for empty or invalid input.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
