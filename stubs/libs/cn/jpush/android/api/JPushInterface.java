// Stand-in for JPush's Android SDK (cn.jpush.android.api): the vendor jar is served by no package
// registry. Own code written from the app's calls: lifecycle calls are accepted and dropped, an
// alias is dropped too and reported to the callback as set (code 0) on the main thread.
// Nothing leaves the machine.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, new HashSet<String>());
                }
            });
        }
    }
}
