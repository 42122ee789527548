/*
 * Persists a user profile as rows in the user_english table. saveLogin inserts every field of a
 * UserAllInfo, getUserAllInfo reads rows back into one object, UpdateLogin rewrites every row,
 * isExists counts rows and deleteLoginInfo clears the table. Column names and UserAllInfo
 * accessors are paired by hand in three places (insert, update and read), so a new field must be
 * added to all three and to the table's columns.
 */
package com.dorraria.r2.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.service.DBManager;

/**
 * Extends DBManager, whose mDetailDB field supplies the readable and writable SQLite handles used
 * by each method here.
 */
public class EnglishDBManager extends DBManager {
	public EnglishDBManager(Context mContext) {
		super(mContext);
	}

	/**
	 * Inserts a new row even when one already exists, so the table can hold several profiles, and
	 * the readers below do not pick one by key. The values map gets 36 entries, one for each
	 * column name listed in getUserAllInfo.
	 */
	public void saveLogin(UserAllInfo userAllInfo) {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("token", userAllInfo.getToken());
		values.put("phoneNumber", userAllInfo.getPhoneNumber());
		values.put("headerImage", userAllInfo.getHeaderImage());
		values.put("userName", userAllInfo.getUserName());
		values.put("userAge", userAllInfo.getUserAge());
		values.put("userSex", userAllInfo.getUserSex());
		values.put("userOverseas", userAllInfo.getUserOverseas());
		values.put("userPlace", userAllInfo.getUserPlace());
		values.put("userid", userAllInfo.getUserid());
		values.put("interpretType", userAllInfo.getInterpretType());
		values.put("languages", userAllInfo.getLanguages());
		values.put("industry", userAllInfo.getIndustry());
		values.put("baseSalary", userAllInfo.getBaseSalary());
		values.put("workType", userAllInfo.getWorkType());
		values.put("jiaochuanmoney", userAllInfo.getJiaochuanmoney());
		values.put("tongchuanmoney", userAllInfo.getTongchuanmoney());
		values.put("education1", userAllInfo.getEducation1());
		values.put("inTime1", userAllInfo.getInTime1());
		values.put("outTime1", userAllInfo.getOutTime1());
		values.put("school1", userAllInfo.getSchool1());
		values.put("major1", userAllInfo.getMajor1());
		values.put("education2", userAllInfo.getEducation2());
		values.put("inTime2", userAllInfo.getInTime2());
		values.put("outTime2", userAllInfo.getOutTime2());
		values.put("school2", userAllInfo.getSchool2());
		values.put("major2", userAllInfo.getMajor2());
		values.put("image", userAllInfo.getImage());
		values.put("audio", userAllInfo.getAudio());
		values.put("video", userAllInfo.getVideo());
		values.put("videoImage", userAllInfo.getVideoImage());
		values.put("step1", userAllInfo.getStep1());
		values.put("step2", userAllInfo.getStep2());
		values.put("step3", userAllInfo.getStep3());
		values.put("userPhoneNumber", userAllInfo.getUserPhoneNumber());
		// The column is spelled ischecked in lower case while the getter is getIsChecked; the read
		// path uses the same lower-case name.
		values.put("ischecked", userAllInfo.getIsChecked());
		// The getter getIndex maps to the column currentIndex, not to a column named index.
		values.put("currentIndex", userAllInfo.getIndex());
		// The row id that insert returns is not used here.
		mSQLiteDatabase.insert("user_english", null, values);
	}

	/**
	 * Copies the columns of the table into one newly built UserAllInfo and returns it. With an
	 * empty table the loop never runs, so the caller gets the object in its freshly constructed
	 * state rather than null.
	 */
	public UserAllInfo getUserAllInfo() {
		UserAllInfo userAllInfo=new UserAllInfo();
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		// Queries with no selection, grouping, order or limit, so every stored row comes back.
		Cursor cursor = mSQLiteDatabase.query("user_english", new String[]{"token",
				"phoneNumber", "headerImage", "userName",
				"userAge", "userSex", "userOverseas",
				"userPlace", "userid",
				"interpretType", "languages", "industry",
				"baseSalary", "workType", "jiaochuanmoney",
				"tongchuanmoney", "education1", "inTime1",
				"outTime1", "school1", "major1",
				"education2", "inTime2", "outTime2",
				"school2", "major2", "image",
				"audio", "video", "videoImage",
				"step1", "step2", "step3",
				"userPhoneNumber", "ischecked",
				"currentIndex"
		}, null, null, null, null, null);
		// Each row overwrites all 36 fields, so with several rows the result holds the row the
		// cursor yields last. For example, two rows give the values of whichever row comes second
		// in the cursor.
		while (cursor.moveToNext()) {
			// Every value is read as a string. getColumnIndex returns -1 for a name missing from
			// the projection above, so each name used here must also be in that list.
			userAllInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
			userAllInfo.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
			userAllInfo.setHeaderImage(cursor.getString(cursor.getColumnIndex("headerImage")));
			userAllInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			userAllInfo.setUserAge(cursor.getString(cursor.getColumnIndex("userAge")));
			userAllInfo.setUserSex(cursor.getString(cursor.getColumnIndex("userSex")));
			userAllInfo.setUserOverseas(cursor.getString(cursor.getColumnIndex("userOverseas")));
			userAllInfo.setUserPlace(cursor.getString(cursor.getColumnIndex("userPlace")));
			userAllInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
			userAllInfo.setInterpretType(cursor.getString(cursor.getColumnIndex("interpretType")));
			userAllInfo.setLanguages(cursor.getString(cursor.getColumnIndex("languages")));
			userAllInfo.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
			userAllInfo.setBaseSalary(cursor.getString(cursor.getColumnIndex("baseSalary")));
			userAllInfo.setWorkType(cursor.getString(cursor.getColumnIndex("workType")));
			userAllInfo.setJiaochuanmoney(cursor.getString(cursor.getColumnIndex("jiaochuanmoney")));
			userAllInfo.setTongchuanmoney(cursor.getString(cursor.getColumnIndex("tongchuanmoney")));
			userAllInfo.setEducation1(cursor.getString(cursor.getColumnIndex("education1")));
			userAllInfo.setInTime1(cursor.getString(cursor.getColumnIndex("inTime1")));
			userAllInfo.setOutTime1(cursor.getString(cursor.getColumnIndex("outTime1")));
			userAllInfo.setSchool1(cursor.getString(cursor.getColumnIndex("school1")));
			userAllInfo.setMajor1(cursor.getString(cursor.getColumnIndex("major1")));
			userAllInfo.setEducation2(cursor.getString(cursor.getColumnIndex("education2")));
			userAllInfo.setInTime2(cursor.getString(cursor.getColumnIndex("inTime2")));
			userAllInfo.setOutTime2(cursor.getString(cursor.getColumnIndex("outTime2")));
			userAllInfo.setSchool2(cursor.getString(cursor.getColumnIndex("school2")));
			userAllInfo.setMajor2(cursor.getString(cursor.getColumnIndex("major2")));
			userAllInfo.setImage(cursor.getString(cursor.getColumnIndex("image")));
			userAllInfo.setAudio(cursor.getString(cursor.getColumnIndex("audio")));
			userAllInfo.setVideo(cursor.getString(cursor.getColumnIndex("video")));
			userAllInfo.setVideoImage(cursor.getString(cursor.getColumnIndex("videoImage")));
			userAllInfo.setStep1(cursor.getString(cursor.getColumnIndex("step1")));
			userAllInfo.setStep2(cursor.getString(cursor.getColumnIndex("step2")));
			userAllInfo.setStep3(cursor.getString(cursor.getColumnIndex("step3")));
			userAllInfo.setUserPhoneNumber(cursor.getString(cursor.getColumnIndex("userPhoneNumber")));
			userAllInfo.setIsChecked(cursor.getString(cursor.getColumnIndex("ischecked")));
			userAllInfo.setIndex(cursor.getString(cursor.getColumnIndex("currentIndex")));
		}
		cursor.close();
		return userAllInfo==null?null:userAllInfo;
	}

	/**
	 * 判断登录信息在数据库中是否存在
	 */
	public boolean isExists() {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("user_english", new String[]{"token",
				"phoneNumber", "headerImage", "userName",
				"userAge", "userSex", "userOverseas",
				"userPlace", "userid","interpretType",
				"languages", "industry", "baseSalary",
				"workType", "jiaochuanmoney", "tongchuanmoney",
				"education1", "inTime1", "outTime1",
				"school1", "major1", "education2",
				"inTime2", "outTime2", "school2",
				"major2", "image", "audio",
				"video", "videoImage", "step1",
				"step2", "step3", "userPhoneNumber"
		}, null, null, null, null, null);
		int rows = cursor.getCount();
		cursor.close();
		return rows > 0;
	}

	//删除登录信息
	public void deleteLoginInfo() {
		// Deletes every row because there is no where clause. Afterwards isExists returns false,
		// and getUserAllInfo returns an object with no fields filled from the database.
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		mSQLiteDatabase.delete("user_english", null, null);
	}

	/**
	 * 修改userallinfo数据
	 */
	public void UpdateLogin(UserAllInfo userAllInfo){
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("token", userAllInfo.getToken());
		values.put("phoneNumber", userAllInfo.getPhoneNumber());
		values.put("headerImage", userAllInfo.getHeaderImage());
		values.put("userName", userAllInfo.getUserName());
		values.put("userAge", userAllInfo.getUserAge());
		values.put("userSex", userAllInfo.getUserSex());
		values.put("userOverseas", userAllInfo.getUserOverseas());
		values.put("userPlace", userAllInfo.getUserPlace());
		values.put("userid", userAllInfo.getUserid());
		values.put("interpretType", userAllInfo.getInterpretType());
		values.put("languages", userAllInfo.getLanguages());
		values.put("industry", userAllInfo.getIndustry());
		values.put("baseSalary", userAllInfo.getBaseSalary());
		values.put("workType", userAllInfo.getWorkType());
		values.put("jiaochuanmoney", userAllInfo.getJiaochuanmoney());
		values.put("tongchuanmoney", userAllInfo.getTongchuanmoney());
		values.put("education1", userAllInfo.getEducation1());
		values.put("inTime1", userAllInfo.getInTime1());
		values.put("outTime1", userAllInfo.getOutTime1());
		values.put("school1", userAllInfo.getSchool1());
		values.put("major1", userAllInfo.getMajor1());
		values.put("education2", userAllInfo.getEducation2());
		values.put("inTime2", userAllInfo.getInTime2());
		values.put("outTime2", userAllInfo.getOutTime2());
		values.put("school2", userAllInfo.getSchool2());
		values.put("major2", userAllInfo.getMajor2());
		values.put("image", userAllInfo.getImage());
		values.put("audio", userAllInfo.getAudio());
		values.put("video", userAllInfo.getVideo());
		values.put("videoImage", userAllInfo.getVideoImage());
		values.put("step1", userAllInfo.getStep1());
		values.put("step2", userAllInfo.getStep2());
		values.put("step3", userAllInfo.getStep3());
		values.put("userPhoneNumber", userAllInfo.getUserPhoneNumber());
		values.put("ischecked", userAllInfo.getIsChecked());
		values.put("currentIndex", userAllInfo.getIndex());
		mSQLiteDatabase.update("user_english", values,null,null);
	}

	/**
	 * Closes the database handle from the inherited helper. EnglishManager calls this after
	 * saveLogin and the reload that follows it.
	 */
	public void closeDB() {
		SQLiteDatabase mSQLiteDatabase = mDetailDB.getWritableDatabase();
		mSQLiteDatabase.close();
	}


}
