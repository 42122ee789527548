/*
 * Stores the signed-in user's profile as rows of the user_login table, reached through the
 * mDetailDB helper inherited from DBManager, and maps each column to and from a UserAllInfo field
 * of the same name. saveLogin adds a row, UpdateLogin overwrites every row, deleteLoginInfo clears
 * the table, isExists reports whether any row is present, and getUserAllInfo reads the table back
 * into one object. saveLogin never removes old rows, so keeping a single stored user depends on
 * the caller deleting before saving or updating instead. LoginManager drives these calls and
 * caches the result.
 */
package com.dorraria.r2.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.service.DBManager;

public class LoginDBManager extends DBManager {

    /**
     * LoginManager builds a new instance of this class for each of its operations, passing the
     * application context from AppInit.
     */
    public LoginDBManager(Context mContext) {
        super(mContext);
    }


    /**
     * Inserts one new row holding every field of userAllInfo and does not replace an existing row,
     * so two calls leave two rows and getUserAllInfo then returns whichever row the query yields
     * last. The column names here must match those read in getUserAllInfo and written in
     * UpdateLogin.
     */
    public void saveLogin(UserAllInfo userAllInfo) {
        SQLiteDatabase database = mDetailDB.getWritableDatabase();
        // Keys are column names of user_login; a getter that returns null stores SQL NULL in that
        // column.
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
        values.put("isVuser", userAllInfo.getIsVuser());
        values.put("percent", userAllInfo.getPercent());
        values.put("logoimage", userAllInfo.getLogoimage());
        values.put("realusername", userAllInfo.getRealusername());
        values.put("bgimage", userAllInfo.getBgimage());
        // The insert result (the new row id, or -1 on failure) is not returned, so the caller is
        // not told whether the row was written.
        database.insert("user_login", null, values);
    }


    /**
     * 查询登录用户信息
     */
    public UserAllInfo getUserAllInfo() {
        // Starts from an empty object, so when user_login has no rows the method returns this
        // blank UserAllInfo rather than null; isExists, not a null check, tells whether a login is
        // stored.
        UserAllInfo userAllInfo = new UserAllInfo();
        SQLiteDatabase database = mDetailDB.getReadableDatabase();
        // No selection or ordering is given, so every row of user_login is read in the order
        // SQLite returns it. Each name the loop looks up must appear in this projection, because
        // getColumnIndex returns -1 for a column that was not selected and reading index -1
        // throws. The entry "userPhoneNumber,isVuser" is placed into the SELECT list as written,
        // so it selects both columns.
        Cursor cursor = database.query("user_login", new String[] {"token", "phoneNumber", "headerImage", "userName", "userAge",
                        "userSex", "userOverseas", "userPlace", "userid", "interpretType", "languages", "industry", "baseSalary",
                        "workType", "jiaochuanmoney", "tongchuanmoney", "education1", "inTime1", "outTime1", "school1", "major1",
                        "education2", "inTime2", "outTime2", "school2", "major2", "image", "audio", "video", "videoImage",
                        "step1", "step2", "step3", "userPhoneNumber,isVuser", "percent","logoimage","realusername","bgimage"},
                null, null, null, null, null);
        // Each row overwrites every field, so with several rows the result holds only the last row
        // visited. For example, after two saveLogin calls with tokens A and B and no delete in
        // between, the returned token is whichever of the two rows the cursor reaches second.
        while (cursor.moveToNext()) {
            userAllInfo.setToken((cursor.getString(cursor.getColumnIndex("token"))));
            // The order of these setters does not follow the projection and does not need to,
            // because each value is found by column name rather than position.
            userAllInfo.setIsVuser((cursor.getString(cursor.getColumnIndex("isVuser"))));
            userAllInfo.setPhoneNumber((cursor.getString(cursor.getColumnIndex("phoneNumber"))));
            userAllInfo.setHeaderImage((cursor.getString(cursor.getColumnIndex("headerImage"))));
            userAllInfo.setUserName((cursor.getString(cursor.getColumnIndex("userName"))));
            userAllInfo.setUserAge((cursor.getString(cursor.getColumnIndex("userAge"))));
            userAllInfo.setUserSex((cursor.getString(cursor.getColumnIndex("userSex"))));
            userAllInfo.setUserOverseas((cursor.getString(cursor.getColumnIndex("userOverseas"))));
            userAllInfo.setUserPlace((cursor.getString(cursor.getColumnIndex("userPlace"))));
            userAllInfo.setUserid((cursor.getString(cursor.getColumnIndex("userid"))));
            userAllInfo.setInterpretType((cursor.getString(cursor.getColumnIndex("interpretType"))));
            userAllInfo.setLanguages((cursor.getString(cursor.getColumnIndex("languages"))));
            userAllInfo.setIndustry((cursor.getString(cursor.getColumnIndex("industry"))));
            userAllInfo.setBaseSalary((cursor.getString(cursor.getColumnIndex("baseSalary"))));
            userAllInfo.setWorkType((cursor.getString(cursor.getColumnIndex("workType"))));
            userAllInfo.setJiaochuanmoney((cursor.getString(cursor.getColumnIndex("jiaochuanmoney"))));
            userAllInfo.setTongchuanmoney((cursor.getString(cursor.getColumnIndex("tongchuanmoney"))));
            userAllInfo.setEducation1((cursor.getString(cursor.getColumnIndex("education1"))));
            userAllInfo.setInTime1((cursor.getString(cursor.getColumnIndex("inTime1"))));
            userAllInfo.setOutTime1((cursor.getString(cursor.getColumnIndex("outTime1"))));
            userAllInfo.setSchool1((cursor.getString(cursor.getColumnIndex("school1"))));
            userAllInfo.setMajor1((cursor.getString(cursor.getColumnIndex("major1"))));
            userAllInfo.setEducation2((cursor.getString(cursor.getColumnIndex("education2"))));
            userAllInfo.setInTime2((cursor.getString(cursor.getColumnIndex("inTime2"))));
            userAllInfo.setOutTime2((cursor.getString(cursor.getColumnIndex("outTime2"))));
            userAllInfo.setSchool2((cursor.getString(cursor.getColumnIndex("school2"))));
            userAllInfo.setMajor2((cursor.getString(cursor.getColumnIndex("major2"))));
            userAllInfo.setImage((cursor.getString(cursor.getColumnIndex("image"))));
            userAllInfo.setAudio((cursor.getString(cursor.getColumnIndex("audio"))));
            userAllInfo.setVideo((cursor.getString(cursor.getColumnIndex("video"))));
            userAllInfo.setVideoImage((cursor.getString(cursor.getColumnIndex("videoImage"))));
            userAllInfo.setStep1((cursor.getString(cursor.getColumnIndex("step1"))));
            userAllInfo.setStep2((cursor.getString(cursor.getColumnIndex("step2"))));
            userAllInfo.setStep3((cursor.getString(cursor.getColumnIndex("step3"))));
            userAllInfo.setUserPhoneNumber((cursor.getString(cursor.getColumnIndex("userPhoneNumber"))));
            userAllInfo.setPercent((cursor.getString(cursor.getColumnIndex("percent"))));
            userAllInfo.setLogoimage((cursor.getString(cursor.getColumnIndex("logoimage"))));
            userAllInfo.setRealusername((cursor.getString(cursor.getColumnIndex("realusername"))));
            userAllInfo.setBgimage((cursor.getString(cursor.getColumnIndex("bgimage"))));
        }
        // Closing the cursor does not affect the returned object, since every value was already
        // copied out with getString.
        cursor.close();
        if (userAllInfo == null) {
            userAllInfo = null;
        }
        return userAllInfo;
    }

    /**
     * 查询是否存在登录记录
     */
    public boolean isExists( ) {
        // Requests the same columns as getUserAllInfo but reads no values; only the row count
        // matters, so any row, even one whose columns are all NULL, counts as a stored login.
        SQLiteDatabase database = mDetailDB.getReadableDatabase();
        Cursor cursor = database.query("user_login", new String[] {"token", "phoneNumber", "headerImage", "userName", "userAge",
                        "userSex", "userOverseas", "userPlace", "userid", "interpretType", "languages", "industry", "baseSalary",
                        "workType", "jiaochuanmoney", "tongchuanmoney", "education1", "inTime1", "outTime1", "school1", "major1",
                        "education2", "inTime2", "outTime2", "school2", "major2", "image", "audio", "video", "videoImage",
                        "step1", "step2", "step3", "userPhoneNumber", "isVuser","logoimage","realusername","bgimage"}, null, null, null, null,
                 null);
        int num = cursor.getCount();
        cursor.close();
        // True for one or more rows, false for an empty table.
        return num > 0 ? true : false;
    }

    /**
     * Writes every field of userAllInfo over the stored values. With no WHERE clause the update
     * applies to all rows, so several stored rows all become copies of this one. With an empty
     * table nothing is written and no row is created, and the discarded row count hides that case
     * from the caller.
     */
    public void UpdateLogin(UserAllInfo userAllInfo) {
        SQLiteDatabase database = mDetailDB.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("token", userAllInfo.getToken());
        values.put("isVuser", userAllInfo.getIsVuser());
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
        values.put("percent", userAllInfo.getPercent());
        values.put("logoimage", userAllInfo.getLogoimage());
        values.put("realusername", userAllInfo.getRealusername());
        values.put("bgimage", userAllInfo.getBgimage());
        database.update("user_login", values, null, null);
    }


    /**
     * Removes all rows of user_login, after which isExists returns false and getUserAllInfo
     * returns a blank object.
     */
    public void deleteLoginInfo() {
        SQLiteDatabase database = mDetailDB.getReadableDatabase();
        Log.v("zoulema-----Info", "走了Info");
        database.delete("user_login", null, null);
    }


    /**
     * Closes the database handle taken from mDetailDB; LoginManager.saveOrUpdate calls this only
     * after re-reading the saved row, so the read happens before the close.
     */
    public void closeDB() {
        SQLiteDatabase database = mDetailDB.getWritableDatabase();
        database.close();
    }
}
