/*
 * Shared helpers for the dao classes: one accessor for the app database, plus conversions between
 * models and rows that go through Gson's Json tree. On write, toJson then toValues copies only the
 * named columns, storing booleans as 1/0 and objects or arrays as Json text. On read, rowToJson
 * turns each non-null column into a string property, or a parsed element for the listed columns,
 * and rowToModel has Gson build the model from that.
 */
package com.zenverio.goms.kmg.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenverio.goms.appfmk.model.sqlite.DatabaseOpenHelper;
import com.zenverio.goms.kmg.util.JsonHelper;

/**
 * 模型与表行之间的转换：表的列名就是模型的 Json 字段名，经由 Gson 转换，不依赖模型的 getter/setter。
 * <p>
 * 对象或数组类型的字段（如遂拍的图片列表）在表里存 Json 文本。
 */
final class RowMapper {

    private RowMapper() {
    }

    static SQLiteDatabase db() {
        return DatabaseOpenHelper.getInstance().getDatabase();
    }

    /** 模型转为 Json 对象 */
    static JsonObject toJson(Object model) {
        // Gson gives a Json null for a null model, and getAsJsonObject then throws, so callers
        // check for null first.
        return JsonHelper.getGson().toJsonTree(model).getAsJsonObject();
    }

    /**
     * 取出 json 里 columns 对应的字段放进 ContentValues；没有的字段不放，对象和数组存 Json 文本。
     */
    static ContentValues toValues(JsonObject json, String... columns) {
        ContentValues values = new ContentValues();
        for (String column : columns) {
            JsonElement element = json.get(column);
            // A skipped field is absent from the values, so an update keeps the stored column and
            // an insert leaves it to the column default.
            if (element == null || element.isJsonNull()) {
                continue;
            }
            if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    // Booleans are written as the integers 1 and 0.
                    values.put(column, primitive.getAsBoolean() ? 1 : 0);
                } else {
                    // Numbers are stored as their text, so 12 becomes "12".
                    values.put(column, primitive.getAsString());
                }
            } else {
                // Objects and arrays are stored as Json text; a list of two images becomes one
                // text value such as [{...},{...}].
                values.put(column, element.toString());
            }
        }
        return values;
    }

    /** 当前行转为 Json 对象：jsonColumns 里的列按 Json 文本解析，其余按文本 */
    static JsonObject rowToJson(Cursor cursor, String... jsonColumns) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            // NULL columns are left out, so Gson keeps the model's default for that field.
            if (cursor.isNull(i)) {
                continue;
            }
            String value = cursor.getString(i);
            if (contains(jsonColumns, column)) {
                try {
                    // A listed column such as image_data goes in as a parsed array or object, not
                    // as a string.
                    json.add(column, JsonParser.parseString(value));
                } catch (RuntimeException e) {
                    // 存坏的 Json 当作没有
                }
            } else {
                json.addProperty(column, value);
            }
        }
        return json;
    }

    /**
     * 当前行转为模型；jsonColumns 的字段在模型里是文本时按原文本再转一次，仍失败时为 null。
     */
    static <T> T rowToModel(Cursor cursor, Class<T> clazz, String... jsonColumns) {
        try {
            return JsonHelper.getGson().fromJson(rowToJson(cursor, jsonColumns), clazz);
        } catch (RuntimeException e) {
            // With no Json columns, a retry would build the same object, so the first failure is
            // final.
            if (jsonColumns.length == 0) {
                return null;
            }
        }
        try {
            // The retry reads every column as plain text, which suits models whose field is a
            // String that holds Json.
            return JsonHelper.getGson().fromJson(rowToJson(cursor), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean contains(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
