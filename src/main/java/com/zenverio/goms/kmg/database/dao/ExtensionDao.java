/*
 * Reads and writes old-style flight group messages in t_group_msg. Rows map to ModelMsgOld through
 * RowMapper's Json conversion: COLUMNS lists the fields copied on write, extension_info is parsed
 * back as Json on read, and the model's uid travels through the user_uid column in both
 * directions. saveMessages upserts a batch in one transaction keyed by fid and info_id; save
 * rewrites only the extension text.
 */
package com.zenverio.goms.kmg.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.view.oldmsg.ModelMsgOld;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班群（旧版）的消息及其扩展信息（t_group_msg）。扩展信息是指令消息的各部门确认情况，存 Json 文本。
 */
public class ExtensionDao {

    private static final String TABLE = "t_group_msg";

    /** 与模型字段同名的列；模型的 uid 存在 user_uid 列 */
    private static final String[] COLUMNS = {"info_id", "fid", "msg_type", "msg_time", "receive_or_send",
            "user_avatar", "user_department_cn", "user_truename", "msg_content", "msg_image", "msg_image_thumb",
            "extension_info"};

    private ExtensionDao() {
    }

    /**
     * 某个航班群的消息，按时间先后。
     *
     * @param resolver 不再使用（消息直接从本地数据库读取）
     */
    public static List<ModelMsgOld> queryMessages(ContentResolver resolver, Object fid) {
        List<ModelMsgOld> list = new ArrayList<>();
        // fid is matched as text from String.valueOf, the same form saveMessages stores, so a null
        // fid matches rows saved under "null". Rows with the same msg_time keep insertion order
        // through _id.
        Cursor cursor = RowMapper.db().query(TABLE, null, "fid = ?", new String[]{String.valueOf(fid)},
                null, null, "msg_time asc, _id asc");
        try {
            while (cursor.moveToNext()) {
                // extension_info is turned back into a Json element. Text that does not parse is
                // dropped by rowToJson.
                JsonObject json = RowMapper.rowToJson(cursor, "extension_info");
                if (json.has("user_uid")) {
                    // Copies user_uid to uid so that Gson fills the model's uid field.
                    json.add("uid", json.get("user_uid"));
                }
                try {
                    ModelMsgOld msg = JsonHelper.getGson().fromJson(json, ModelMsgOld.class);
                    if (msg != null) {
                        list.add(msg);
                    }
                } catch (RuntimeException e) {
                    // 存坏的一条跳过
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 保存一批消息：同一航班群里 info_id 相同的更新，其余新增 */
    public static void saveMessages(List<ModelMsgOld> messages, Object fid) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        String fidText = String.valueOf(fid);
        SQLiteDatabase db = RowMapper.db();
        // The batch commits as a whole; an exception rolls back every message in it.
        db.beginTransaction();
        try {
            for (ModelMsgOld msg : messages) {
                if (msg == null) {
                    continue;
                }
                JsonObject json = RowMapper.toJson(msg);
                // Fields that are null in the model are left out, so an update keeps the stored
                // value of those columns.
                ContentValues values = RowMapper.toValues(json, COLUMNS);
                if (json.has("uid") && !json.get("uid").isJsonNull()) {
                    values.put("user_uid", json.get("uid").getAsString());
                }
                values.put("fid", fidText);
                String infoId = values.getAsString("info_id");
                // Without an info_id no match is tried and the message is always inserted. Saving
                // the same id-less message twice gives two rows.
                int updated = infoId == null ? 0
                        : db.update(TABLE, values, "fid = ? and info_id = ?", new String[]{fidText, infoId});
                if (updated == 0) {
                    db.insert(TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 更新一条消息的扩展信息（Json 文本） */
    public static void save(Object infoId, String extensionJson) {
        ContentValues values = new ContentValues();
        values.put("extension_info", extensionJson);
        // The match is on info_id alone, across all fids, so every row with that id gets the new
        // text.
        RowMapper.db().update(TABLE, values, "info_id = ?", new String[]{String.valueOf(infoId)});
    }

    /** 删除全部航班群消息 */
    public static void clearAll() {
        RowMapper.db().delete(TABLE, null, null);
    }
}
