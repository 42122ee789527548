/*
 * Resets a forgotten password by phone: the user asks for an SMS code, then submits phone, code
 * and the new password twice. The getCode click checks the phone length and connectivity, then
 * getCodes posts the request. On a 200 reply whose body contains "200", getCodes starts the
 * 60-second TimeCount, which disables and relabels the code button until resetVerifyButton
 * restores it. The shared flag isGetCode gates btn_complete, which also requires comparePassword
 * to pass before posting the reset; on success it opens LoginActivity with the phone and closes.
 * The activity also watches the code and both password fields to recolor the complete button.
 */
package com.dorraria.r2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class: 找回密码
 */
public class FindPasswordActivity extends CommonActivity implements TextWatcher {
    public static final String TAG = FindPasswordActivity.class.getSimpleName();

    private EditText mPhoneText;
    private EditText mCodeText;
    private EditText mNewPwText;
    private EditText mConfirmPwText;
    private CheckBox mNewPwdFlag;
    private CheckBox mConfirmPwdFlag;
    /**
     * A single timer instance is reused for every countdown; it is canceled in resetVerifyButton
     * and in onDestroy.
     */
    private TimeCount timeCount;
    private TextView getCodeView;
    private Button btnComplete;
    private Matcher m;
    /*正则表达式：验证手机号*/
    private Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
    /**
     * Becomes true as soon as a code request is started, before any reply arrives, and false only
     * when a phone number fails the length check; a failed reply does not reset it.
     */
    private boolean isGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("找回密码");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_find_password, null);
        super.getContentView().addView(view, layoutParams);
        initViews(view);

        TCAgent.onPageStart(this, "找回密码");
    }


    private void initViews(View view) {

        mPhoneText = (EditText) view.findViewById(R.id.phoneInput_find);
        //获取当前的输入的手机号
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // Prefills the phone from the "phonenumber" extra; if a bundle exists but lacks that
            // key, the literal default "phonenumber" is put into the field.
            String phonenumber = bundle.getString("phonenumber", "phonenumber");
            mPhoneText.setText(phonenumber);
        }
        mCodeText = (EditText) view.findViewById(R.id.codeInput);
        mCodeText.addTextChangedListener(this);
        // This lookup goes through the activity and sets the activity as listener; if it finds the
        // same view as the lookup below, that later listener replaces this one, since a view holds
        // one click listener.
        getCodeView = (TextView) findViewById(R.id.getCode);
        getCodeView.setOnClickListener(this);
        mNewPwText = (EditText) view.findViewById(R.id.newPwInput);
        mNewPwText.addTextChangedListener(this);
        mConfirmPwText = (EditText) view.findViewById(R.id.confirmPw);
        mConfirmPwText.addTextChangedListener(this);

        // 60000 ms in 1000 ms steps, so onTick fires about once a second and the label counts down
        // from roughly 60.
        timeCount = new TimeCount(60000, 1000);
        btnComplete = (Button) view.findViewById(R.id.complete);

        //获取验证码
        view.findViewById(R.id.getCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches run in order: a bad length shows a toast and clears isGetCode;
                // otherwise, when connected, the code is requested; otherwise a network toast
                // appears. The third condition is the negation of the second, so it acts as a
                // plain else.
                if (!isPhoneValid(mPhoneText.getText().toString())){
                    Log.d(TAG, "phoneNumber:-----" + mPhoneText.getText().toString());
                    Toast.makeText(FindPasswordActivity.this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                    isGetCode = false;
                }else if (Util.isConnected(FindPasswordActivity.this)){
                    getCodes();
                    isGetCode = true;
                } else if (!Util.isConnected(FindPasswordActivity.this)){
                    Util.showToastSHORT("请检查您的网络");
                }
            }
        });

        //密码checkbox
        mNewPwdFlag = (CheckBox) view.findViewById(R.id.newPasswordFlag);
        mNewPwdFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box state decides masking: unchecked shows the text as a visible password,
                // checked masks it.
                if (!mNewPwdFlag.isChecked()) {
                    mNewPwText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mNewPwText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        mConfirmPwdFlag = (CheckBox) view.findViewById(R.id.confirmPasswordFlag);
        mConfirmPwdFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mConfirmPwdFlag.isChecked()) {
                    mConfirmPwText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mConfirmPwText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });

    }

    private void getCodes() {
        String phone = mPhoneText.getText().toString();
        RequestParams params = new RequestParams();
        params.put("type", "0");
        params.put("phonenumber", phone);
        HttpUtil.post("http://www.app.example/R2houtai/user/setphonecode?", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d(TAG, "failure:" + s);
                Util.showToastSHORT("联网请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d(TAG, "获取验证码：response:" + response);
                // The countdown starts only when the body contains "200"; otherwise the server's
                // msg from Tongyong is shown and the button stays usable. A non-200 status does
                // nothing.
                if (statusCode == 200) {
                    if (response.contains("200")) {
                        Util.showToastSHORT("验证短信已经发送，请耐心等候");
                        timeCount.start();
                    } else {
                        Gson gson = new Gson();
                        Tongyong tongyong = gson.fromJson(response, Tongyong.class);
                        String msg = tongyong.getMsg();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    //手机号验证
    private boolean isPhoneValid(String phoneNumber) {
        // Only the character count is checked, so any 11-character entry passes; for example, a
        // 10-digit number fails.
        return phoneNumber.length() == 11;
    }


    //密码验证
    private boolean isPasswordValid(String password) {
        // Minimum of 6 characters; for example, "abc123" passes and "abc12" fails.
        return password.length() >= 6;
    }

    //两次密码验证
    private boolean comparePassword() {
        // Checks run in order, so only the first problem is toasted: the length of either field is
        // tested before equality.
        boolean b = false;
        //密码长度不小于6为有效密码
        if (!isPasswordValid(mNewPwText.getText().toString()) || !isPasswordValid(mConfirmPwText.getText().toString())) {
            Toast.makeText(this, "请填写正确密码", Toast.LENGTH_SHORT).show();
        } else if (!mNewPwText.getText().toString().equals(mConfirmPwText.getText().toString())) {
            Toast.makeText(this, "两次填写密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }

        return b;
    }

    /**
     * Public with a single View parameter, the shape Android uses for a layout onClick handler. It
     * sends the confirm field as the new password, which equals the new-password field once
     * comparePassword has passed.
     */
    public void btn_complete(View v) {

        if (!isGetCode) {
            Toast.makeText(FindPasswordActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            if (comparePassword()) {
                // 首先向服务器端请求
                RequestParams params = new RequestParams();
                params.add("phonenumber", mPhoneText.getText().toString());
                params.add("passwd", mConfirmPwText.getText().toString());
                params.add("phonecode", mCodeText.getText().toString());

                HttpUtil.post("https://www.app.example/R2houtai/user/callbackpasswd?", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        Log.d(TAG, "findpwd:::::::failure" + s);
                        Util.showToastSHORT("请求网络失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d(TAG, "find_password:" + response);
                        if (statusCode == 200) {
                            // On success, LoginActivity receives the phone under the "phone"
                            // extra, and finish removes this screen, so Back does not return here.
                            if (response.contains("200")) {
                                Toast.makeText(getApplicationContext(), "密码修改成功!", Toast.LENGTH_SHORT).show();
                                //跳转登陆界面
                                Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                                intent.putExtra("phone", mPhoneText.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                Gson gson = new Gson();
                                Tongyong tongyong = gson.fromJson(response, Tongyong.class);
                                String msg = tongyong.getMsg();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

        }

    }


    /**
     * An inner, non-static class, so its callbacks can reach getCodeView and resetVerifyButton of
     * the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetVerifyButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick makes the button unclickable and shows the seconds left; for example,
            // 42500 ms remaining displays "(42)重新发送" because integer division drops the fraction.
            getCodeView.setBackgroundResource(R.color.transparent);
            getCodeView.setTextColor(getResources().getColor(R.color.r2_hint));
            getCodeView.setClickable(false);
            getCodeView.setTextSize(12);
            getCodeView.setText("(" + millisUntilFinished / 1000 + ")重新发送");
        }
    }

    public void resetVerifyButton() {
        // Cancelling first makes a manual reset also stop a running countdown; when called from
        // onFinish, the timer has already ended and cancel has nothing to stop.
        timeCount.cancel();
        getCodeView.setTextColor(getResources().getColor(R.color.r2_blue));
        getCodeView.setText("获取验证码");
        getCodeView.setTextSize(15);
        getCodeView.setClickable(true);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The complete button gets the blue background only when the code, new password and
     * confirmation are all non-empty. This changes appearance only; btn_complete does its own
     * checks.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //判断文本框是不是输入了信息
        boolean isCodeInput = mCodeText.getText().toString().length() > 0;
        boolean isNewPwdInput = mNewPwText.getText().toString().length() > 0;
        boolean isConfirmPwdInput = mConfirmPwText.getText().toString().length() > 0;
        if (isCodeInput && isNewPwdInput && isConfirmPwdInput) {
            btnComplete.setBackgroundResource(R.mipmap.btn_register_blue);
        } else {
            btnComplete.setBackgroundResource(R.mipmap.btn_register_pre);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling before teardown stops further onTick calls from touching getCodeView after
        // the activity is destroyed.
        timeCount.cancel();
        super.onDestroy();
        TCAgent.onPageEnd(this, "找回密码");
    }
}
