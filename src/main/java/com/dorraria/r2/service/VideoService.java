/*
 * Uploads one video per intent: the "filePath" extra gives the file, which goes to storage through
 * the Qiniu UploadManager with a token read from shared preferences. On success a media URL made
 * from the returned key is kept in video_qiniukey and logged.
 */
package com.dorraria.r2.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorraria.r2.utils.AppInit;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class VideoService extends IntentService {


    public static final String TAG=VideoService.class.getSimpleName();
    private UploadManager uploadManager = new UploadManager();
    /**
     * Read once when the service instance is built; if the preference is missing, the literal
     * default "qiniutoken" is sent as the token.
     */
    private String qiniutoken = AppInit.getContext().getSp().getString("qiniutoken", "qiniutoken");
    private String video_qiniukey="";


    public VideoService(String name) {
        super(name);
    }

    public VideoService(){
        super("VideoService");
    }

    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormate.format(date);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras!=null){
            String filePath = extras.getString("filePath");
            Log.d(TAG,"视频路径："+filePath);
            //调用七牛上的时候，使用uploadManager上传
            uploadManager.put(filePath, filePath, qiniutoken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                    // Failed uploads are not reported, and video_qiniukey changes only on success.
                    if (responseInfo.isOK()) {
                        video_qiniukey = "http://media.example/" + key;
                        Log.d(TAG,"video_token:"+video_qiniukey);
                    }
                }
            }, null);

        }

    }
}
