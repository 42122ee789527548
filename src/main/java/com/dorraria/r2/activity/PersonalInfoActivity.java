/*
 * Edits the signed-in user's profile: avatar and nickname, plus the shown phone number and a row
 * that opens TeachJob51Activity. Data starts from LoginManager's stored UserAllInfo; each change
 * the server accepts is written to that object, persisted through saveUser and reported with
 * RESULT_OK. Saving the nickname is one post. Changing the avatar is a chain: pick an image, copy
 * it to the cache, fetch an upload token, upload to Qiniu, then post the resulting address to the
 * server, with one loading dialog shown at the start and dismissed at every end of the chain. The
 * static mimagebitmp caches the current avatar across screens.
 */
package com.dorraria.r2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.helper.CircleImageView;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cz.msebera.android.httpclient.Header;

/**
 * 个人资料：头像（七牛上传，user/changeuserlogo）、昵称（user/updateuserinfo）、手机号，导入51job简历
 */
public class PersonalInfoActivity extends CommonActivity {
    public static final String TAG = PersonalInfoActivity.class.getSimpleName();
    /**
     * Request code matched in onActivityResult for the gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /** 当前头像，"我的"页面显示它 */
    public static Bitmap mimagebitmp;

    private CircleImageView mHeaderView;
    private EditText mNicknameEdit;
    private TextView mPhoneText;
    /**
     * Held for the whole screen: the nickname and logo callbacks change this same object before
     * saveUser stores it.
     */
    private UserAllInfo userAllInfo;
    private DataLoadingDialog loadingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("个人资料");
        super.getBtn_option().setVisibility(View.VISIBLE);
        super.getBtn_option().setText("保存");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_personal_info, null);
        super.getContentView().addView(view, layoutParams);
        initViews(view);
        TCAgent.onPageStart(this, "个人资料");
    }

    private void initViews(View view) {
        loadingdialog = new DataLoadingDialog(this);
        userAllInfo = LoginManager.getUserAllInfo();
        mHeaderView = (CircleImageView) view.findViewById(R.id.iv_header);
        mNicknameEdit = (EditText) view.findViewById(R.id.et_nickname);
        mPhoneText = (TextView) view.findViewById(R.id.tv_phone);
        view.findViewById(R.id.rl_header).setOnClickListener(this);
        view.findViewById(R.id.rl_job51).setOnClickListener(this);
        mNicknameEdit.setText(userAllInfo.getUserName());
        mPhoneText.setText(userAllInfo.getPhoneNumber());
        // Avatar source in priority order: the cached static bitmap, else the stored logo address
        // downloaded by Glide, else the bundled default. Example: a first visit with a logo
        // address shows bg_head, then the download replaces it and is cached, so the next visit
        // shows it at once.
        if (mimagebitmp != null) {
            mHeaderView.setImageBitmap(mimagebitmp);
        } else if (!TextUtils.isEmpty(userAllInfo.getLogoimage())) {
            mHeaderView.setImageResource(R.mipmap.bg_head);
            Glide.with(this).load(userAllInfo.getLogoimage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mimagebitmp = resource;
                    mHeaderView.setImageBitmap(resource);
                }
            });
        } else {
            // The default is cached too, so later visits take the first branch.
            mimagebitmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_head);
            mHeaderView.setImageBitmap(mimagebitmp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header:
                // Asks a gallery app for one image; the answer returns to onActivityResult under
                // REQUEST_PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
                break;
            case R.id.rl_job51:
                Util.startActivity(this, TeachJob51Activity.class, -1);
                break;
            // The save button shown in onCreate arrives under either of these ids; both save the
            // nickname.
            case R.id.btn_option:
            case R.id.option_layout:
                saveNickname();
                break;
        }
    }

    private void saveNickname() {
        // Trimmed, so a name of only spaces counts as empty and is rejected before any request.
        final String nickname = mNicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShort(this, "昵称不能为空");
            return;
        }
        loadingdialog.show();
        RequestParams params = new RequestParams();
        params.put("username", nickname);
        HttpUtil.post(AppConfig.URL_UPDATE_USERINFO, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingdialog.dismiss();
                Util.showToastSHORT("请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingdialog.dismiss();
                // Success is read as the response text containing "200"; otherwise the body is
                // parsed as Tongyong and its message shown.
                if (responseString.contains("200")) {
                    // Local state changes only after the server accepts, so a failed save leaves
                    // the stored name untouched.
                    userAllInfo.setUserName(nickname);
                    saveUser();
                    ToastUtil.showShort(PersonalInfoActivity.this, "保存成功");
                    // RESULT_OK tells the caller the profile changed; the screen then closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Tongyong tongyong = new Gson().fromJson(responseString, Tongyong.class);
                    ToastUtil.showShort(PersonalInfoActivity.this, tongyong.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying a content URI continues; a cancel or empty result does
        // nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The picked content is copied to one fixed cache file, overwritten on each pick, so
            // the uploader gets a plain file path.
            File file = new File(getCacheDir(), "header.jpg");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                // Copies 8192-byte chunks until read returns no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                try { if (in != null) in.close(); } catch (Exception ignored) { }
                try { if (out != null) out.close(); } catch (Exception ignored) { }
                ToastUtil.showShort(this, "读取图片失败");
                return;
            }
            uploadHeader(file);
        }
    }

    /** 先取七牛上传凭证，再上传头像 */
    private void uploadHeader(final File file) {
        // Shown here and dismissed by whichever callback ends the chain, including those in
        // changeLogo.
        loadingdialog.show();
        HttpUtil.get(AppConfig.QINI_TOKEN, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingdialog.dismiss();
                ToastUtil.showShort(PersonalInfoActivity.this, "上传头像失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A reply without "200" is a refusal; its message is shown and the upload never
                // starts.
                if (!responseString.contains("200")) {
                    loadingdialog.dismiss();
                    ToastUtil.showShort(PersonalInfoActivity.this, new Gson().fromJson(responseString, QiniuInfo.class).getMsg());
                    return;
                }
                String token = new Gson().fromJson(responseString, QiniuInfo.class).getData().getResult().getToken();
                // The key is made unique by time: at currentTimeMillis 123 it is logo_123.jpg. The
                // last argument passes no upload options.
                new UploadManager().put(file, "logo_" + System.currentTimeMillis() + ".jpg", token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // The public address is BASIC_QN, a slash and the key Qiniu returns;
                            // the bitmap is decoded from the same cached file for showing once the
                            // server accepts.
                            changeLogo(AppConfig.BASIC_QN + "/" + key, BitmapFactory.decodeFile(file.getPath()));
                        } else {
                            loadingdialog.dismiss();
                            ToastUtil.showShort(PersonalInfoActivity.this, "上传头像失败");
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Records the uploaded address as the user's logo on the server; the dialog is already showing
     * from uploadHeader.
     */
    private void changeLogo(final String logo, final Bitmap bitmap) {
        RequestParams params = new RequestParams();
        params.put("logoimage", logo);
        HttpUtil.post(AppConfig.URL_USERLOGO, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingdialog.dismiss();
                ToastUtil.showShort(PersonalInfoActivity.this, "上传头像失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingdialog.dismiss();
                // Only after the server accepts are the stored user, the shared bitmap and the
                // header view updated; unlike the nickname save, the screen stays open.
                if (responseString.contains("200")) {
                    userAllInfo.setLogoimage(logo);
                    saveUser();
                    mimagebitmp = bitmap;
                    mHeaderView.setImageBitmap(bitmap);
                    setResult(Activity.RESULT_OK);
                    ToastUtil.showShort(PersonalInfoActivity.this, "头像修改成功");
                } else {
                    Tongyong tongyong = new Gson().fromJson(responseString, Tongyong.class);
                    ToastUtil.showShort(PersonalInfoActivity.this, tongyong.getMsg());
                }
            }
        });
    }

    /**
     * Updates the stored user record if one exists, else creates it with saveOrUpdate.
     */
    private void saveUser() {
        if (LoginManager.isExists()) {
            LoginManager.modifyUserAllInfo(userAllInfo);
        } else {
            LoginManager.saveOrUpdate(userAllInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "个人资料");
    }
}
