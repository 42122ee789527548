/*
 * Wraps one shared Gson instance that turns JSON text into an object of a given class and objects
 * back into JSON text.
 */
package com.dorraria.r2.entity;

import com.google.gson.Gson;

public class HttpJsonParser {

    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson gson=new Gson();

    public static Gson getGson(){
        return gson;
    }

    /**
     * Returns the body parsed as mClass.
     */
    public static <T> T getResponse(String mStr, Class<T> mClass) throws Exception {
        return gson.fromJson(mStr, mClass);
    }

    public static String getString(Object obj) throws Exception {
        return gson.toJson(obj);
    }

}
