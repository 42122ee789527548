/*
 * Runs the phone-and-password login screen. onCreate wires the inputs, the password visibility
 * toggle, the close and forgot-password links, and a prefill of the phone number from intent
 * extras, then checks the input before checkLogin posts the credentials. A reply that parses to a
 * data.result is unpacked into shared preferences and a UserAllInfo record kept by LoginManager,
 * and the user is sent to the profile setup screen or the main screen depending on step1. The
 * activity is the TextWatcher for both inputs, so each edit recolors the login button.
 */
package com.dorraria.r2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.GuideActivity;
import com.dorraria.r2.MainActivity;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.LoginInfo;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class LoginActivity extends Activity implements TextWatcher {
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * True means the password is masked; each tap on checkPwdLayout flips it together with the
     * input type and the eye icon.
     */
    private Boolean isCheck = true;
    private String token;
    private UserAllInfo userAllInfo;
    /**
     * Public and static, so it outlives the instance; onDestroy nulls it only when its view still
     * belongs to this activity.
     */
    public static EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    public DataLoadingDialog loadingdialog;

    private ImageView mPasswordFlag;
    private FrameLayout checkPwdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Both login markers are reset to logged-out on entry: a boolean through Util and the
        // string "0" in AppInit's preferences. checkLogin sets the string to "1" only after a full
        // login.
        Util.setPreferences("isflag", false);// 表示用户未登录
        AppInit.getContext().getSp().edit().putString("isflag", "0").commit();

        loadingdialog = new DataLoadingDialog(this);

        phoneInput = (EditText) findViewById(R.id.phoneInput_find);

        phoneInput.addTextChangedListener(this);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        passwordInput.addTextChangedListener(this);

        loginButton = (Button) findViewById(R.id.loginButton);
        // Paired with onPageEnd in onDestroy under the same page name.
        TCAgent.onPageStart(this, "登录界面");

        mPasswordFlag = (ImageView) findViewById(R.id.passwordFlag);
        checkPwdLayout = (FrameLayout) findViewById(R.id.check_pwd);
        checkPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck) {
                    // Adding the VISIBLE_PASSWORD variation shows the text in plain form, and the
                    // else branch brings masking back.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPasswordFlag.setImageResource(R.mipmap.icon_open_eyes);
                    isCheck = false;
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    mPasswordFlag.setImageResource(R.mipmap.icon_close_eyes);
                    isCheck = true;
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two extras can prefill the phone field, the bundle's "phonenumber" and a "phone" string;
        // when both are present "phone" wins because it is applied second.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String phonenumber = extras.getString("phonenumber");
            phoneInput.setText(phonenumber);
        }
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            phoneInput.setText(phone);
        }
        // A prefilled field gives up focus and hides its cursor, so the keyboard is not aimed at
        // text that is already there.
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            phoneInput.clearFocus();
            phoneInput.setCursorVisible(false);
        }
        if (!TextUtils.isEmpty(passwordInput.getText())) {
            passwordInput.clearFocus();
            passwordInput.setCursorVisible(false);
        }

        findViewById(R.id.forgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed number on under "phonenumber", the same key this screen reads
                // from its own extras, so FindPasswordActivity can start prefilled.
                if (!TextUtils.isEmpty(phoneInput.getText())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phonenumber", phoneInput.getText().toString());
                    Util.startActivity(LoginActivity.this, FindPasswordActivity.class, -1, bundle);
                } else {
                    Util.startActivity(LoginActivity.this, FindPasswordActivity.class, -1);
                }
            }
        });

        // Gives the button its filled-in look at startup, since the TextWatcher only reacts to
        // later edits.
        if (!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()))
            loginButton.setBackgroundResource(R.mipmap.btn_register_blue);

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();

                // The checks run in order, so only the first one that fails shows a toast: phone,
                // then password length, then connectivity. For example "1380000" (7 characters)
                // fails the phone check even with a valid password.
                if (!isPhoneValid(phone)) {
                    Toast.makeText(getApplicationContext(), " 请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (!isPasswordValid(password)) {
                    Toast.makeText(getApplicationContext(), " 请输入6位或6位以上的有效密码", Toast.LENGTH_SHORT).show();
                } else if (Util.isConnected(LoginActivity.this)) {
                    checkLogin(phone, password);       //手机登陆
                } else if (!Util.isConnected(LoginActivity.this)) {
                    Util.showToastSHORT("请检查你的网络");
                }
            }
        });
    }

    /**
     * Shows the loading dialog and posts phonenumber and passwd as form parameters; the handler
     * dismisses the dialog on failure, on each rejected reply, and after a completed login.
     */
    private void checkLogin(String phone, String password) {
        loadingdialog.show();

        RequestParams params = new RequestParams();
        params.put("phonenumber", phone);
        params.put("passwd", password);

        HttpUtil.post("https://app.example/R2houtai/user/userlogin", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP error only dismisses the dialog and shows a toast; no
                // preference or record is written.
                loadingdialog.dismiss();
                Util.showToastSHORT("请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if (statusCode == 200) {
                    // Two gates: the raw text must contain "200" somewhere, and hasLoginResult
                    // must find data.result. Both have to pass before the full parse below chains
                    // getData().getResult().
                    if (responseString.contains("200") && hasLoginResult(responseString)) {
                        Log.v("数据-------------登录", "statusCode:" + statusCode);
                        userAllInfo = new UserAllInfo();
                        Gson gson = new Gson();
                        LoginInfo loginInfo = gson.fromJson(responseString, LoginInfo.class);

                        // The token goes into preferences as soon as the reply parses, ahead of
                        // all other fields.
                        token = loginInfo.getData().getResult().getToken();

                        AppInit.getContext().getSp().edit().putString("token", token).commit();

                        String userid = loginInfo.getData().getResult().getUserid();
                        String phonenumber = loginInfo.getData().getResult().getPhonenumber();
                        String time = loginInfo.getData().getResult().getTime();
                        LoginInfo.Result.Userinfo userinfo = loginInfo.getData().getResult().getUserinfo();
                        String step1 = loginInfo.getData().getResult().getStep1();
                        // The bundle carries only userid, and only the MainActivity route receives
                        // it.
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userid);
                        // Everything that follows, including navigation and finish, runs only when
                        // the reply has a userinfo object.
                        if (userinfo != null && !userinfo.equals("")) {
                            String tongchuanmoney = userinfo.getTongchuanmoney();
                            // Missing values become empty strings so they can be stored and later
                            // tested with TextUtils.isEmpty.
                            if (tongchuanmoney == null) {
                                tongchuanmoney = "";
                            }
                            String jiaochuanmoney = userinfo.getJiaochuanmoney();
                            if (jiaochuanmoney == null) {
                                jiaochuanmoney = "";
                            }

                            AppInit.getContext().getSp().edit().putString("userid", userid).commit();
                            AppInit.getContext().getSp().edit().putString("phonenumber", phonenumber).commit();
                            AppInit.getContext().getSp().edit().putString("time", time).commit();
                            AppInit.getContext().getSp().edit().putString("jiaochuanmoney", jiaochuanmoney).commit();
                            AppInit.getContext().getSp().edit().putString("tongchuanmoney", tongchuanmoney).commit();
                            userAllInfo.setToken(token);

                            // A null or "0" step1 opens ResumePersonalInfoActivity without the
                            // bundle, and any other value opens MainActivity with userid. The next
                            // screen is started before the record below is filled and saved, and
                            // this activity finishes only after the save.
                            if (step1 == null || step1.equals("0")) {
                                Util.startActivity(LoginActivity.this, ResumePersonalInfoActivity.class, -1);
                            } else {
                                Util.startActivity(LoginActivity.this, MainActivity.class, -1, bundle);
                            }

                            userAllInfo.setPhoneNumber(loginInfo.getData().getResult().getPhonenumber());
                            userAllInfo.setUserid(userid);
                            userAllInfo.setUserName(userinfo.getUsername());
                            userAllInfo.setUserSex(userinfo.getSex());
                            userAllInfo.setUserAge(userinfo.getAge());
                            userAllInfo.setWorkType(userinfo.getWorktype());
                            userAllInfo.setUserPlace(userinfo.getCountry());
                            userAllInfo.setHeaderImage(userinfo.getLogoimage());

                            userAllInfo.setLogoimage(userinfo.getLogoimage());
                            userAllInfo.setBgimage(userinfo.getBgimage());

                            userAllInfo.setRealusername(userinfo.getRealusername());
                            userAllInfo.setUserPhoneNumber(userinfo.getUserphonenumber());

                            String step2 = userinfo.getStep2();
                            // step2 is reduced to "1" or "0" in both the preferences and the
                            // record. Only a non-null value other than "0" fills the overseas,
                            // type, language, industry and money fields.
                            if (step2 != null && !step2.equals("0")) {
                                AppInit.getContext().getSp().edit().putString("step2", "1").commit();
                                userAllInfo.setStep2("1");
                                userAllInfo.setUserOverseas(userinfo.getOthercountry());
                                userAllInfo.setInterpretType(userinfo.getType());
                                userAllInfo.setLanguages(userinfo.getLanguage());
                                String hangye = "";

                                List<LoginInfo.Result.Userinfo.Userindestry> userindestry = userinfo
                                        .getUserindestry();
                                Log.d(TAG, "userindestry:" + userindestry.size());

                                // 行业以"/"拼接
                                if (userindestry.size() > 1) {

                                    // Adds each name except the last with a trailing slash, then
                                    // appends the last one. For example the entries A, B, C give
                                    // "A/B/C", one entry gives just its name, and an empty list
                                    // leaves hangye as "".
                                    for (int i = 0; i < userindestry.size() - 1; i++) {
                                        hangye += userindestry.get(i).getHangye() + "/";
                                    }
                                    hangye += userindestry.get(userindestry.size() - 1).getHangye();
                                } else if (userindestry.size() == 1) {
                                    hangye = userindestry.get(0).getHangye();
                                }
                                userAllInfo.setIndustry(hangye);

                                // The stored tongchuanmoney and jiaochuanmoney are used only when
                                // neither is empty. Otherwise both defaults, 3000 and 1500, are
                                // applied together, so a single stored value is replaced as well.
                                if (!TextUtils.isEmpty(tongchuanmoney) && !TextUtils.isEmpty(jiaochuanmoney)) {
                                    userAllInfo.setTongchuanmoney(tongchuanmoney);
                                    userAllInfo.setJiaochuanmoney(jiaochuanmoney);
                                } else {
                                    userAllInfo.setTongchuanmoney("3000");
                                    userAllInfo.setJiaochuanmoney("1500");
                                }

                            } else {
                                userAllInfo.setStep2("0");
                                AppInit.getContext().getSp().edit().putString("step2", "0").commit();
                            }

                            String step3 = userinfo.getStep3();
                            // step3 gets the same "1"/"0" handling as step2. Inside it, intime1
                            // and intime2 choose which education entries are copied: both present
                            // copies both, only intime1 copies entry 1, and no intime1 copies
                            // entry 2 and marks it present whether or not intime2 is set.
                            if (step3 != null && !step3.equals("0")) {
                                AppInit.getContext().getSp().edit().putString("step3", "1").commit();
                                userAllInfo.setStep3("1");
                                if (userinfo.getIntime1() != null && !userinfo.getIntime1().equals("")) {
                                    if (userinfo.getIntime2() != null && !userinfo.getIntime2().equals("")) {
                                        // 两个都有
                                        userAllInfo.setHasResume1(true);
                                        userAllInfo.setHasResume2(true);

                                        userAllInfo.setEducation1(userinfo.getEducation1());
                                        userAllInfo.setInTime1(userinfo.getIntime1());
                                        userAllInfo.setOutTime1(userinfo.getOuttime1());
                                        userAllInfo.setSchool1(userinfo.getSchool1());
                                        userAllInfo.setMajor1(userinfo.getMajor1());

                                        userAllInfo.setEducation2(userinfo.getEducation2());
                                        userAllInfo.setInTime2(userinfo.getIntime2());
                                        userAllInfo.setOutTime2(userinfo.getOuttime2());
                                        userAllInfo.setSchool2(userinfo.getSchool2());
                                        userAllInfo.setMajor2(userinfo.getMajor2());
                                    } else {
                                        // 有intime1但是没有intime2
                                        userAllInfo.setHasResume1(true);
                                        userAllInfo.setHasResume2(false);

                                        userAllInfo.setEducation1(userinfo.getEducation1());
                                        userAllInfo.setInTime1(userinfo.getIntime1());
                                        userAllInfo.setOutTime1(userinfo.getOuttime1());
                                        userAllInfo.setSchool1(userinfo.getSchool1());
                                        userAllInfo.setMajor1(userinfo.getMajor1());
                                    }
                                } else {
                                    // 没有intime1
                                    userAllInfo.setHasResume1(false);
                                    userAllInfo.setHasResume2(true);

                                    userAllInfo.setEducation2(userinfo.getEducation2());
                                    userAllInfo.setInTime2(userinfo.getIntime2());
                                    userAllInfo.setOutTime2(userinfo.getOuttime2());
                                    userAllInfo.setSchool2(userinfo.getSchool2());
                                    userAllInfo.setMajor2(userinfo.getMajor2());
                                }
                            } else {
                                userAllInfo.setStep3("0");
                                AppInit.getContext().getSp().edit().putString("step3", "0").commit();
                            }

                            // 进度条的百分比
                            userAllInfo.setPercent(userinfo.getPercent());
                            // 用户图片
                            String image = userinfo.getImage();
                            userAllInfo.setImage(image);
                            // 用户语音
                            String voice = userinfo.getVoice();
                            userAllInfo.setAudio(voice);
                            // 用户视频
                            String video = userinfo.getVideo();
                            userAllInfo.setVideo(video);
                            // 用户视频图片
                            String videoimage = userinfo.getVideoimage();
                            userAllInfo.setVideoImage(videoimage);

                            // isVuser falls back to "0" when the reply leaves it out.
                            if (loginInfo.getData().getResult().getIsVuser() != null) {
                                userAllInfo.setIsVuser(loginInfo.getData().getResult().getIsVuser());
                            } else {
                                userAllInfo.setIsVuser("0");
                            }

                            // Updates the stored record when one exists and creates it otherwise.
                            if (LoginManager.isExists()) {
                                LoginManager.modifyUserAllInfo(userAllInfo);
                            } else {
                                LoginManager.saveOrUpdate(userAllInfo);
                            }
                            // Set only after the record is saved; the loading dialog is
                            // dismissed before the screen finishes.
                            AppInit.getContext().getSp().edit().putString("isflag", "1").commit();
                            loadingdialog.dismiss();
                            finish();
                        } else {
                            // The text contained "200" but no data.result could be parsed, so only
                            // a generic failure toast is shown.
                            loadingdialog.dismiss();
                            ToastUtil.showShort(LoginActivity.this, "登录失败");
                        }
                    } else {
                        // A status other than 200 is parsed as a Tongyong, and its msg is shown as
                        // the toast.
                        loadingdialog.dismiss();
                        Gson gson = new Gson();
                        Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);

                        String msg = tongyong.getMsg();
                        Util.showToastSHORT(msg);
                    }
                }
            }
        });

    }

    /**
     * Parses the reply beforehand to confirm data.result exists, so onSuccess can chain getters on
     * it. Malformed JSON gives false instead of throwing. On success the text is parsed twice,
     * here and in onSuccess.
     */
    private static boolean hasLoginResult(String response) {
        try {
            LoginInfo info = new Gson().fromJson(response, LoginInfo.class);
            return info != null && info.getData() != null && info.getData().getResult() != null;
        } catch (JsonParseException e) {
            return false;
        }
    }

    // 手机号验证
    private boolean isPhoneValid(String phone) {
        // Only the length is checked, after trimming, so any 11 or more characters pass, digits or
        // not. For example " 12345678901 " passes and "1234567890" fails.
        return phone.trim().length() >= 11;
    }

    // 密码验证
    private boolean isPasswordValid(String password) {
        // The length is not trimmed, so six spaces pass.
        return password.length() >= 6;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the push SDK; onResume reports the matching resume.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "登录界面");
        // The context check leaves the static field alone when a newer LoginActivity has already
        // replaced it with its own view.
        if (phoneInput != null && phoneInput.getContext() == this) {
            phoneInput = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts GuideActivity with CLEAR_TOP and then calls System.exit(0), which does not return
        // normally, so super.onBackPressed is never reached.
        Util.startActivity(this, GuideActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        System.exit(0);
        super.onBackPressed();
    }

    /**
     * Empty, but TextWatcher requires it; afterTextChanged is the same.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The state is rebuilt from both fields on every edit, since one watcher serves both. The
        // blue image means both fields are filled, and the other image covers every other case.
        boolean phoneflag = false;
        boolean pwdFlag = false;
        if (phoneInput.getText().toString().length() > 0)
            phoneflag = true;
        if (passwordInput.getText().toString().length() > 0)
            pwdFlag = true;

        if (phoneflag && pwdFlag)
            loginButton.setBackgroundResource(R.mipmap.btn_register_blue);
        else
            loginButton.setBackgroundResource(R.mipmap.btn_register_pre);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
