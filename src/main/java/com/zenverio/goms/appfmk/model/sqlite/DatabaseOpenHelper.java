/*
 * Opens the app's SQLite database and builds its schema by replaying numbered steps. onCreate
 * calls onUpgrade from version 0, and onUpgrade calls upgradeTo once for each version above the
 * old one up to the new one, so a fresh install and an upgrade follow the same path. getInstance
 * returns a shared helper that is created on first use with the application context, and
 * getDatabase hands out its writable database.
 */
package com.zenverio.goms.appfmk.model.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.util.Logger;

public class DatabaseOpenHelper extends SQLiteOpenHelper{


	private final static String TAG = "DatabaseOpenHelper";
	private final static String DB_NAME = "goms_kmg.db";
	private static DatabaseOpenHelper instance;
	/**
	 * Must match the highest case in upgradeTo: raising it without adding a case makes the walk
	 * reach the default branch and throw.
	 */
	private final static int DB_VERSION = 9;
	
	public static DatabaseOpenHelper getInstance(){
		// Created on the first call and reused afterwards; it uses the application context, so it
		// is not tied to any single screen.
		if (instance == null) {
			instance = new DatabaseOpenHelper(BaseApplication.getAppContext());
		}
		return instance;
	}
	
	private final static int version1 = 1;
	private final static int version2 = 2;
	private final static int version3 = 3;
	private final static int version4 = 4;
	private final static int version5 = 5;
	private final static int version6 = 6;
	private final static int version7 = 7;
	private final static int version8 = 8;
	private final static int version9 = 9;

	public DatabaseOpenHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * 更新对应到XX版本时需要 执行的操作
	 * @param db
	 * @param version
	 */
	private void upgradeTo(SQLiteDatabase db, int version) {
		// A fresh install walks versions 1 to 9. Step 2 drops leftover tables and creates
		// t_group_msg and t_airdrome; steps 3 and 4 each drop and recreate t_group_msg; step 5
		// adds t_group_msg_new and t_sui_pai; step 6 rebuilds t_airdrome. Steps 1, 7, 8 and 9 do
		// nothing.
		switch (version) {
			case version1:
				break;
			case version2:
				db.execSQL(Sqls.DELETE_DIRTY_READ_USER);
				db.execSQL(Sqls.DELETE_DIRTY_READ_ALL_AIRDROME);
				db.execSQL(Sqls.DELETE_DIRTY_READ_INTERNAL_AIRDROMEd);
				db.execSQL(Sqls.DELETE_DIRTY_READ_INTERNATIONAL_AIRDROME);
				db.execSQL(Sqls.DELETE_DIRTY_READ_CONNECTED_AIRDROME);
				db.execSQL(Sqls.CREATE_OLD_VERSION_GROUP_MSG);
				db.execSQL(Sqls.CREATE_AIRDROME);
				break;
			case version3:
			// Version 3 falls through into version 4, so each of them drops and recreates the old
			// group message table, emptying it.
			case version4:
				db.execSQL(Sqls.DELETE_OLD_VERSION_GROUP_MSG);
				db.execSQL(Sqls.CREATE_OLD_VERSION_GROUP_MSG);
				break;
			case version5:
				db.execSQL(Sqls.CREATE_NEW_VERSION_GROUP_MSG);
				db.execSQL(Sqls.CREATE_SUI_PAI);
				break;
			case version6:
				db.execSQL(Sqls.DELETE_AIRDROME);
				db.execSQL(Sqls.CREATE_AIRDROME);
				break;
			case version7:
				break;
			case version8:
				break;
			case version9:
				break;
			default:
				throw new IllegalStateException("不存在的数据库版本号");

		}
	}


	/**
	 * 删除老数据库中的所有表
	 * @param db
	 */
	private void dropAllTables(SQLiteDatabase db) {
		// Drops only the airport table and the newer group message table; t_group_msg and
		// t_sui_pai are left in place.
		db.execSQL(Sqls.DELETE_AIRDROME);
		db.execSQL(Sqls.DELETE_NEW_VERSION_GROUP_MSG);
	}

	/**
	 * 获得可写的Data
	 * @return
	 */
	public SQLiteDatabase getDatabase(){
		return getWritableDatabase();
	}

	/**
	 * 构造函数
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public DatabaseOpenHelper(Context context, String name,
							  SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 创建数据库
     */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//从版本0逐级升级到最新版本
		onUpgrade(db, 0, DB_VERSION);
	}


	/**
	 * 更新数据库
	 * @param db
	 * @param oldVersion
	 * @param newVersion
     */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.printConsole("database version upgrade," +
				"oldVersion=" + oldVersion + "," +
				"newVersion=" + newVersion);
		//遍历版本
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			Logger.logInfo("遍历数据版本","version = "+i);
			upgradeTo(db, i);
		}
	}
	
}
