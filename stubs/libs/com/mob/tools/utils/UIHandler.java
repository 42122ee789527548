// Stand-in for the MobTools helper that ships with ShareSDK (com.mob.tools.utils), a vendor SDK
// that no package registry serves. Own code written from the app's calls: hands a message to the
// callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }
}
