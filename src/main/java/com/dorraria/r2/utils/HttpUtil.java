/*
 * Sends every request through one shared AsyncHttpClient. Each call adds the token stored in
 * shared preferences to the caller's params, which it mutates. The log line is built from the
 * params captured before the token was added. Both get and post issue client.get.
 */
package com.dorraria.r2.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpUtil {
	static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String urlString, RequestParams params,
			TextHttpResponseHandler res) {
		// 日志中不输出token
		String logParams = params.toString();

		params.put("token", AppInit.getContext().getSp().getString("token", ""));

		client.get(urlString, params, res);
		L.e("dorraria", urlString + "?" + logParams);
	}

	public static void post(String urlString, RequestParams params,
			TextHttpResponseHandler res) {
		// 日志中不输出token
		String logParams = params.toString();
		params.put("token", AppInit.getContext().getSp().getString("token", ""));
		client.get(urlString, params, res);
		L.e("dorraria", urlString + "?" + logParams);
	}

	/**
	 * 拼接地址与参数，去掉token并加上userid
	 */
	public static String PinJie(String urlString, RequestParams params) {
		// Removes the token from the caller's params and adds userid. It then appends the params
		// text directly to the URL with no "?" in between.
		if (params.has("token")) {
			params.remove("token");
		}
		params.put("userid",
				AppInit.getContext().getSp().getString("userid", ""));
		return urlString + params.toString();
	}
}
