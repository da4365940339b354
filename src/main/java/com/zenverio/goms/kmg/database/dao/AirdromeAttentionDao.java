/*
 * Stores the airport list in t_airdrome and keeps the user's followed airports across list
 * refreshes. save reads the followed three-letter codes, then in one transaction wipes the table
 * and reinserts the list, flagging rows whose code was followed. loadAll reads rows by _id and
 * rebuilds each model from a Gson Json tree, so no setters are involved. toValues and toModel map
 * between the model's Json field names and the columns, and the two must change together.
 */
package com.zenverio.goms.kmg.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 机场列表与关注状态（t_airdrome）。
 * <p>
 * 列表按保存时的顺序（已排序、按首字母分组，分组标题行 is_title 为 "1"）存放；is_attention "1" 为已关注。
 */
public class AirdromeAttentionDao {

    private static final String TABLE = "t_airdrome";

    private AirdromeAttentionDao() {
    }

    /** 替换整个机场列表；原有的关注状态按三字码保留 */
    public static void save(List<ModelAirdrome> airdromes) {
        SQLiteDatabase db = RowMapper.db();
        // Collected before the delete below, because the delete also erases the flags. For
        // example, if KMG was followed and the new list contains KMG, its new row is stored with
        // "1".
        List<String> attention = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"three_code"}, "is_attention = ?", new String[]{"1"},
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                attention.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        // The delete and all inserts commit together. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old list and flags stay.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            // A null list still clears the table and commits.
            if (airdromes != null) {
                for (ModelAirdrome airdrome : airdromes) {
                    if (airdrome == null) {
                        continue;
                    }
                    ContentValues values = toValues(airdrome);
                    String threeCode = values.getAsString("three_code");
                    // A followed code that is missing from the new list loses its flag, and the
                    // flag is not restored if that airport returns later.
                    values.put("is_attention", threeCode != null && attention.contains(threeCode) ? "1" : "0");
                    // SQLiteDatabase.insert returns -1 on a failed row instead of throwing, so
                    // that row is skipped while the others commit.
                    db.insert(TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 保存的机场列表，按保存时的顺序 */
    public static ArrayList<ModelAirdrome> loadAll() {
        ArrayList<ModelAirdrome> list = new ArrayList<>();
        // Rows come back in ascending _id order, which is the stored order of the list.
        Cursor cursor = RowMapper.db().query(TABLE, null, null, null, null, null, "_id asc");
        try {
            while (cursor.moveToNext()) {
                ModelAirdrome airdrome = toModel(cursor);
                // Rows that Gson cannot read are dropped, so the list can be shorter than the
                // table.
                if (airdrome != null) {
                    list.add(airdrome);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 设置一个机场（三字码）的关注状态："1" 关注，"0" 取消 */
    public static void updateAttention(String threeCode, String status) {
        ContentValues values = new ContentValues();
        values.put("is_attention", status);
        // The status text is stored as given. A code with no row changes nothing.
        RowMapper.db().update(TABLE, values, "three_code = ?", new String[]{threeCode});
    }

    /** 一次记下新关注和取消关注的机场（三字码） */
    public static void saveAttentionChanges(String[] newAttention, String[] cancelAttention) {
        SQLiteDatabase db = RowMapper.db();
        // Both arrays are applied in one transaction. Cancellations run after new follows, so a
        // code that appears in both arrays ends as "0".
        db.beginTransaction();
        try {
            if (newAttention != null) {
                for (String code : newAttention) {
                    updateAttention(code, "1");
                }
            }
            if (cancelAttention != null) {
                for (String code : cancelAttention) {
                    updateAttention(code, "0");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 删除机场列表 */
    public static void clearAll() {
        RowMapper.db().delete(TABLE, null, null);
    }

    /**
     * 模型各字段对应的列：三字码 three_code、四字码 four_code、简称 shorter_cn_name、全称 full_cn_name、
     * 英文名 full_en_name、拼音 pin_yin、首字母 first_letter、分组标题行 is_title。
     */
    private static ContentValues toValues(ModelAirdrome airdrome) {
        // Serialising through Gson means fields are read by their Json names, not their getters.
        JsonObject json = RowMapper.toJson(airdrome);
        // If baseAirport is missing or is not an object, an empty object is used, so every lookup
        // in it falls through to null.
        JsonObject base = json.has("baseAirport") && json.get("baseAirport").isJsonObject()
                ? json.getAsJsonObject("baseAirport") : new JsonObject();
        ContentValues values = new ContentValues();
        // For example, three_code takes airport_iata when it is present and not null, otherwise
        // baseAirport.iata.
        values.put("three_code", first(json, "airport_iata", base, "iata"));
        values.put("four_code", first(base, "icao", null, null));
        values.put("shorter_cn_name", first(json, "chineseName", base, "airport_name"));
        // The fallbacks run opposite to shorter_cn_name: the full name prefers
        // baseAirport.airport_name, and the short name prefers chineseName.
        values.put("full_cn_name", first(base, "airport_name", json, "chineseName"));
        values.put("full_en_name", first(base, "en_name", null, null));
        values.put("pin_yin", first(json, "pinyin2", base, "pinyin"));
        values.put("first_letter", first(json, "firstLetter", base, "letter"));
        // The boolean is stored as the text "1" or "0", matching the is_title comparison in
        // toModel.
        values.put("is_title", airdrome.isLetterLabel() ? "1" : "0");
        return values;
    }

    /**
     * The reverse of toValues: it rebuilds both the top-level fields and a nested baseAirport
     * object from one row, then lets Gson build the model.
     */
    private static ModelAirdrome toModel(Cursor cursor) {
        JsonObject base = new JsonObject();
        // Null columns become Json null, which leaves the matching model field null.
        base.addProperty("iata", string(cursor, "three_code"));
        base.addProperty("icao", string(cursor, "four_code"));
        base.addProperty("airport_name", string(cursor, "full_cn_name"));
        base.addProperty("en_name", string(cursor, "full_en_name"));
        base.addProperty("pinyin", string(cursor, "pin_yin"));
        base.addProperty("letter", string(cursor, "first_letter"));
        JsonObject json = new JsonObject();
        json.add("baseAirport", base);
        json.addProperty("airport_iata", string(cursor, "three_code"));
        json.addProperty("chineseName", string(cursor, "shorter_cn_name"));
        json.addProperty("pinyin2", string(cursor, "pin_yin"));
        json.addProperty("firstLetter", string(cursor, "first_letter"));
        json.addProperty("letterLabel", "1".equals(string(cursor, "is_title")));
        try {
            return JsonHelper.getGson().fromJson(json, ModelAirdrome.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** a 的 keyA，没有时取 b 的 keyB */
    private static String first(JsonObject a, String keyA, JsonObject b, String keyB) {
        // A Json null counts as absent, so the fallback is tried.
        if (a != null && a.has(keyA) && !a.get(keyA).isJsonNull()) {
            return a.get(keyA).getAsString();
        }
        // A null keyB means there is no fallback. four_code and full_en_name, for example, come
        // only from baseAirport.
        if (b != null && keyB != null && b.has(keyB) && !b.get(keyB).isJsonNull()) {
            return b.get(keyB).getAsString();
        }
        return null;
    }

    private static String string(Cursor cursor, String column) {
        // A column that is missing from the cursor (index -1) and an SQL NULL both give null.
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
