/*
 * Turns a successful HTTP response string into a typed object. It does so only when a status field
 * parsed from that string equals 200 and the activity is non-null and not finishing. Every other
 * case, including null, empty or unparsable text, returns null. The first two overloads read the
 * status through GeneralStatus and the third through Tongyong. statusCode, headers, isHint and
 * msgListId are accepted but never read.
 */
package com.dorraria.r2.utils;

import android.app.Activity;

import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.entity.GeneralStatus;
import com.dorraria.r2.entity.HttpJsonParser;

import cz.msebera.android.httpclient.Header;

public class NetDateUtil {
	public static <T> T onSuccess(int statusCode, Header[] headers,
			String responseString, Activity mActivity, Class<T> mClass,
			boolean isHint, String msgListId) {
		// A null or empty response skips parsing and falls through to return null.
		if (responseString != null && responseString.length() > 0) {
			GeneralStatus mGeneralStatus = null;
			try {
				mGeneralStatus = (GeneralStatus) HttpJsonParser.getResponse(
						responseString, GeneralStatus.class);
				if (mActivity != null && (!mActivity.isFinishing())) {
					// If the status parse yields null, getStatus throws a NullPointerException.
					// The catch below handles it and the method returns null.
					switch (mGeneralStatus.getStatus()) {
					case 200:
						// The whole response string is parsed a second time, into the caller's
						// class.
						return HttpJsonParser.getResponse(responseString, mClass);
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mActivity != null && (!mActivity.isFinishing())) {
				}
			}
		}
		return null;
	}

	public static <T> T onSuccess(int statusCode, Header[] headers,
			String responseString, Activity mActivity, Class<T> mClass) {
		// Delegates with isHint false and msgListId null.
		return onSuccess(statusCode, headers, responseString, mActivity,
				mClass, false, null);
	}

	public static Object onSuccess(int statusCode, Header[] headers,
			String responseString, Activity mActivity, Class<?> mClass,
			String msgListId) {
		if (responseString != null && responseString.length() > 0) {
			Tongyong mGeneralStatus = null;
			try {
				mGeneralStatus = (Tongyong) HttpJsonParser.getResponse(
						responseString, Tongyong.class);
				if (mActivity != null && (!mActivity.isFinishing())) {
					switch (mGeneralStatus.getStatus()) {
					case 200:
						return HttpJsonParser.getResponse(responseString, mClass);
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mActivity != null && (!mActivity.isFinishing())) {
				}
			}
		}
		return null;
	}

}
