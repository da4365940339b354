/*
 * Stores group chat messages in t_group_msg_new as ModelMsg rows through RowMapper. saveMessage is
 * an upsert within one group_id: it matches the server's info_id first and the client-side fake_id
 * second, so a message saved when sent and saved again with its receipt stays one row.
 * queryMessages returns one group's rows in time order, with feedback_data parsed as Json.
 */
package com.zenverio.goms.kmg.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.model.json.ModelMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊消息（t_group_msg_new）。
 * <p>
 * 自己发出的消息先以 fake_id 存入，服务端回执带来 info_id 后按 fake_id 找到同一条更新。
 */
public class MsgDatabase {

    private static final String TAG = "MsgDatabase";
    private static final String TABLE = "t_group_msg_new";

    /** 与模型字段同名的列 */
    private static final String[] COLUMNS = {"uid", "info_id", "group_id", "msg_type", "msg_time", "msg_content",
            "user_avatar", "user_department_cn", "user_truename", "msg_image", "msg_image_thumb",
            "confirm_status", "send_status", "fake_id", "feedback_data"};

    private MsgDatabase() {
    }

    /** 某个群的消息，按时间先后 */
    public static List<ModelMsg> queryMessages(Object groupId) {
        List<ModelMsg> list = new ArrayList<>();
        // A null group returns an empty list without querying.
        if (groupId == null) {
            return list;
        }
        Cursor cursor = RowMapper.db().query(TABLE, null, "group_id = ?", new String[]{String.valueOf(groupId)},
                null, null, "msg_time asc, _id asc");
        try {
            while (cursor.moveToNext()) {
                // Rows that cannot be read even after RowMapper's plain-text retry are skipped.
                ModelMsg msg = RowMapper.rowToModel(cursor, ModelMsg.class, "feedback_data");
                if (msg != null) {
                    list.add(msg);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 保存一条消息：同一群里 info_id 相同、或 fake_id 相同的消息已存在时更新它，否则新增。
     */
    public static void saveMessage(ModelMsg msg) {
        if (msg == null) {
            return;
        }
        try {
            JsonObject json = RowMapper.toJson(msg);
            ContentValues values = RowMapper.toValues(json, COLUMNS);
            String groupId = values.getAsString("group_id");
            String infoId = values.getAsString("info_id");
            String fakeId = values.getAsString("fake_id");
            int updated = 0;
            // An empty info_id or "0" means not yet assigned, so pending messages are not matched
            // to one another. For example, a message sent with info_id 0 and fake_id "f1" is
            // inserted. Its receipt, with info_id 123 and fake_id "f1", finds no 123, then updates
            // the "f1" row, which now carries 123.
            if (!TextUtils.isEmpty(infoId) && !"0".equals(infoId)) {
                updated = RowMapper.db().update(TABLE, values, "group_id = ? and info_id = ?",
                        new String[]{String.valueOf(groupId), infoId});
            }
            if (updated == 0 && !TextUtils.isEmpty(fakeId)) {
                updated = RowMapper.db().update(TABLE, values, "group_id = ? and fake_id = ?",
                        new String[]{String.valueOf(groupId), fakeId});
            }
            if (updated == 0) {
                RowMapper.db().insert(TABLE, null, values);
            }
        } catch (RuntimeException e) {
            Logger.logError(TAG, "save failed: " + e.getMessage());
        }
    }

    /** 删除某个群的全部消息 */
    public static void deleteMessages(Object groupId) {
        if (groupId == null) {
            return;
        }
        RowMapper.db().delete(TABLE, "group_id = ?", new String[]{String.valueOf(groupId)});
    }

    /** 删除全部群消息 */
    public static void clearAll() {
        RowMapper.db().delete(TABLE, null, null);
    }
}
