// Stand-in for iFlytek's auto-update SDK (com.iflytek.autoupdate), a vendor jar that no package
// registry serves. Own code written from the app's calls: settings are accepted and dropped, and
// the update check answers on the main thread, with error code 0, that no update is needed.
// Nothing leaves the machine.
package com.iflytek.autoupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IFlytekUpdate {

    private static IFlytekUpdate instance;

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (instance == null) {
            instance = new IFlytekUpdate();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setParameter(String key, String value) {
    }

    public void autoUpdate(Context context, final IFlytekUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(0, new UpdateInfo(UpdateType.NoNeed));
            }
        });
    }

    /** Only reached for an update that is needed, which this stand-in never offers. */
    public void showUpdateInfo(Context context, UpdateInfo info) {
    }
}
