/*
 * Wraps a single shared Gson instance. Any exception during parsing or serializing is printed and
 * turned into a null result. The Type overload lets callers parse generic targets such as
 * parameterized lists.
 */
package com.dorraria.r2.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

	private static Gson gson = new Gson();
	
	public static <T> T parseJson(String response, Class<T> clazz) {
		T t = null;
		try {
			t = gson.fromJson(response, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	public static<T> T parseJson(String response, Type type) {
		T t = null;
		try {
			t = gson.fromJson(response, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
		
	}
	
	public static String toJson(Object object) {
		String json = null;
		try {
			json = gson.toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
