/*
 * Stores response text keyed by a request string in the user_chche table, using the database
 * helper inherited from DBManager. It supports insert, lookup, update, an existence check and
 * clearing the whole table. saveCaChe always inserts a new row, so saving a key that is already
 * present adds a second row instead of replacing the first.
 */
package com.dorraria.r2.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorraria.r2.service.DBManager;

public class CaCheDBManager extends DBManager {
	public CaCheDBManager(Context mContext) {
		super(mContext);
	}
	//保存缓存
	public void saveCaChe(String url_params, String json) {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url_params", url_params);
		values.put("json", json);
		
		mSQLiteDatabase.insert("user_chche", null, values);

	}
	//根据url_params查json
	public String getCachebyJson(String url_params) {
		String json = null;
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		// If several rows share the key, the loop overwrites json on each pass, so the last row
		// the cursor returns wins. With no match the method returns null.
		Cursor cursor = mSQLiteDatabase.query("user_chche", new String[]{"json"}, "url_params=?", new String[]{url_params}, null, null, null);
		while (cursor.moveToNext()) {
			json =cursor.getString(cursor.getColumnIndex("json"));
		}
		cursor.close();
		return json;
	}
	//跟新json
	public void UpdateCachebyUrl(String url_params, String json) {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("json", json);
		// Rewrites json on every row whose url_params equals the key. A key with no row is left
		// absent, since update never inserts.
		mSQLiteDatabase.update("user_chche", values,  "url_params=?", new String[]{url_params});
	}
	/**
	 * 判断缓存是否存在
	 */
	public boolean isExists(String url_params) {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("user_chche", new String[]{"json"}, "url_params=?", new String[]{url_params},  null, null, null);
		int rows = cursor.getCount();
		cursor.close();
		return rows > 0;
	}
	//删除全部缓存
	public void deleteCache() {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		// The null where clause removes every row in user_chche, not just the rows for one key.
		mSQLiteDatabase.delete("user_chche", null, null);
	}

	public void closeDB() {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getWritableDatabase();
		mSQLiteDatabase.close();
	}


}
