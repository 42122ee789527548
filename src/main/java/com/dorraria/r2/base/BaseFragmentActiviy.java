package com.dorraria.r2.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the activities that host fragments: the twin of {@link BaseActivity}. The pages are
 * counted by the fragments ({@link BaseFragment}); this counts the session.
 */
public class BaseFragmentActiviy extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.i(getClass().getSimpleName() + " onCreate() invoked!!");
        super.onCreate(savedInstanceState);
        Util.getDisplayMetrics(this);
        AppInit.verifyStoragePermissions(this);
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
