/*
 * Runs a queue of file uploads on a background handler thread. Each start command, and each return
 * of the network, posts one message. The handler either takes new beans from the bundle under Tag
 * or reloads saved beans from the database. Any bean not already in flight is moved into
 * uploadinglist, gets an upload token over HTTP, and is then put to storage with the Qiniu
 * UploadManager. Status, progress and results go out as broadcasts that carry the bean under Tag.
 * Both sets are guarded by totallist's monitor, and the service stops itself once both sets are
 * empty after a bean finishes.
 */
package com.dorraria.r2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.dorraria.r2.DB.FileUpDBManager;
import com.dorraria.r2.base.BaseService;
import com.dorraria.r2.entity.GetQiNiuTokenRoot;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FileUpService extends BaseService {


    /**
     * Looper of the single HandlerThread made in onCreate, so onHandleIntent passes run one at a
     * time and off the main thread.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    public static final String Tag = FileUpService.class.getSimpleName();
    /**
     * Action of every status broadcast this service sends; receivers read the bean from the extras
     * under Tag.
     */
    public static final String FILE_UP_Broadcast = "cn.yunxuetang.xzt.app.service.FileUpService";
    /**
     * Typestatus set on a bean before a file-level status broadcast, from saveImage, a failed
     * token fetch or a failed token parse.
     */
    public static final int FileUpTypeStatus_Uploading = 1;
    /**
     * Typestatus used for progress broadcasts and for the final result of an upload.
     */
    public static final int FileUpTypeStatus_Percent = 2;
    /**
     * Static, and replaced by a new instance each time onCreate runs.
     */
    private static UploadManager uploadManager;
    /**
     * Every bean known in this run, whether from a start bundle or reloaded from the database;
     * whether two beans count as one depends on FileUpbean's equals and hashCode.
     */
    private Set<FileUpbean> totallist;
    /**
     * Beans whose token request or upload has started, so that a later handler pass does not start
     * them a second time.
     */
    private Set<FileUpbean> uploadinglist;
    private FileUpDBManager mFileUpDBManager;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    // 网络状态变化监听
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d("mark", "网络状态已经改变");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.e("mark", "当前网络名称：" + name);
                    // Regaining the network triggers a null-bundle pass, which reloads the saved
                    // queue from the database; beans still in uploadinglist are not restarted.
                    sendServiceHandler(null);
                } else {
                    Log.e("mark", "没有可用网络");
                }
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        L.e("--", "insert");

        // One worker thread serializes all queue passes, and the blocking file copy in saveImage
        // stays off the main thread.
        HandlerThread thread = new HandlerThread("IntentService[" + Tag + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        totallist = new HashSet<FileUpbean>();
        uploadinglist = new HashSet<FileUpbean>();
        mFileUpDBManager = new FileUpDBManager(getApplicationContext());
        uploadManager = new UploadManager();

        //注册监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy.
        registerReceiver(mReceiver, mFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only intents carrying the Tag extra deliver new beans; any other start, including the
        // null intent of a sticky restart, takes the database reload path.
        if (intent != null && intent.hasExtra(Tag)) {
            sendServiceHandler(intent.getExtras());
        } else {
            sendServiceHandler(null);
        }

        // After the process is killed the service is restarted with a null intent, which reloads
        // the saved queue.
        return START_STICKY;
    }

    //发送service的handler请求
    public void sendServiceHandler(Bundle mBundle) {
        // The bundle travels in msg.obj, and null means reload from the database.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = mBundle;
        mServiceHandler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    protected synchronized void onHandleIntent(Bundle mBundle) {
        if (mBundle != null && mBundle.containsKey(Tag)) {
            ArrayList<FileUpbean> toup = (ArrayList<FileUpbean>) mBundle
                    .getSerializable(Tag);
            if (toup != null) {
                int num = toup.size();
                for (int i = 0; i < num; i++) {
                    // A bean with neither a user id nor a uri gets a storage path from its file
                    // name; for "/sdcard/DCIM/a.jpg" the substring keeps the slash, so "/a.jpg" is
                    // passed to Util.getQiNiuPath.
                    if (TextUtils.isEmpty(toup.get(i).getUesrId()) && TextUtils.isEmpty(toup.get(i).getUri())) {
                        String path = toup.get(i).getFilePath();
                        String filename = path.substring(path.lastIndexOf("/"), path.length());
                        toup.get(i).setUri(Util.getQiNiuPath(filename));
                    }
                    saveImage(toup.get(i));
                }

            }
            // Only beans whose notfailAutoUp flag is false are saved, so only they survive a
            // restart or a lost network and are retried by a later reload.
            for (FileUpbean temp : toup) {
                if (!temp.isNotfailAutoUp())
                    mFileUpDBManager.saveFileUp(temp);
            }
            synchronized (totallist) {
                totallist.addAll(toup);
            }

        } else {
            synchronized (totallist) {
                // Fills totallist in place from the saved rows.
                mFileUpDBManager.getFileUpDBList(totallist);
            }
        }
        synchronized (totallist) {
            // In-flight beans are removed first, so the loop starts each remaining bean exactly
            // once; getLocalServer only queues an async request and returns at once.
            totallist.removeAll(uploadinglist);
            for (FileUpbean temp : totallist) {
                uploadinglist.add(temp);
                getLocalServer(temp);
            }
        }


    }

    /**
     * Copies the file to the Pinjie path, then reads only the image bounds into the bean and
     * broadcasts an Uploading status. With inJustDecodeBounds set, decodeFile fills only the
     * options and does not load the pixels.
     */
    private synchronized void saveImage(FileUpbean mFileUpbean) {
        copyFile(mFileUpbean.getFilePath(), Pinjie(mFileUpbean.getFilePath()));
        Bitmap mBitmap = null;
        InputStream inStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 获取图片原始尺寸不加进内存的方式
            options.inJustDecodeBounds = true;
            mBitmap = BitmapFactory.decodeFile(mFileUpbean.getFilePath(),
                    options);
            Bundle mBundle = new Bundle();
            L.e("w:" + options.outWidth + " h:" + options.outHeight);
            mFileUpbean.setTypestatus(FileUpTypeStatus_Uploading);
            // For a file that cannot be decoded, BitmapFactory leaves outWidth and outHeight at
            // -1.
            mFileUpbean.setWidth(options.outWidth);
            mFileUpbean.setHeight(options.outHeight);
            mFileUpbean.setSuccess(true);
            mBundle.putSerializable(Tag, mFileUpbean);
            // Beans whose uri contains "smallimage" are never announced here, so listeners hear
            // only about the other files.
            if (!mFileUpbean.getUri().contains("smallimage")) {
                L.e("&&", "---6");
                Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
            }

        } catch (Exception e) {
            // If reading the bounds throws, the same Uploading status is broadcast with success
            // set to false.
            e.printStackTrace();
            L.e("获取缓存失败1！");
            Bundle mBundle = new Bundle();
            mFileUpbean.setTypestatus(FileUpTypeStatus_Uploading);
            mFileUpbean.setSuccess(false);
            mBundle.putSerializable(Tag, mFileUpbean);
            if (!mFileUpbean.getUri().contains("smallimage")) {
                L.e("&&", "---4");
                Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
            }

        } finally {
            if (inStream != null) {

                try {
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mBitmap != null) {
                try {
                    mBitmap.recycle();
                } catch (Exception e) {

                }
            }

        }

        System.gc();

    }

    /**
     * Gets an upload token with a plain GET. On status 200 it hands the token to FileUp and leaves
     * the sets alone, because FileUp's completion removes the bean. Any other outcome drops the
     * bean from memory.
     */
    private void getLocalServer(final FileUpbean mFileUpbean) {
        RequestParams mRequestParams = new RequestParams();
        HttpUtil.get("http://www.upload.example/R2houtai/qiniu/getuptoken", mRequestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            GetQiNiuTokenRoot mFileUpStatus = (GetQiNiuTokenRoot) HttpJsonParser
                                    .getResponse(responseString,
                                            GetQiNiuTokenRoot.class);
                            if (mFileUpStatus.getStatus() == 200) {
                                FileUp(mFileUpStatus.getData().getResult()
                                        .getToken(), mFileUpbean);
                                // Skips the removal below; the bean stays in flight until the
                                // upload completes.
                                return;
                            } else {
                                // A failure is reported only for beans flagged notfailAutoUp;
                                // other beans fail silently and keep their database row for a
                                // later retry.
                                if (mFileUpbean.isNotfailAutoUp()) {
                                    Bundle mBundle = new Bundle();
                                    mFileUpbean.setTypestatus(FileUpTypeStatus_Uploading);
                                    mFileUpbean.setSuccess(false);
                                    mBundle.putSerializable(Tag, mFileUpbean);
                                    Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mFileUpbean.isNotfailAutoUp()) {
                                Bundle mBundle = new Bundle();
                                mFileUpbean.setTypestatus(FileUpTypeStatus_Uploading);
                                mFileUpbean.setSuccess(false);
                                mBundle.putSerializable(Tag, mFileUpbean);
                                if (!mFileUpbean.getUri().contains("smallimage")) {
                                    Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
                                }

                            }
                        }
                        // Reached for a non-200 status or a parse error. Unflagged beans still
                        // have a saved row, so the next reload (network regained or a restart)
                        // picks them up again.
                        synchronized (totallist) {
                            totallist.remove(mFileUpbean);
                            uploadinglist.remove(mFileUpbean);
                            if (totallist.isEmpty() && uploadinglist.isEmpty()) {
                                stopSelf();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Transport failure is handled the same way as a bad status: report
                        // flagged beans, drop the bean, and stop if nothing is left.
                        if (mFileUpbean.isNotfailAutoUp()) {
                            Bundle mBundle = new Bundle();
                            mFileUpbean.setTypestatus(FileUpTypeStatus_Uploading);
                            mFileUpbean.setSuccess(false);
                            mBundle.putSerializable(Tag, mFileUpbean);
                            Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
                        }
                        synchronized (totallist) {
                            totallist.remove(mFileUpbean);
                            uploadinglist.remove(mFileUpbean);
                            if (totallist.isEmpty() && uploadinglist.isEmpty()) {
                                stopSelf();
                            }
                        }
                    }
                });

    }

    /**
     * Uploads one file with the given token. Progress goes out as Percent broadcasts, and
     * completion decides between success, a one-shot failure, an immediate retry, or waiting for
     * the network.
     */
    private void FileUp(String mtoken, final FileUpbean mFileUpbean) {

        Map<String, String> params = new HashMap<String, String>();

        UploadOptions options = new UploadOptions(params, null, true,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // Progress is broadcast only for beans with isPercent set whose uri lacks
                        // "smallimage"; the value is passed on exactly as the SDK reports it.
                        if (mFileUpbean.isPercent()) {
                            Bundle mBundle = new Bundle();
                            mFileUpbean.setTypestatus(FileUpTypeStatus_Percent);
                            mFileUpbean.setPercent(percent);
                            mBundle.putSerializable(Tag, mFileUpbean);
                            if (!mFileUpbean.getUri().contains("smallimage")) {
                                L.e("&&", "---1");
                                Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
                            }


                        }
                    }

                }, null);
        // A missing file removes the bean's saved row and drops it from both sets, with no
        // broadcast and no stopSelf check.
        File mfile = new File(mFileUpbean.getFilePath());
        if (mfile.exists() && mfile.isFile()) {
            // The storage key is the last segment of the uri, for example "img/x/a.jpg" gives
            // "a.jpg"; a uri with no slash gives index -1+1=0 and is used whole.
            String fileName = mFileUpbean.getUri().
                    substring(mFileUpbean.getUri().lastIndexOf("/") + 1,
                            mFileUpbean.getUri().length());
            L.e("--", fileName);
            uploadManager.put(mfile, fileName, mtoken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info,
                                             JSONObject res) {
                            synchronized (totallist) {
                                // On success the saved row is removed, so a reload never uploads
                                // this bean again, and a Percent broadcast at 100.0 with success
                                // set to true is sent for every uri, "smallimage" included.
                                if (info != null && info.isOK()) {
                                    L.e("&&", "不包含smallimage" + mFileUpbean.getUri());
                                    mFileUpDBManager.deleteFileUp(mFileUpbean);
                                    totallist.remove(mFileUpbean);
                                    uploadinglist.remove(mFileUpbean);
                                    Bundle mBundle = new Bundle();
                                    mFileUpbean.setTypestatus(FileUpTypeStatus_Percent);
                                    mFileUpbean.setSuccess(true);
                                    mFileUpbean.setPercent(100.0);
                                    mBundle.putSerializable(Tag, mFileUpbean);
                                    L.e("&&", "不包含地址--" + mFileUpbean.getUri());
                                    Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
                                    if (totallist.isEmpty() && uploadinglist.isEmpty()) {
                                        stopSelf();
                                    }
                                    L.e("&&", totallist.size() + "++" + uploadinglist.size());

                                } else {
                                    // Flagged beans are one-shot: report the failure, then forget
                                    // the bean.
                                    if (mFileUpbean.isNotfailAutoUp()) {
                                        totallist.remove(mFileUpbean);
                                        uploadinglist.remove(mFileUpbean);
                                        Bundle mBundle = new Bundle();
                                        mFileUpbean.setTypestatus(FileUpTypeStatus_Percent);
                                        mFileUpbean.setSuccess(false);
                                        mBundle.putSerializable(Tag, mFileUpbean);
                                        Util.startBroadcast(AppInit.getContext(), FILE_UP_Broadcast, mBundle);
                                        if (totallist.isEmpty() && uploadinglist.isEmpty()) {
                                            stopSelf();
                                        }
                                    } else {
                                        // Unflagged beans are retried at once with a fresh token
                                        // while a network is available, and they stay in both sets
                                        // so the stop check cannot fire. When offline they leave
                                        // memory but keep their saved row, and the connectivity
                                        // receiver reloads them on reconnect.
                                        if (isNetworkConnected()) {
                                            getLocalServer(mFileUpbean);
                                        } else {
                                            totallist.remove(mFileUpbean);
                                            uploadinglist.remove(mFileUpbean);
                                        }
                                        if (totallist.isEmpty() && uploadinglist.isEmpty()) {
                                            stopSelf();
                                        }
                                    }
                                }
                            }

                        }
                    }, options);
        } else {
            mFileUpDBManager.deleteFileUp(mFileUpbean);
            totallist.remove(mFileUpbean);
            uploadinglist.remove(mFileUpbean);
        }

    }

    /**
     * True only when an active network exists and reports itself available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Quitting the looper drops any queued passes; the sets are then cleared under the lock,
        // so callbacks that arrive late find them empty.
        mServiceLooper.quit();
        synchronized (totallist) {
            totallist.clear();
            uploadinglist.clear();
            //消除广播监听
            unregisterReceiver(mReceiver);
        }
    }

    // 实现handler事件机制
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle mBundle = null;
            if (msg.obj != null) {
                mBundle = (Bundle) msg.obj;
            }

            onHandleIntent(mBundle);
        }
    }


    /**
     * Copies the file byte by byte in 1444-byte chunks. A missing source writes nothing, and any
     * exception is printed and swallowed, so saveImage goes on with the upload either way.
     */
    public void copyFile(String oldPath, String newPath) {
        int byteread = 0; // 读取的字节数

        InputStream inStream = null;
        FileOutputStream fs = null;
        try {

            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入源文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    // Running total of bytes copied so far.
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                L.e("--", "copy成功");


            }
        }

        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
        finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    inStream = null;
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    fs = null;
                }
            }
        }

    }

    /**
     * Target for the local copy, e.g. "/sdcard/DCIM/a.jpg" becomes "<external
     * storage>/dorraria/a.jpg". A null path gives null.
     */
    public String Pinjie(String num) {
        String localtion = null;
        if (num != null)
            localtion = Environment.getExternalStorageDirectory() + "/dorraria" + num.substring(num.lastIndexOf("/"), num.length());

        return localtion;
    }

}
