/*
 * Wraps one shared Gson instance for serialising and parsing. Every parse overload ends in
 * fromJson(String, Type), which turns empty input or a parse failure into null.
 */
package com.zenverio.goms.kmg.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenverio.goms.appfmk.util.Logger;

import java.lang.reflect.Type;

/**
 * Json 转换（Gson），整个应用共用一个 Gson 实例。
 * <p>
 * 解析方法遇到空串或格式错误时返回 null，不抛异常。
 */
public class JsonHelper {

    private static final String TAG = "JsonHelper";

    /**
     * disableHtmlEscaping makes characters such as <, > and & appear as themselves in the output
     * instead of as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final JsonHelper INSTANCE = new JsonHelper();

    private JsonHelper() {
    }

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    /** 对象转 Json；null 为 "null" */
    public String toJson(Object object) {
        return GSON.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /** 泛型类型用 TypeToken#getType() */
    public <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Catching RuntimeException covers Gson's syntax and type mismatch errors. The error is
        // logged and null returned, so callers cannot tell bad input from the literal JSON null.
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Logger.logError(TAG, "json parse failed: " + e.getMessage());
            return null;
        }
    }

    public <T> T fromJsonOfType(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
