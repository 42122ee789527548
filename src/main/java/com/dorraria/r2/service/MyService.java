package com.dorraria.r2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that MainActivity keeps running while the main window is open.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
