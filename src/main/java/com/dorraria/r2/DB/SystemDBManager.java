/*
 * Stores a configuration text and its integer version in the system_value table through the
 * inherited mDetailDB, with methods to insert, read and overwrite them. Reads take the last row
 * the query yields and return null for content and 0 for version when the table is empty. The
 * update methods have no WHERE clause, so they change every row, and UpdateSystemValueVersion
 * reports through its return value whether any row existed.
 */
package com.dorraria.r2.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorraria.r2.service.DBManager;

public class SystemDBManager extends DBManager {

	public SystemDBManager(Context mContext) {
		super(mContext);
	}

	/**
	 * Inserts a new row on each call without removing earlier ones, so the getters then read
	 * whichever row comes last.
	 */
	public void saveSystemValue(String content, int version) {
		SQLiteDatabase database = mDetailDB.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("version", version);
		database.insert("system_value", null, values);
	}

	/**
	 * 查询系统配置内容
	 */
	public String getSystemValue() {
		SQLiteDatabase database = mDetailDB.getReadableDatabase();
		Cursor cursor = database.query("system_value", new String[] { "content" }, null, null, null, null, null);
		String content = null;
		while (cursor.moveToNext()) {
			content = cursor.getString(cursor.getColumnIndex("content"));
		}
		cursor.close();
		return content;
	}

	/**
	 * 查询系统配置版本
	 */
	public int getSystemValueVersion() {
		SQLiteDatabase database = mDetailDB.getReadableDatabase();
		Cursor cursor = database.query("system_value", new String[] { "version" }, null, null, null, null, null);
		int content = 0;
		while (cursor.moveToNext()) {
			content = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		return content;
	}
	public void UpdateSystemValue(String contentdb,int version){
		SQLiteDatabase database = mDetailDB.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("content", contentdb);
		values.put("version", version);
		database.update("system_value", values, null, null);
	}
	public boolean UpdateSystemValueVersion(int version){
		SQLiteDatabase database = mDetailDB.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("version", version);
		boolean isflag = false;
		int cursor = database.update("system_value", values, null, null);
		// update returns the number of rows changed; 0 means the table is empty, so false tells
		// the caller that no stored version was changed.
		if (cursor >0) {
			isflag = true;
		}
		return isflag;

	}
	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		SQLiteDatabase database = mDetailDB.getWritableDatabase();
		database.close();
	}
}
