/*
 * Records file uploads in the user_file_up table, one row per FileUpbean holding the user id, uri,
 * file path, type and a flag. Rows are added by saveFileUp, looked up by uri, listed into a set
 * the caller supplies, and removed by matching four of the five columns. The flag is stored as an
 * integer and read back as true for any non-zero value.
 */
package com.dorraria.r2.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorraria.r2.service.DBManager;
import com.dorraria.r2.service.FileUpbean;

import java.util.Set;

public class FileUpDBManager extends DBManager {

	public FileUpDBManager(Context mContext) {
		super(mContext);
	}

	public void saveFileUp(FileUpbean mFileUpbean) {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The column name is spelled uesrId, and the table and the queries below must use exactly
		// that spelling.
		values.put("uesrId",mFileUpbean.getUesrId());
		values.put("uri", mFileUpbean.getUri());
		values.put("filePath", mFileUpbean.getFilePath());
		values.put("fileType", mFileUpbean.getFileType());
		// SQLite stores a boolean from ContentValues as 1 or 0, and the readers turn that back
		// into true or false.
		values.put("isPercent", mFileUpbean.isPercent());
		mSQLiteDatabase.insert("user_file_up", null, values);
	}
	/**
	 * 是否存在上传文件
	 */
	public boolean hasFileUpExist() {
		// Becomes true as soon as the table holds at least one row; only whether a first row
		// exists matters, not the filePath value.
		boolean mBoolean = false;
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("user_file_up", new String[] { "filePath" },null, null, null, null, null);
		if (cursor.moveToFirst()) {
			mBoolean = true;
		}
		cursor.close();
		return mBoolean;
	}

	/**
	 * Returns null for a null or empty uri, when no row matches, or when an exception is raised
	 * during the query. If several rows share one uri, the first row the cursor returns is used.
	 */
	public FileUpbean getFileUp(String uri) {
		FileUpbean mFileUpbean = null;
		if (!TextUtils.isEmpty(uri)) {
			try {
				SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
				Cursor cursor = mSQLiteDatabase.query("user_file_up",new String[] {"uesrId", "uri",
						"filePath", "fileType",
						"isPercent" }, "uri=?",
						new String[] { uri }, null, null, null);
				if (cursor.moveToFirst()) {
					mFileUpbean = new FileUpbean();
					mFileUpbean.setUesrId(cursor.getString(cursor.getColumnIndex("uesrId")));
					mFileUpbean.setUri(cursor.getString(cursor.getColumnIndex("uri")));
					mFileUpbean.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
					mFileUpbean.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
					mFileUpbean.setPercent(cursor.getInt(cursor.getColumnIndex("isPercent")) == 0 ? false: true);
				}
				cursor.close();
			} catch (Exception e) {
			}
		}
		return mFileUpbean;
	}

	/**
	 * Adds to the given set rather than returning a new collection. Whether a row equal to an
	 * existing element is kept depends on how FileUpbean defines equals and hashCode.
	 */
	public void getFileUpDBList(Set<FileUpbean> urilist) {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("user_file_up",new String[] {"uesrId", "uri",
				"filePath", "fileType", "isPercent"}, null, null, null,null, null);
		while (cursor.moveToNext()) {
			FileUpbean mFileUpbean = new FileUpbean();
			mFileUpbean.setUesrId(cursor.getString(cursor.getColumnIndex("uesrId")));
			mFileUpbean.setUri(cursor.getString(cursor.getColumnIndex("uri")));
			mFileUpbean.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
			mFileUpbean.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
			mFileUpbean.setPercent(cursor.getInt(cursor.getColumnIndex("isPercent")) == 0 ? false: true);
			urilist.add(mFileUpbean);
		}
		cursor.close();
	}
	
	public boolean deleteFileUp(FileUpbean mFileUpbean) {
		boolean mBoolean = false;
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		// Matches on user id, uri, path and type but not the flag, so every row with those four
		// values is deleted. fileType is passed as its decimal string, for example 2 becomes "2".
		// A null among the four values makes the argument binding throw.
		int r = mSQLiteDatabase.delete("user_file_up","uesrId=? and uri=? and filePath=? and fileType=?", new String[] {mFileUpbean.getUesrId(),mFileUpbean.getUri(),mFileUpbean.getFilePath(),String.valueOf(mFileUpbean.getFileType())});
		if (r >= 0) {
			mBoolean = true;
		}
		return mBoolean;
	}
	public void closeDB() {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getWritableDatabase();
		mSQLiteDatabase.close();
	}

	

}
