/*
 * Abstract base service that traces each service callback and offers helpers to subclasses. onBind
 * returns null, so bind requests get no binder unless a subclass overrides it. setForeground
 * promotes the service with a blank notification, and startBroadcast sends an intent limited to
 * this app's package. getAppPackageName asks the package manager for the app's own package and
 * falls back to the subclass's simple name.
 */
package com.dorraria.r2.base;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;

import com.dorraria.r2.utils.L;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Service的基类，继承该类的所有Service都必须在配置文件中配置
 */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        L.i("called onCreate()");
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        L.i("called onBind()");
        // A null binder means clients that bind get no interface to call.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.i("called onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        L.i("called onRebind()");
        super.onRebind(intent);
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        L.i("called onStart()");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i("called onStartCommand()");
        // The default return value decides whether the system restarts the service after it is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        L.i("called onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        L.i("called onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        L.i("called onLowMemory()");
        super.onLowMemory();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        L.i("called onTrimMemory()");
        super.onTrimMemory(level);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        L.i("called onTaskRemoved()");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        L.i("called dump()");
        super.dump(fd, writer, args);
    }

    /**
     * 将Serivce设置为前台进程
     */
    protected void setForeground() {
        // The notification id is the current time in milliseconds narrowed to its low 32 bits; the
        // notification carries no content.
        startForeground((int) System.currentTimeMillis(), new Notification());
    }

    /**
     * 发送应用内的普通广播
     */
    protected void startBroadcast(String mAction, Bundle mBundle) {
        // The action and this app's package are set, so only receivers in this app registered for
        // that action get it. A null bundle sends the intent without extras.
        Intent mIntent = new Intent();
        mIntent.setAction(mAction);
        mIntent.setPackage(getApplicationContext().getPackageName());
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        // Sent through the application context rather than this service.
        getApplicationContext().sendBroadcast(mIntent);
    }

    /**
     * 获取该App的包名
     */
    protected String getAppPackageName() {
        // Stays the simple class name if the lookup throws NameNotFoundException; otherwise it
        // becomes the same package name that was queried.
        String packageName = getClass().getSimpleName();
        try {
            PackageManager pManager = getApplicationContext()
                    .getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            packageName = pInfo.packageName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
