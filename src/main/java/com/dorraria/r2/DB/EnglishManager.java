/*
 * Keeps one UserAllInfo in a static field as an in-memory copy of the user_english data, and
 * routes reads and writes through EnglishDBManager. Writes go to the database first, then
 * getUserAllInfoDB reloads the copy, so the cached object shows what the table returns rather than
 * the argument passed in. deleteUserInfo clears both the table and the copy.
 */
package com.dorraria.r2.DB;

import android.content.Context;

import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;

public final class EnglishManager {
	/**
	 * Null until the first load, and again after deleteUserInfo or a failed load. Once set,
	 * reloads update this same object in place, so references handed out earlier see the new
	 * values.
	 */
	private static UserAllInfo userAllInfo;
	private EnglishManager() { 
	}

	public static UserAllInfo getUserAllInfo() {
		return getUserAllInfo(AppInit.getContext());
	}

	/**
	 * Goes to the database only while the cached copy is null. After that it returns the cached
	 * object without checking the table again.
	 */
	public static synchronized UserAllInfo getUserAllInfo(Context mContext) {
		if (userAllInfo == null) {
			EnglishDBManager mUserAllInfoDBManager = new EnglishDBManager(mContext);
			return getUserAllInfoDB(mUserAllInfoDBManager);
		}
		return userAllInfo;
	}

	public static synchronized void saveOrUpdate(UserAllInfo result) {
		EnglishDBManager mUserAllInfoDBManager = new EnglishDBManager(AppInit.getContext());
		mUserAllInfoDBManager.saveLogin(result);
		//修改内存中的数据
		getUserAllInfoDB(mUserAllInfoDBManager);
		mUserAllInfoDBManager.closeDB();
	}

	public static synchronized void modifyUserAllInfo(UserAllInfo result) {
		EnglishDBManager mUserAllInfoDBManager = new EnglishDBManager(AppInit.getContext());
		mUserAllInfoDBManager.UpdateLogin(result);
		//修改内存中的数据
		getUserAllInfoDB(mUserAllInfoDBManager);
	}

	public static synchronized boolean isExists() {
		EnglishDBManager mUserAllInfoDBManager = new EnglishDBManager(AppInit.getContext());
		return mUserAllInfoDBManager.isExists();
	}

	/**
	 * 删除用户数据
	 */
	public static synchronized void deleteUserInfo() {
		EnglishDBManager mEnglishDBManager = new EnglishDBManager(AppInit.getContext());
		mEnglishDBManager.deleteLoginInfo();
		userAllInfo = null;
	}


	/**
	 * On the first load the returned object becomes the cache; later loads copy into the existing
	 * object through setUserAllInfo. Any exception during the read sets the cache to null, so the
	 * next getUserAllInfo call tries the database again.
	 */
	public static synchronized UserAllInfo getUserAllInfoDB(EnglishDBManager loginDBManager) {
		try {
			if (userAllInfo == null) {
				userAllInfo = loginDBManager.getUserAllInfo();
			} else {
				userAllInfo.setUserAllInfo(loginDBManager.getUserAllInfo());
			}
			} catch (Exception e) {
			e.printStackTrace();
			userAllInfo = null;
		}
		return userAllInfo;
	}
	
}
