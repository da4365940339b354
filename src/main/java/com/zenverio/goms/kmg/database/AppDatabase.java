/*
 * Keeps one shared SQLite helper for goms_app.db and hands out one DAO object per table. Four
 * cache tables share a key/json shape and are created in a loop in onCreate; the audio upload
 * table is keyed by url. The inner DAO classes are non-static, so they call the helper's
 * getReadableDatabase/getWritableDatabase directly, and the file is opened on the first such call,
 * not when the helper is built.
 */
package com.zenverio.goms.kmg.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenverio.goms.kmg.model.json.AudioUploadModel;

/**
 * 航班、分机号、进出港列表和录音上传记录的本地缓存库（goms_app.db）。
 * <p>
 * 航班类的表按键存 Json（key、json 两列）；录音表按地址记下本地文件和 OSS 上的对象名。
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "goms_app.db";
    /**
     * onUpgrade does nothing, so raising this number without adding upgrade steps leaves existing
     * tables as they are, because SQLiteOpenHelper does not rerun onCreate on an upgrade.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_FLIGHT = "t_flight";
    private static final String TABLE_EXTENSION = "t_extension";
    private static final String TABLE_ARRIVAL = "t_arrival";
    private static final String TABLE_DEPARTURE = "t_departure";
    private static final String TABLE_AUDIO_UPLOAD = "t_audio_upload";

    /**
     * Set only inside the synchronized getDatabase.
     */
    private static AppDatabase instance;

    /**
     * Each DAO is built with this helper and holds only a table name; it gets a connection on each
     * call.
     */
    private final TableDao flightDao = new TableDao(TABLE_FLIGHT);
    private final TableDao extensionDao = new TableDao(TABLE_EXTENSION);
    private final TableDao arrivalDao = new TableDao(TABLE_ARRIVAL);
    private final TableDao departureDao = new TableDao(TABLE_DEPARTURE);
    private final AudioUploadDao audioUploadDao = new AudioUploadDao();

    private AppDatabase(Context context) {
        // The application context keeps the shared helper from holding on to whichever Activity or
        // Service asked for it first.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that two threads calling this at first use cannot create two helpers on the
     * same file. The context matters only on the first call; later calls return the existing
     * instance.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context);
        }
        return instance;
    }

    /**
     * Same instance as getDatabase.
     */
    public static AppDatabase getInstance(Context context) {
        return getDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{TABLE_FLIGHT, TABLE_EXTENSION, TABLE_ARRIVAL, TABLE_DEPARTURE}) {
            // Because key is unique, each cache key has at most one row. _id, declared integer
            // primary key, is SQLite's rowid.
            db.execSQL("create table " + table + "(_id integer primary key, key text unique, json text)");
        }
        // Using url as the primary key limits each address to one record, which save's
        // CONFLICT_REPLACE relies on. The upload flag is stored as an integer, 0 or 1.
        db.execSQL("create table " + TABLE_AUDIO_UPLOAD + "(url text primary key, audio_original_path text,"
                + " oss_upload_object text, time integer, is_audio_upload integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第 1 版
    }

    public TableDao getFlightDao() {
        return flightDao;
    }

    public TableDao getExtensionDao() {
        return extensionDao;
    }

    public TableDao getArrivalDao() {
        return arrivalDao;
    }

    public TableDao getDepartureDao() {
        return departureDao;
    }

    public AudioUploadDao audioUploadDao() {
        return audioUploadDao;
    }

    /** 按键存 Json 的缓存表 */
    public class TableDao {
        private final String table;

        TableDao(String table) {
            this.table = table;
        }

        /** 清空 */
        public void deleteAll() {
            // A null where clause deletes every row but keeps the table.
            getWritableDatabase().delete(table, null, null);
        }
    }

    /** 录音上传记录 */
    public class AudioUploadDao {

        /** 按地址找录音记录，没有时为 null */
        public AudioUploadModel findByUrl(String url) {
            // A null url returns early, so null is never passed as a bind argument.
            if (url == null) {
                return null;
            }
            Cursor cursor = getReadableDatabase().query(TABLE_AUDIO_UPLOAD, null, "url = ?", new String[]{url},
                    null, null, null, "1");
            try {
                // No matching row returns null; the finally block still closes the cursor.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                AudioUploadModel model = new AudioUploadModel();
                model.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                model.setOssUploadObject(cursor.getString(cursor.getColumnIndexOrThrow("oss_upload_object")));
                // url 已有，设路径时不会生成新地址
                model.setAudioOriginalPath(cursor.getString(cursor.getColumnIndexOrThrow("audio_original_path")));
                model.setTime(cursor.getInt(cursor.getColumnIndexOrThrow("time")));
                // A stored 0 reads as false; any other integer reads as true.
                model.setAudioUpload(cursor.getInt(cursor.getColumnIndexOrThrow("is_audio_upload")) != 0);
                return model;
            } finally {
                cursor.close();
            }
        }

        /** 记下（或更新）一条录音：地址、本地文件、OSS 对象名、秒数 */
        public void save(AudioUploadModel model) {
            // A missing or empty url writes nothing and reports nothing.
            if (model == null || model.getUrl() == null || model.getUrl().isEmpty()) {
                return;
            }
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("url", model.getUrl());
            values.put("audio_original_path", model.getAudioOriginalPath());
            values.put("oss_upload_object", model.getOssUploadObject());
            // A null time is stored as 0, so findByUrl reads 0 back, not null.
            values.put("time", model.getTime() == null ? 0 : model.getTime());
            values.put("is_audio_upload", model.isAudioUpload() ? 1 : 0);
            // On an existing url the old row is replaced as a whole, so any field left null in the
            // model becomes null in the stored row.
            getWritableDatabase().insertWithOnConflict(TABLE_AUDIO_UPLOAD, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        /** 删掉一条录音记录 */
        public void deleteByUrl(String url) {
            if (url == null) {
                return;
            }
            // A url with no record deletes nothing and does not fail.
            getWritableDatabase().delete(TABLE_AUDIO_UPLOAD, "url = ?", new String[]{url});
        }
    }
}
