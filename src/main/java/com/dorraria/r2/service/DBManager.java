/*
 * Bundles one DetailDB helper, built from the given context, with a Gson instance.
 */
package com.dorraria.r2.service;

import android.content.Context;

import com.google.gson.Gson;

public class DBManager {
    public DetailDB mDetailDB;
    public Gson mGson;

    public DBManager(Context mContext) {
        mDetailDB = new DetailDB(mContext);
        mGson = new Gson();
    }
}
