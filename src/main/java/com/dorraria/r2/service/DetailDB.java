/*
 * Defines the app's local SQLite schema as CREATE TABLE strings and hands them to
 * SQLiteOpenHelper, which opens or creates the database named by Util.getAppPackageName() at
 * version 180. On first open onCreate runs eight statements in order. On any version increase
 * onUpgrade drops tables by name and calls onCreate again, so stored rows are lost rather than
 * migrated. FileUp supplies column names for the user_file_up table.
 */
package com.dorraria.r2.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;

public class DetailDB extends SQLiteOpenHelper {

	/**
	 * Static, so it is computed once when the class loads; Util must be able to return the package
	 * name by then.
	 */
	private static final String DB_NAME = Util.getAppPackageName();

	/**
	 * Raising this number makes the next open run onUpgrade, which wipes and rebuilds the tables
	 * it drops. Lowering it is not handled here, and SQLiteOpenHelper's default downgrade throws.
	 */
	private static final int VERSION = 180;

	/**
	 * The string value, not the constant name, is the table name on disk, so changing it points
	 * every query at a different table.
	 */
	public static final String TABLE_USER_CACHE = "user_chche";
	public static final String TABLE_USER_LOGIN = "user_login";
	public static final String TABLE_USER_VIDEO = "video_cache";
	public static final String TABLE_USER_FRIEND_GROUP = "user_friend_group";
	public static final String TABLE_USER_FILE_UP = "user_file_up";
	public static final String TABLE_USER_SYSTEM_VALUE = "system_value";
	public static final String TABLE_USER_ENGLISH = "user_english";

	public static final String TABLE_USER = "user";

	public DetailDB(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * The name and version arguments are not used; every constructor passes DB_NAME and VERSION,
	 * so all of them open the same database.
	 */
	public DetailDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DB_NAME, factory, VERSION);
	}

	/**
	 * Lint's API-level check is suppressed for the super constructor that takes a
	 * DatabaseErrorHandler.
	 */
	@SuppressLint("NewApi")
	public DetailDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, DB_NAME, factory, VERSION, errorHandler);
	}
	/**
	 * Each constant equals a column name in user_file_up; _ID from BaseColumns is "_id", matching
	 * that table's primary key.
	 */
	public static final class FileUp implements BaseColumns {
		public FileUp() {
		}

		public static final String uesrId = "uesrId";
		public static final String uri = "uri";
		public static final String filePath = "filePath";
		public static final String fileType = "fileType";
		public static final String isPercent = "isPercent";

		/**
		 * Used as a projection, this order fixes cursor indexes: _id is index 0 and isPercent is
		 * index 5.
		 */
		public static final String[] MsgColumns = { _ID,uesrId,uri,filePath,fileType,isPercent};
	}

	/**
	 * Every column is TEXT, including ids and amounts, so numbers stored here come back as
	 * strings.
	 */
	String user_login = "create table " + TABLE_USER_LOGIN + "("
			+ "token TEXT," + "phoneNumber TEXT," + "headerImage TEXT,"
			+ "userName TEXT," + "userAge TEXT," + "userSex TEXT,"
			+ "userOverseas TEXT," + "userPlace TEXT," + "userid TEXT,"
			+ "interpretType TEXT," + "languages TEXT," + "industry TEXT,"
			+ "baseSalary TEXT," + "workType TEXT," + "jiaochuanmoney TEXT,"
			+ "tongchuanmoney TEXT," + "education1 TEXT," + "inTime1 TEXT,"
			+ "outTime1 TEXT," + "school1 TEXT," + "major1 TEXT,"
			+ "education2 TEXT," + "inTime2 TEXT," + "outTime2 TEXT,"
			+ "school2 TEXT," + "major2 TEXT," + "image TEXT," + "audio TEXT,"
			+ "video TEXT," + "videoImage TEXT," + "step1 TEXT," + "step2 TEXT,"
			+ "step3 TEXT," + "userPhoneNumber TEXT," + "isVuser TEXT," + "percent TEXT,logoimage TEXT,realusername TEXT,bgimage TEXT" + ")";

	String user_english = "create table " + TABLE_USER_ENGLISH + "(" + "token TEXT,"
			+ "phoneNumber TEXT," + "headerImage TEXT," + "userName TEXT,"
			+ "userAge TEXT," + "userSex TEXT," + "userOverseas TEXT,"
			+ "userPlace TEXT," + "userid TEXT," + "interpretType TEXT,"
			+ "languages TEXT," + "industry TEXT," + "baseSalary TEXT,"
			+ "workType TEXT," + "jiaochuanmoney TEXT,"
			+ "tongchuanmoney TEXT," + "education1 TEXT," + "inTime1 TEXT,"
			+ "outTime1 TEXT," + "school1 TEXT," + "major1 TEXT,"
			+ "education2 TEXT," + "inTime2 TEXT," + "outTime2 TEXT,"
			+ "school2 TEXT," + "major2 TEXT," + "image TEXT," + "audio TEXT,"
			+ "video TEXT," + "videoImage TEXT," + "step1 TEXT," + "step2 TEXT,"
			+ "step3 TEXT," + "userPhoneNumber TEXT," + "ischecked TEXT," + "currentIndex TEXT"+ ")";

	// 系统存储表
	String system_value = "create table " + TABLE_USER_SYSTEM_VALUE + "("
			+ "content TEXT," + "version INTEGER" + ")";

	// 用户缓存
	String user_cache = "create table " + TABLE_USER_CACHE + "("
			+ "url_params TEXT," + "json TEXT" + ")";

	/**
	 * SQLite column names ignore case, so the _ID column here answers to BaseColumns._ID.
	 */
	String user = "create table " + TABLE_USER + "("
			+ "_ID INTEGER PRIMARY KEY AUTOINCREMENT," + "uesrId TEXT,"
			+ "userName TEXT," + "passWord TEXT," + "sex TEXT,"
			+ "email TEXT," + "phoneNumber TEXT," + "intro TEXT,"
			+ "tag TEXT," + "ctime INTEGER," + "utime INTEGER,"
			+ "logintime INTEGER," + "udid TEXT," + "token TEXT,"
			+ "expireTime TEXT," + "openFireUser TEXT," + "logoURL TEXT,"
			+ "nickName TEXT," + "location TEXT," + "job TEXT,"
			+ "interestJob TEXT," + "userNumber INTEGER,"
			+ "birthday INTEGER," + "contactStatus INTEGER,"
			+ "groupCount INTEGER," + "lat DOUBLE," + "lng DOUBLE,"
			+ "constelLation TEXT," + "industry TEXT," + "direction TEXT,"
			+ "industryName TEXT," + "station TEXT," + "education TEXT,"
			+ "school TEXT," + "area TEXT," + "company TEXT,"
			+ "interest TEXT," + "special TEXT," + "age INTEGER,"
			+ "userTageName TEXT," + "scoreSum INTEGER,"
			+ "loginStatus BOOLEAN," + "loginType INTEGER,"
			+ "phoneChecked INTEGER," + "emailChecked INTEGER,"
			+ "vibratorStatus BOOLEAN," + "ringStatus BOOLEAN,"
			+ "notificationStatus BOOLEAN,"
			+ "lockScreenNotificationStatus BOOLEAN,"
			+ "notificationLEDStatus BOOLEAN,"
			+ "exitAcceptNotificationStatus BOOLEAN,"
			+ "nightNotificationStatus BOOLEAN" + ")";

	// 视频缓存
	String user_video = "CREATE TABLE IF NOT EXISTS " + "filedownlog"
			+ " (id integer primary key autoincrement , downpath text , "
			+ "threadid INTEGER, downlength INTEGER , " + "fileSize INTEGER)";
	/**
	 * courseId is unique, so a plain insert of a second row with the same courseId fails.
	 */
	String user_video_cache = "CREATE TABLE " + TABLE_USER_VIDEO + " ("
			+ "ID INTEGER PRIMARY KEY," + "courseId text unique,"
			+ "title text," + "intro text," + "logoUrl text   ,"
			+ "chapterArray text , " + "downpath text , " + "myuuid text)";

	String user_friend_group = "CREATE TABLE " + TABLE_USER_FRIEND_GROUP
			+ "()";

	String user_file_up = "create table " + TABLE_USER_FILE_UP + " ("
			+ "_id INTEGER PRIMARY KEY NOT NULL,"
			+ "uesrId TEXT,"
			+ "uri TEXT ,"
			+ "filePath TEXT,"
			+ "fileType INTEGER,"
			+ "isPercent INTEGER)";

	/**
	 * SQLiteOpenHelper calls this only when the database has no schema yet; any execSQL that
	 * throws aborts the whole creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(user);
		// Creates filedownlog, not TABLE_USER_VIDEO; that table comes from the next statement.
		db.execSQL(user_video);
		db.execSQL(user_video_cache);
		db.execSQL(user_file_up);
		db.execSQL(system_value);
		db.execSQL(user_login);
		db.execSQL(user_english);
		db.execSQL(user_cache);
	}

	/**
	 * Drops only tables named by the constants. filedownlog is not dropped, so its rows survive,
	 * and the IF NOT EXISTS in user_video lets the recreate step pass over it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		L.e("onUpgrade: from " + oldVersion + " to " + newVersion);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_VIDEO);
		// IF EXISTS lets this pass even though onCreate never creates this table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_FRIEND_GROUP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_FILE_UP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_SYSTEM_VALUE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOGIN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_ENGLISH);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_CACHE);
		onCreate(db);
	}

}
