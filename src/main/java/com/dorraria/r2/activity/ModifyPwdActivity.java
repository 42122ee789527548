/*
 * Runs the change-password screen: onCreate builds the page and wires the three password fields,
 * then btn_complete checks the input locally and, only if every check passes, posts the old and
 * new password to the server. Each failed check shows a toast and sends nothing. A successful
 * reply closes the screen, and any other reply shows the server's own message. Analytics page
 * tracking starts in onCreate and ends in onDestroy under the same page name.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

/**
 * 注释：修改密码类
 * <p/>
 * 界面描述：当前密码、输入密码和密码确认
 */
public class ModifyPwdActivity extends CommonActivity {
    /**
     * Used only as the log tag when the request fails.
     */
    public static final String TAG = ModifyPwdActivity.class.getSimpleName();
    /**
     * Set once in initViews and read again on every press of the complete button.
     */
    private EditText mCurrentPwd, mNewPwd, mConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 文件显示部分
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.activity_modify_pwd, null);
        // The inflated layout is added into the container from getContentView and fills it, so the
        // base class keeps its title bar around this content.
        super.getContentView().addView(view, layoutParams);
        super.getTitleView().setText("修改密码");// 设置页面标题名称

        initViews(view);
        // Must use the same page name as the onPageEnd call in onDestroy so the two calls pair up.
        TCAgent.onPageStart(this,"修改密码");
    }

    private void initViews(View view) {
        mCurrentPwd = (EditText) view.findViewById(R.id.current_pwd);
        mNewPwd = (EditText) view.findViewById(R.id.new_pwd);
        mConfirmPwd = (EditText) view.findViewById(R.id.confirmPw);
    }


    /**
     * 确认更改密码
     */
    public void btn_complete(View view) {
        // Raw field text is used without trimming, so spaces count toward length and must match
        // between the two new-password fields.
        String currentPwd = mCurrentPwd.getText().toString();
        String newPwd = mNewPwd.getText().toString();
        String confirmPwd = mConfirmPwd.getText().toString();
        // The first check that fails wins: empty current password, then an empty new or confirm
        // field, then length, then emoji or Chinese characters, then a mismatch.
        if (TextUtils.isEmpty(currentPwd)) {
            ToastUtil.showShort(this, "当前密码不能为空");
        } else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showShort(this, "新密码不能为空");
        } else if (newPwd.length() < 6 ||newPwd.length()>16) {//密码长度为6~16位
            // Only the new password's length is checked, and it must be 6 to 16 characters;
            // "abc12" (5) or a 17-character entry stops here. The confirm field is held to the
            // same limits because it must equal the new password.
            ToastUtil.showShort(this, "密码为6~16位、数字、字母或常用字符的任意组合");
        } else if (Util.containsEmoji(newPwd) || Util.isCN(newPwd)||Util.containsEmoji(confirmPwd) || Util.isCN(confirmPwd)) {//含有表情或中文
            ToastUtil.showShort(this, "密码中不能包含表情或中文字符");
        } else if (!confirmPwd.equals(newPwd)) {
            // Reached only when both fields are non-empty and free of emoji and Chinese
            // characters, so this check catches a plain typo.
            ToastUtil.showShort(this, "两次输入的密码不一致");
        } else {
            RequestParams requestParams = new RequestParams();
            // The confirm value is sent as the new password; it equals newPwd at this point.
            requestParams.add("newpasswd", confirmPwd);
            requestParams.add("oldpasswd", currentPwd);
            HttpUtil.post("https://www.service.example/R2houtai/user/chagepasswd?", requestParams,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // The response body is logged, and the user sees only a generic
                            // failure toast.
                            Log.d(TAG, "failure:" + responseString);
                            Util.showToastSHORT("请求失败");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            // Success needs HTTP 200 and the text "200" anywhere in the body; any
                            // other 200 body is parsed as Tongyong and its msg is shown.
                            if (statusCode == 200) {
                                if (responseString.contains("200")) {
                                    Util.showToastSHORT("更换密码成功");
                                    ModifyPwdActivity.this.finish();
                                } else {
                                        // Assumes the non-success body is JSON that Gson can map
                                        // to Tongyong.
                                        Gson gson = new Gson();
                                        Tongyong tongyong = gson.fromJson(responseString,
                                                Tongyong.class);
                                        String msg = tongyong.getMsg();
                                        Toast.makeText(getApplicationContext(), msg,
                                                Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this,"修改密码");
    }
}
