/*
 * Runs the screen where a user enters an invitation or authentication code. A button click trims
 * the code and, if it is not empty, uploads it. The server reply is checked by substring: on
 * success with isVuser "1" the logged-in user's stored info is updated, other screens are notified
 * through EventBus, and the screen closes. Every other outcome shows a toast. A loading dialog
 * covers the request from start to end.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.InviteInfo;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.bean.WorkExpEvent;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * 类说明：我的认证
 */
public class MyAuthActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Text carried by the WorkExpEvent posted after a successful authentication, so subscribers
     * can tell this event apart.
     */
    public static final String RESULTEVENT = "resultEvent";

    /**
     * Holds the trimmed code from the most recent click.
     */
    private String codeString;

    private DataLoadingDialog loadingdialog;


    private EditText codeEdittext;

    private Button confirmBtn;
    /**
     * Snapshot of the logged-in user taken in initViews; only its isVuser value is changed before
     * it is written back.
     */
    private UserAllInfo userAllInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("认证码");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_my_auth, null);
        super.getContentView().addView(contentView, layoutParams);

        initViews(contentView);
        TCAgent.onPageStart(this,"认证码");

    }

    private void initViews(View view) {

        codeEdittext= (EditText) view.findViewById(R.id.auth_invite_text);
        codeEdittext.setInputType(16);
        confirmBtn = (Button) view.findViewById(R.id.btn_commit);

        loadingdialog = new DataLoadingDialog(this);
        // Read when the screen opens, so a later change made elsewhere is overwritten with this
        // copy on success.
        userAllInfo = LoginManager.getUserAllInfo();
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means input made only of whitespace counts as empty and triggers the
                // prompt instead of a request.
                codeString=codeEdittext.getText().toString().trim();

                if (TextUtils.isEmpty(codeString)){
                    ToastUtil.showShort(MyAuthActivity.this,"请输入认证码");
                }else {
                    doUploadData(codeString);
                }

            }
        });

    }

    private void doUploadData( String inviteCode) {

        // The dialog is shown before the network check, so every branch below, including the
        // offline one, must dismiss it.
        loadingdialog.show();

        RequestParams params =new RequestParams();
        params.put("invitecode", inviteCode);
        // When offline, no request is sent and only a toast is shown.
        if (!AppInit.getContext().isNetworkAvailable(MyAuthActivity.this)) {
            loadingdialog.dismiss();
            Util.showToastSHORT("网络不给力哟");
        } else {
            HttpUtil.post("http://www.service.example/R2houtai/user/useraddinvitecode", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

                    loadingdialog.dismiss();
                    Util.showToastSHORT("请求失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {

                    loadingdialog.dismiss();

                    // "200" is matched anywhere in the body text, so a body containing both "200"
                    // and "408" takes this path.
                    if (s.contains("200")) {
                        Gson gson = new Gson();
                        InviteInfo inviteInfo = gson.fromJson(s, InviteInfo.class);
                        // Only an isVuser of "1" counts as success; any other value shows the
                        // server's msg and keeps the screen open.
                        if ("1".equals(inviteInfo.getData().getResult().getIsVuser())){
                            ToastUtil.showShort(MyAuthActivity.this,"认证成功");
                            userAllInfo.setIsVuser(inviteInfo.getData().getResult().getIsVuser());
                            // The stored user record is modified if one exists and otherwise
                            // saved, so local storage always ends up with the new isVuser value.
                            if (LoginManager.isExists()){
                                LoginManager.modifyUserAllInfo(userAllInfo);
                            }else {
                                LoginManager.saveOrUpdate(userAllInfo);
                            }
                            // Posted before finish so subscribers receive RESULTEVENT while this
                            // screen is still closing.
                            EventBus.getDefault().post(new WorkExpEvent(RESULTEVENT));

                            finish();

                        }else {
                            ToastUtil.showShort(MyAuthActivity.this,inviteInfo.getMsg());
                        }

                    } else {
                        // Bodies without "200" are split by "408": containing it means the code
                        // does not exist, and any other body is reported as an expired code.
                        if (s.contains("408")){
                            ToastUtil.showShort(MyAuthActivity.this,"认证码不存在");
                        }else {
                            ToastUtil.showShort(MyAuthActivity.this,"认证码已失效");
                        }
                    }
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this,"认证码");
    }
}
