/*
 * Settings menu: each row opens its own screen, and the logout button clears the cached avatar and
 * restarts the back stack at the login screen. TCAgent page timing spans onCreate to onDestroy.
 */
package com.dorraria.r2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.utils.Util;

/**
 * 设置：修改密码、更换手机号、收货地址、我的搭档、反馈、关于、退出登录
 */
public class SettingActivity extends CommonActivity {
    public static final String TAG = SettingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("设置");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        super.getContentView().addView(view, layoutParams);
        // Every row and the logout button share this activity's onClick, which dispatches on the
        // view id.
        view.findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
        view.findViewById(R.id.rl_change_phone).setOnClickListener(this);
        view.findViewById(R.id.rl_address).setOnClickListener(this);
        view.findViewById(R.id.rl_partner).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_about).setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        TCAgent.onPageStart(this, "设置");
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.rl_modify_pwd:
                Util.startActivity(this, ModifyPwdActivity.class, -1);
                break;
            case R.id.rl_change_phone:
                Util.startActivity(this, ChangePhoneActivity.class, -1);
                break;
            case R.id.rl_address:
                Util.startActivity(this, AddressManagerActivity.class, -1);
                break;
            case R.id.rl_partner:
                MyPartnerActivity.open(this, 0);
                break;
            case R.id.rl_feedback:
                Util.startActivity(this, FeedbackActivity.class, -1);
                break;
            case R.id.rl_about:
                AboutActivity.open(this);
                break;
            case R.id.btn_logout:
                // 登录页清除登录标记（isflag），返回键回到引导页
                PersonalInfoActivity.mimagebitmp = null;
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
                // login screen cannot return to the signed-in screens.
                Util.startActivity(this, LoginActivity.class,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "设置");
    }
}
