/*
 * Changes the signed-in user's phone number in two steps. btn_getCode asks the server to text a
 * code, with type "1", to the new number and then starts a 60-second TimeCount that disables the
 * "get code" view. btn_complete sends the stored token, new number and code to the
 * changephonenumber endpoint. On success the new number is saved to shared preferences and to the
 * LoginManager user record, RESULT_OK is set and the screen finishes. When the countdown ends,
 * resetVerifyButton makes the code view usable again.
 */
package com.dorraria.r2.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

public class ChangePhoneActivity extends CommonActivity {
    private EditText mNewPhone;
    private EditText mCode;
    private TextView getCodeView;
    public static final String TAG = ChangePhoneActivity.class.getSimpleName();
    /**
     * Created in initViews and started only after the server accepts a code request. onDestroy
     * cancels it.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_change_phone, null);
        super.getContentView().addView(view, layoutParams);
        super.getTitleView().setText("更换手机号码");
        // initViews runs after the layout is added to the content view, because it looks up
        // getCode through the activity's findViewById.
        initViews(view);
        // TalkingData
        TCAgent.onPageStart(this,"更换手机号码");
    }

    private void initViews(View view) {
        mNewPhone = (EditText) view.findViewById(R.id.newNumber);
        mCode = (EditText) view.findViewById(R.id.codeInput);
        getCodeView = (TextView) findViewById(R.id.getCode);
        getCodeView.setOnClickListener(this);
        // Counts down 60000 ms in 1000 ms steps; onTick shows the whole seconds left, so 42300 ms
        // left shows "(42)".
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                // The trimmed number must pass Util.isMobileNO before any code is requested.
                if (Util.isMobileNO(mNewPhone.getText().toString().trim())) {
                    btn_getCode();
                } else {
                    ToastUtil.showShort(getApplicationContext(), " 请输入正确的手机号码");
                }
                break;
            case R.id.change_number_complete:
                btn_complete(v);
                break;
        }
    }

    public void btn_getCode() {
        final String phone = mNewPhone.getText().toString().trim();
        // 准备做网络请求的值
        RequestParams params = new RequestParams();
        // 更换号码的时候，type为1
        params.put("type", "1");
        params.put("phonenumber", phone);
        HttpUtil.post("http://www.r2-backend.example/R2houtai/user/setphonecode?", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG, "failure:" + responseString);
                Util.showToastSHORT("请求网络失败");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "getcode:success" + responseString);
                if (statusCode == 200) {
                    if (responseString.contains("200")) {
                        Toast.makeText(getApplicationContext(), "验证短信已经发送，请耐心等候",
                                Toast.LENGTH_SHORT).show();
                        // The countdown starts only when the server accepts, so a failed request
                        // leaves the code view clickable for another try.
                        timeCount.start();
                    } else {
                        Gson gson = new Gson();
                        Tongyong commonInfo = gson.fromJson(responseString, Tongyong.class);
                        String msg = commonInfo.getMsg();
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    public void btn_complete(View view) {
        // Only emptiness is checked here; the number is trimmed afterwards, but the code is sent
        // exactly as typed.
        if (TextUtils.isEmpty(mNewPhone.getText())) {
            Util.showToastSHORT("请输入您的手机号码");
        } else if (TextUtils.isEmpty(mCode.getText())) {
            Util.showToastSHORT("请填写验证码");
        } else {
            final String newNumber = mNewPhone.getText().toString().trim();
            String code = mCode.getText().toString();
            // 准备做网络请求的值
            RequestParams params = new RequestParams();
            // The session token comes from shared preferences; when none is stored, the literal
            // "token" is sent.
            params.put("token", AppInit.getContext().getSp().getString("token", "token"));
            params.put("phonenumber", newNumber);
            params.put("phonecodes", code);

            HttpUtil.post("https://www.r2-backend.example/R2houtai/user/changephonenumber?", params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.d(TAG, "failure:" + responseString);
                    Util.showToastSHORT("请求网络失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d(TAG, "success:" + responseString);
                    if (statusCode == 200) {
                        if (responseString.contains("200")) {
                            Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // commit() writes synchronously, so the new number is stored before
                            // the user record is updated and the screen closes.
                            SharedPreferences.Editor edit = AppInit.getContext().getSp().edit();
                            edit.putString("phonenumber", newNumber);
                            edit.commit();
                            UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
                            userAllInfo.setPhoneNumber(newNumber);
                            // LoginManager.isExists() picks between changing the existing record
                            // and saving a new one.
                            if (LoginManager.isExists()) {
                                LoginManager.modifyUserAllInfo(userAllInfo);
                            } else {
                                LoginManager.saveOrUpdate(userAllInfo);
                            }
                            // RESULT_OK tells the caller that the number changed.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Gson gson = new Gson();
                            Tongyong commonInfo = gson.fromJson(responseString, Tongyong.class);
                            String msg = commonInfo.getMsg();
                            Toast.makeText(getApplicationContext(), msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    // 验证手机号是否合法
    private boolean isPhoneValid(String phone) {
        // Only the trimmed length is checked: 11 or more characters pass, and the characters
        // themselves are not checked.
        if (phone.trim().length() >= 11) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            resetVerifyButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick restyles the view and turns off clicks, so the code cannot be requested
            // again while the countdown runs.
            getCodeView.setBackgroundResource(R.color.transparent);
            getCodeView.setTextColor(getResources().getColor(R.color.r2_hint));
            getCodeView.setClickable(false);
            getCodeView.setTextSize(12);
            getCodeView.setText("(" + millisUntilFinished / 1000 + ")重新发送");
        }
    }

    /**
     * 重置"获取验证码"为可用状态
     */
    public void resetVerifyButton() {
        // Cancelling is harmless when called from onFinish, and it also stops a running count if
        // this is called directly.
        timeCount.cancel();
        getCodeView.setTextColor(getResources().getColor(R.color.r2_blue));
        getCodeView.setText("获取验证码");
        getCodeView.setTextSize(15);
        getCodeView.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity is torn down so that no later tick or finish touches
        // getCodeView.
        timeCount.cancel();
        super.onDestroy();
        TCAgent.onPageEnd(this,"更换手机号码");
    }
}
