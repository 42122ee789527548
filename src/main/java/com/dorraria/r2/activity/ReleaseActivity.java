/*
 * Publishes a post with text and images. Each picked image is copied into the cache, listed in
 * pictures and shown in a thumbnail row. On release, with no images the post is submitted at once;
 * otherwise an upload token is fetched and the images go to Qiniu one after another, each success
 * adding its address and size to uploaded, and the last one triggering the submit. One loading
 * dialog covers the whole chain and is dismissed at every end of it; success posts a
 * personalPublish event and closes the screen.
 */
package com.dorraria.r2.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.foundfragment.entity.images;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布心情：文字和图片，图片先传七牛，再提交 faxian/addFaxian
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PICK = 1;
    private EditText et_content;
    private LinearLayout ll_pictures;
    private DataLoadingDialog loadingdialog;
    /**
     * Cached copies of the picked images in pick order; the upload chain walks this list by index.
     */
    private List<File> pictures = new ArrayList<File>();
    /**
     * Results of the current release attempt, one per uploaded image, sent as JSON with the post.
     */
    private List<images> uploaded = new ArrayList<images>();
    /**
     * Kept in a field because the submit runs later, after the asynchronous uploads.
     */
    private String content;
    /**
     * Fetched once per release and used for every image in it.
     */
    private String qiNiuToken;
    private UploadManager uploadManager = new UploadManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_pictures = (LinearLayout) findViewById(R.id.ll_pictures);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_release).setOnClickListener(this);
        findViewById(R.id.tv_add_picture).setOnClickListener(this);
        loadingdialog = new DataLoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_add_picture:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
                break;
            case R.id.tv_release:
                release();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancels and results without a content URI.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // 选中的图片复制一份再上传
        File file = new File(getCacheDir(), "release_" + System.currentTimeMillis() + ".jpg");
        // Timestamped names keep every earlier pick's file intact until it is uploaded.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // On failure both streams are closed quietly and the image is neither listed nor
            // shown.
            try { if (out != null) out.close(); } catch (Exception ignored) { }
            try { if (in != null) in.close(); } catch (Exception ignored) { }
            ToastUtil.showShort(this, "读取图片失败");
            return;
        }
        // Only a fully copied image is listed; the thumbnail is 80dp square with an 8dp gap,
        // loaded from the cached file rather than the picked URI.
        pictures.add(file);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(80), Util.dip2px(80));
        params.rightMargin = Util.dip2px(8);
        ll_pictures.addView(imageView, params);
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), imageView);
    }

    private void release() {
        content = et_content.getText().toString().trim();
        // Text is trimmed first, so only spaces with no image counts as empty.
        if (content.length() == 0 && pictures.isEmpty()) {
            ToastUtil.showShort(this, "请输入内容或添加图片");
            return;
        }
        loadingdialog.show();
        // Cleared so a retry after a failed upload starts from an empty list and submits no
        // duplicates; every picture is uploaded again.
        uploaded.clear();
        if (pictures.isEmpty()) {
            addFaxian();
        } else {
            getQiNiuToken();
        }
    }

    private void getQiNiuToken() {
        HttpUtil.get(AppConfig.QINI_TOKEN, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingdialog.dismiss();
                Util.showToastSHORT("网络请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null result from NetDateUtil is handled as an upload failure.
                QiniuInfo qiniuInfo = (QiniuInfo) NetDateUtil.onSuccess(statusCode, headers, responseString,
                        ReleaseActivity.this, QiniuInfo.class);
                if (qiniuInfo != null) {
                    qiNiuToken = qiniuInfo.getData().getResult().getToken();
                    upload(0);
                } else {
                    loadingdialog.dismiss();
                    Util.showToastSHORT("图片上传失败");
                }
            }
        });
    }

    /**
     * 一张一张传，传完再提交
     */
    private void upload(final int i) {
        // Recursion ends when the index reaches the list size; with two pictures, upload(0) and
        // upload(1) send them and upload(2) submits the post.
        if (i == pictures.size()) {
            addFaxian();
            return;
        }
        final File file = pictures.get(i);
        // The index keeps keys distinct if two uploads share a millisecond: picture 2 at time 123
        // gets faxian_123_2.jpg.
        String key = "faxian_" + System.currentTimeMillis() + "_" + i + ".jpg";
        uploadManager.put(file, key, qiNiuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the image bounds, so width and height are read without loading
                    // the pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    images image = new images();
                    // The stored address is a fixed prefix plus the key, with the sizes kept as
                    // strings.
                    image.setImage("http://cdn.example/" + key);
                    image.setWidth(String.valueOf(options.outWidth));
                    image.setHeight(String.valueOf(options.outHeight));
                    uploaded.add(image);
                    // The next upload starts only from this callback, so images upload strictly in
                    // order.
                    upload(i + 1);
                } else {
                    // Any failed upload stops the chain; nothing is submitted.
                    loadingdialog.dismiss();
                    Util.showToastSHORT("图片上传失败");
                }
            }
        }, null);
    }

    private void addFaxian() {
        RequestParams params = new RequestParams();
        params.put("content", content);
        // Gson turns the uploaded list into a JSON array; with no pictures it is an empty array.
        params.put("images", new Gson().toJson(uploaded));
        HttpUtil.get(AppConfig.RELEASEMOOD, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingdialog.dismiss();
                Util.showToastSHORT("网络请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingdialog.dismiss();
                Tongyong tongyong = new Gson().fromJson(responseString, Tongyong.class);
                // Success is status 200 in the parsed reply; otherwise its message is shown and
                // the screen stays open for a retry.
                if (tongyong.getStatus() == 200) {
                    Util.showToastSHORT("发布成功");
                    // Announces the new post on EventBus as personalPublish before closing.
                    EventBus.getDefault().post(new CommonEvent("personalPublish"));
                    finish();
                } else {
                    Util.showToastSHORT(tongyong.getMsg());
                }
            }
        });
    }
}
