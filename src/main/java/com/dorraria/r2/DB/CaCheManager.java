/*
 * Gives a static, synchronized front to CaCheDBManager: each call builds a new manager from the
 * application context in AppInit and performs one operation. Every method locks on the class, so
 * only one cache operation from this class runs at a time. The save and update paths close the
 * database after writing, while the read, existence and delete paths leave it open.
 */
package com.dorraria.r2.DB;

import com.dorraria.r2.utils.AppInit;

public class CaCheManager {
	private CaCheManager() { 
	}

	public static synchronized String getCachebyJson(String url_params) {
		CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(AppInit.getContext());
		return mUserAllInfoDBManager.getCachebyJson(url_params);
	}

	public static synchronized void saveCaChe( String url_params,String json) {
		CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(AppInit.getContext());
		mUserAllInfoDBManager.saveCaChe(url_params,json);
		mUserAllInfoDBManager.closeDB();
	}

	public static synchronized void UpdateCachebyUrl(String url_params,String json) {
		CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(AppInit.getContext());
		mUserAllInfoDBManager.UpdateCachebyUrl(url_params,json);
		mUserAllInfoDBManager.closeDB();
	}

	public static synchronized boolean isExists(String url_params) {
		CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(AppInit.getContext());
		return mUserAllInfoDBManager.isExists(url_params);
	}

	public static synchronized void deleteCache() {
		CaCheDBManager mUserAllInfoDBManager = new CaCheDBManager(AppInit.getContext());
		mUserAllInfoDBManager.deleteCache();
	}

}
