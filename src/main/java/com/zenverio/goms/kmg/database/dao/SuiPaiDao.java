/*
 * Keeps ModelSuiPai drafts in t_sui_pai for the upload. Each row is found by database_id: save
 * replaces the row with that id, and each update helper rewrites one column of that row.
 * getSendingList lists only the current user's rows, as given by UserDataStore, newest first.
 * image_data is stored as Json text and parsed back when read.
 */
package com.zenverio.goms.kmg.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 遂拍草稿（t_sui_pai）：发送前先存入本地，上传任务按 database_id 读取并记录上传进度，全部上传成功后删除。
 * <p>
 * status：1 上传中，2 上传失败。
 */
public class SuiPaiDao {

    private static final String TAG = "SuiPaiDao";
    private static final String TABLE = "t_sui_pai";

    /** 与模型字段同名的列 */
    private static final String[] COLUMNS = {"id", "uid", "text", "image_data", "create_time", "upload_time",
            "username", "airport_iata", "userphoto", "is_sending", "status", "database_id",
            "img_uploading_index", "text_upload_status"};

    private SuiPaiDao() {
    }

    /**
     * 保存一条草稿，database_id 相同的旧记录被替换。
     *
     * @return 是否保存成功
     */
    public static boolean save(ModelSuiPai suiPai) {
        if (suiPai == null) {
            return false;
        }
        try {
            JsonObject json = RowMapper.toJson(suiPai);
            ContentValues values = RowMapper.toValues(json, COLUMNS);
            // Every saved row gets is_cached_in_database 1, whatever the model holds.
            values.put("is_cached_in_database", 1);
            String databaseId = values.getAsString("database_id");
            // Without a database_id no old row is removed, so saving such a draft twice leaves two
            // rows.
            if (databaseId != null) {
                RowMapper.db().delete(TABLE, "database_id = ?", new String[]{databaseId});
            }
            // SQLiteDatabase.insert returns -1 on failure, which is reported as false.
            return RowMapper.db().insert(TABLE, null, values) != -1;
        } catch (RuntimeException e) {
            Logger.logError(TAG, "save failed: " + e.getMessage());
            return false;
        }
    }

    /** 当前用户还没发出去的草稿（上传中和上传失败的），新的在前 */
    public static List<ModelSuiPai> getSendingList() {
        List<ModelSuiPai> list = new ArrayList<>();
        // Rows of other users stay in the table but are not listed. Ties on create_time are
        // ordered by newest _id.
        Cursor cursor = RowMapper.db().query(TABLE, null, "uid = ?",
                new String[]{UserDataStore.getInstance().getUid()}, null, null, "create_time desc, _id desc");
        try {
            while (cursor.moveToNext()) {
                ModelSuiPai suiPai = RowMapper.rowToModel(cursor, ModelSuiPai.class, "image_data");
                if (suiPai != null) {
                    list.add(suiPai);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 按 database_id 读取草稿，没有时为 null */
    public static ModelSuiPai getByDatabaseId(long databaseId) {
        Cursor cursor = RowMapper.db().query(TABLE, null, "database_id = ?",
                new String[]{String.valueOf(databaseId)}, null, null, null, "1");
        try {
            // A row that cannot be read also gives null, the same result as a missing row.
            return cursor.moveToFirst() ? RowMapper.rowToModel(cursor, ModelSuiPai.class, "image_data") : null;
        } finally {
            cursor.close();
        }
    }

    /** 更新上传状态：1 上传中，2 上传失败 */
    public static void updateStatus(long databaseId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        update(databaseId, values);
    }

    /** 更新图片列表（压缩后的路径等） */
    public static void updateImages(long databaseId, Object imageData) {
        ContentValues values = new ContentValues();
        // The whole list is written as Json text and replaces the stored one.
        values.put("image_data", JsonHelper.getGson().toJson(imageData));
        update(databaseId, values);
    }

    /** 文字内容上传成功后记下服务端返回的 id */
    public static void updateTextId(long databaseId, Object textId) {
        ContentValues values = new ContentValues();
        // A null id stores SQL NULL, which reads back as an absent field.
        values.put("id", textId == null ? null : String.valueOf(textId));
        update(databaseId, values);
    }

    /** 记下已上传到第几张图片（服务端序号，从 1 开始） */
    public static void updateUploadingIndex(long databaseId, int index) {
        ContentValues values = new ContentValues();
        // For example, an index of 3 records that images up to server number 3 are uploaded.
        values.put("img_uploading_index", index);
        update(databaseId, values);
    }

    /** 上传完成后删除草稿 */
    public static void delete(long databaseId) {
        RowMapper.db().delete(TABLE, "database_id = ?", new String[]{String.valueOf(databaseId)});
    }

    /** 删除全部草稿 */
    public static void clearAll() {
        RowMapper.db().delete(TABLE, null, null);
    }

    private static void update(long databaseId, ContentValues values) {
        // Every update matches database_id as text. An id with no row changes nothing and raises
        // no error.
        RowMapper.db().update(TABLE, values, "database_id = ?", new String[]{String.valueOf(databaseId)});
    }
}
