/*
 * Passes every call on to JsonUtils, so both classes share one Gson instance and the same
 * null-on-failure parsing.
 */
package com.zenverio.android.ui;

import java.lang.reflect.Type;

/**
 * Gson 工具, 与 JsonUtils 相同: 空串或格式错误返回 null
 */
public class GsonUtils {

    public static String toJson(Object obj) {
        return JsonUtils.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtils.fromJson(json, type);
    }
}
