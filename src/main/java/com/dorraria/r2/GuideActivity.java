package com.dorraria.r2;

import android.os.Bundle;
import android.view.View;

import com.dorraria.r2.activity.LoginActivity;
import com.dorraria.r2.activity.RegisterActivity;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.utils.Util;

/**
 * The first-run guide: a new user signs up or logs in from here. SplashActivity opens it while the
 * user is not logged in, and LoginActivity's back returns to it.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                Util.startActivity(this, RegisterActivity.class, -1);
                break;
            case R.id.btn_login:
                Util.startActivity(this, LoginActivity.class, -1);
                break;
        }
    }
}
