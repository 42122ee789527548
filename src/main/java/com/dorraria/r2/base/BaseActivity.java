/*
 * Base activity that traces each lifecycle callback and ties push and page analytics to the
 * resume/pause cycle. onCreate turns off the analytics library's automatic activity tracking, so
 * the only page reports are the onPageStart/onPageEnd pair sent from onResume and onPause. Both
 * calls take their page label from getClassName, which maps the subclass's simple name to a fixed
 * Chinese label. MobclickAgent.onResume is sent from onPostResume and MobclickAgent.onPause from
 * onPause, so the two session calls also bracket each visible period. Subclasses also get helpers
 * for checking intent extras, opening a share chooser, hiding the soft keyboard and showing a
 * low-memory toast.
 */
package com.dorraria.r2.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类
 */
public class BaseActivity extends Activity {
    /**
     * Holds "R2" until onCreate replaces it with the activity title; it appears only in the
     * onResume and onPause log lines.
     */
    private String mPageName = "R2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.i(getClass().getSimpleName() + " onCreate() invoked!!");
        super.onCreate(savedInstanceState);

        // Called again in onNewIntent, so it is repeated when an existing instance is reused for a
        // new intent.
        Util.getDisplayMetrics(this);

        // 动态申请文件读写权限
        AppInit.verifyStoragePermissions(this);

        // getTitle returns a CharSequence, taken from the manifest label unless setTitle has been
        // called; only its text is kept.
        mPageName = getTitle().toString();

        // 接入第三方统计
        MobclickAgent.setDebugMode(true); // 打开调试模式
        // With automatic tracking off, pages are reported only through the explicit
        // onPageStart/onPageEnd calls below.
        MobclickAgent.openActivityDurationTrack(false); // 禁止默认的页面统计方式，这样将不会再自动统计Activity。
        MobclickAgent.setSessionContinueMillis(1000); // 设置session间隔时间(可选)
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("TAG", getClass().getSimpleName() + " onNewIntent() invoked!!");
        super.onNewIntent(intent);

        Util.getDisplayMetrics(this);

    }

    @Override
    protected void onRestart() {
        Log.e("TAG", getClass().getSimpleName() + " onRestart() invoked!!");
        super.onRestart();

    }

    @Override
    protected void onStart() {
        Log.e("TAG", getClass().getSimpleName() + " onStart() invoked!!");
        super.onStart();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.e("TAG", getClass().getSimpleName() + " onRestoreInstanceState() invoked!!");
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public Object getLastNonConfigurationInstance() {
        Log.e("TAG", getClass().getSimpleName() + " getLastNonConfigurationInstance() invoked!!");
        return super.getLastNonConfigurationInstance();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Log.e("TAG", getClass().getSimpleName() + " onPostCreate() invoked!!");
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        JPushInterface.onResume(this);
        // Opens the page record that onPageEnd in onPause closes; both sides use getClassName, so
        // their labels always match.
        MobclickAgent.onPageStart(getClassName());
        Log.e("TAG", getClass().getSimpleName() + " onResume() invoked!!" + mPageName);

    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(getClass().getSimpleName() + " onPause() invoked!!" + mPageName);
        JPushInterface.onPause(this);
        // onPageEnd is sent before MobclickAgent.onPause, so the page record closes before the
        // session is paused.
        MobclickAgent.onPageEnd(getClassName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onPostResume() {
        L.i(getClass().getSimpleName() + " onPostResume() invoked!!");
        super.onPostResume();

        // The resume half of the session pair is sent here, after super.onPostResume, rather than
        // in onResume; in each cycle onPageStart therefore comes before MobclickAgent.onResume.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        L.i(getClass().getSimpleName() + " onWindowFocusChanged() invoked!!");
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        L.i(getClass().getSimpleName() + " onActivityResult() invoked!!");
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        L.i(getClass().getSimpleName() + " onSaveInstanceState() invoked!!");
        super.onSaveInstanceState(outState);

    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        L.i(getClass().getSimpleName() + " onRetainNonConfigurationInstance() invoked!!");
        return super.onRetainNonConfigurationInstance();

    }

    @Override
    protected void onStop() {
        L.i(getClass().getSimpleName() + " onStop() invoked!!");
        super.onStop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.i(getClass().getSimpleName() + " onKeyDown() invoked!!");
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        L.i(getClass().getSimpleName() + " onBackPressed() invoked!!");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        L.i(getClass().getSimpleName() + " onDestroy() invoked!!");
        super.onDestroy();

    }

    protected boolean hasExtra(String pExtraKey) {
        // Returns false when the activity has no intent instead of throwing.
        return getIntent() != null ? getIntent().hasExtra(pExtraKey) : false;
    }

    public void recommandToYourFriend(String url, String shareTitle) {
        // The shared text is the title, three spaces, then the url; for example, title "Join us"
        // and url "U" give "Join us   U".
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); // 分享发送的数据类型
        intent.putExtra(Intent.EXTRA_TEXT, shareTitle + "   " + url); // 分享的内容
        Intent itn = Intent.createChooser(intent, "分享"); // 目标应用选择对话框的标题
        startActivity(itn); // 分享入口
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void hideKeyboard() {
        // Compares the whole softInputMode value, so a mode that combines the hidden state with
        // adjust flags is not equal to it and still goes on to hide.
        if (!(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
            // A focused view is needed for its window token; with no focus nothing happens.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void handleOutmemoryError() {
        // runOnUiThread lets worker threads call this after catching the error; a duration of 0 is
        // Toast.LENGTH_SHORT.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseActivity.this, "内存空间不足！", 0).show();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 友盟统计
     */
    public String getClassName() {
        // Matching ignores case, so "mainactivity" also maps to "主页"; any subclass name not listed
        // is reported as "未知页面".
        String name = getClass().getSimpleName();
        if (name.equalsIgnoreCase("MainActivity")) {
            return "主页";
        } else if (name.equalsIgnoreCase("SplashActivity")) {
            return "启动页";
        } else if (name.equalsIgnoreCase("GuideActivity")) {
            return "引导页";
        } else if (name.equalsIgnoreCase("ReleaseActivity")) {
            return "发布心情";
        } else if (name.equalsIgnoreCase("JoinDetailsActivity")) {
            return "报名详情";
        } else if (name.equalsIgnoreCase("JoinConfirmActivity")) {
            return "报名提交";
        } else if (name.equalsIgnoreCase("ScheduleDetailsActivity")) {
            return "日程详情";
        } else if (name.equalsIgnoreCase("CreateScheduleActivity")) {
            return "新建日程";
        } else if (name.equalsIgnoreCase("CreateScheduleModelActivity")) {
            return "新建日程模板";
        } else if (name.equalsIgnoreCase("ImagePagerActivity")) {
            return "图片查看";
        } else if (name.equalsIgnoreCase("JoinSuccessActivity")) {
            return "任务报名成功";
        } else if (name.equalsIgnoreCase("JoinSuccessActivity")) {
            return "任务报名成功";
        } else {
            return "未知页面";
        }
    }
}
