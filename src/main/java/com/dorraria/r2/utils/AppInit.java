/*
 * The Application subclass, created before any activity. onCreate stores the instance for
 * getContext, opens the preferences, reads the package version and sets up the image loader with
 * memory and disk caching. The Volley queue is built on first use, and every request added to it
 * gets a tag, defaulting to TAG. getContext returns null until onCreate has run.
 */
package com.dorraria.r2.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The Application: holds the shared preferences, the Volley queue and the version, and sets up
 * the image loader.
 */
public class AppInit extends Application {
    public static final String TAG = "AppInit";
    private static final String SP_NAME = "r2_config";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static AppInit instance;
    public static String verName;
    /**
     * A shared static map open to all callers; it is a plain HashMap, so access to it is not
     * synchronized.
     */
    public static Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Stays 0, and verName stays null, if the package lookup fails.
     */
    public int version;

    private SharedPreferences sp;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionCode;
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build();
        // ImageLoader throws if it is used before init, so init runs here at startup.
        ImageLoader.getInstance().init(config);
    }

    public static AppInit getContext() {
        return instance;
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the network counts as unavailable.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public RequestQueue getMyRequestQueue() {
        if (mRequestQueue == null) {
            // Built lazily on the application context and then kept, so all requests share one
            // queue.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so requests added without a tag can all be
        // cancelled together by that one tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getMyRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    /**
     * Asks for the storage permissions when they are not granted yet.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the write permission is checked, but both read and write are requested; the answer
        // comes back to the activity's permission callback with request code 1.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }
}
