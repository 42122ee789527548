/*
 * Hosts four tab fragments (calendar, resume, found, my) in one container and switches between
 * them by hiding and showing, never replacing, with a bottom bar whose icons and colours follow
 * the shown tab. onCreate requests an upload token, reads the stored user id and the "tabId"
 * extra, registers three broadcast receivers and EventBus, and starts MyService. It then calls
 * init, which builds the views and fragments, before initFragment adds them. Every tab change goes
 * through clickTab, whether it comes from a bar click, an EventBus message or the "indexMouth"
 * broadcast. A layout listener hides the bar while the soft keyboard is up, and onDestroy undoes
 * each registration made in onCreate.
 */
package com.dorraria.r2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dss886.emotioninputdetector.library.EmotionInputDetector;
import com.google.gson.Gson;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.dorraria.r2.base.BaseFragmentActiviy;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.fragment.FoundFragment;
import com.dorraria.r2.fragment.MyFragment;
import com.dorraria.r2.fragment.ResumeFragment;
import com.dorraria.r2.fragment.The_calendarFragment;
import com.dorraria.r2.jpush.ExampleUtil;
import com.dorraria.r2.service.MyService;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class MainActivity extends BaseFragmentActiviy implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Static, so other classes can tell whether this activity is visible; it is true only between
     * onResume and onPause.
     */
    public static boolean isForeground = false;

    /**
     * MessageReceiver filters on this action; KEY_MESSAGE and KEY_EXTRAS name the extras it reads
     * from such broadcasts.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    private MessageReceiver mMessageReceiver;

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Begun once, when the activity object is constructed, and shared by initFragment and
     * removeAll. initFragment commits it, and a FragmentTransaction can be committed only once, so
     * clickTab begins a fresh transaction for each switch.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    /**
     * All four fragments are created in init and must be non-null before initFragment, clickTab,
     * clearSeleted or onLayoutChange run, because those call methods on them without null checks.
     */
    public The_calendarFragment the_calendarfragment;
    public ResumeFragment resumefragment;
    public FoundFragment foundfragment;
    public MyFragment myfragment;

    LinearLayout bottomRg;
    LinearLayout ll_the_calendar, ll_resume, ll_found;
    FrameLayout ll_my;
    View rl_bg;

    IndexReceiver refashReceiver;

    private ReceiveBroadCast receiveBroadCast;
    // 下标：0是课程表，1是简历，2是发现，3是我的
    private static final String[] FRAGMENT_TAG = {"the_calendar", "resume", "found", "my"};
    private String userid;
    /**
     * Tab code taken from the "tabId" extra, 0 by default; initFragment maps it to the first tab
     * shown.
     */
    private int index;
    private Intent serviceIntent;
    public ImageView si_the_calendar, si_resume, si_found, si_my;
    public TextView tv_the_calendar, tv_resume, tv_found, tv_my;
    private String token;
    private String mId;
    /**
     * Badge on the my tab: ReceiveBroadCast shows it and a click on the my tab hides it.
     */
    private ImageView tv_over;

    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * tabId is read only in onCreate, so it chooses the tab only when this call creates a new
     * activity instance.
     */
    public static void open(Context context, int tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set; the request is queued asynchronously, so the token
        // reaches shared preferences some time after onCreate returns.
        getQiNiuToken();
        setContentView(R.layout.activity_main);
        // The default is "", so when no id is stored the JPush alias step below is skipped, while
        // index is still read.
        userid = AppInit.getContext().getSp().getString("userid", "");
        if (userid != null) {
            index = getIntent().getIntExtra("tabId", 0);
        }
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorraria.r2.over");
        // A "com.dorraria.r2.over" broadcast makes ReceiveBroadCast show the tv_over badge. The
        // receiver is unregistered in onDestroy.
        registerReceiver(receiveBroadCast, intentFilter);

        // The same intent is kept so that onDestroy can stop this service.
        serviceIntent = new Intent(this, MyService.class);
        startService(serviceIntent);
        // init must run before initFragment because it creates the fragment instances that
        // initFragment adds and hides.
        init();
        initFragment();
        registerMessageReceiver();

        if (userid != null && !userid.isEmpty()) {
            // The alias is Util.md5 of the user id, upper-cased; the callback ignores the result
            // it receives.
            JPushInterface.setAlias(MainActivity.this, Util.md5(userid).toUpperCase(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });
        }
        refashReceiver = new IndexReceiver();
        IntentFilter filter = new IntentFilter("com.dorraria.r2.indexMouth");
        this.registerReceiver(refashReceiver, filter);
        // Lets EventBus deliver CommonEvent posts to onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // updManager is assigned before autoUpdate starts, so updateListener finds it set when it
        // calls showUpdateInfo.
        updManager = IFlytekUpdate.getInstance(this);

        updManager.setDebugMode(true);

        // 设置自动更新在Wi-Fi环境下进行
        updManager.setParameter("update_wifi", "true");
        updManager.setParameter("update_icon", "false");
        // 设置更新提示类型
        updManager.setParameter("update_style", "dialog");
        updManager.autoUpdate(this, updateListener);
    }

    private IFlytekUpdate updManager;

    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            // errorcode 0 with a non-null result means the check succeeded: NoNeed shows an
            // up-to-date toast, and any other type hands the result to showUpdateInfo. A non-zero
            // code or a null result shows a failure toast that includes the code.
            if (errorcode == 0 && result != null) {
                if (result.getUpdateType() == UpdateType.NoNeed) {
                    ToastUtil.showShort(MainActivity.this, "已经是最新版本！");
                } else {
                    updManager.showUpdateInfo(MainActivity.this, result);
                }
            } else {
                ToastUtil.showShort(MainActivity.this, "请求更新失败！" + "\n" + "更新错误码：" + errorcode);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("userid", userid);
    }

    /**
     * Finds the bar views, makes this activity the click listener for the four tab containers,
     * computes the keyboard threshold and creates the fragments.
     */
    public void init() {
        bottomRg = (LinearLayout) findViewById(R.id.bottomRg);
        // 底部导航
        si_the_calendar = (ImageView) findViewById(R.id.si_the_calendar);
        si_resume = (ImageView) findViewById(R.id.si_resume);
        si_found = (ImageView) findViewById(R.id.si_found);
        si_my = (ImageView) findViewById(R.id.si_my);
        tv_the_calendar = (TextView) findViewById(R.id.tv_the_calendar);
        tv_resume = (TextView) findViewById(R.id.tv_resume);
        tv_found = (TextView) findViewById(R.id.tv_found);
        tv_my = (TextView) findViewById(R.id.tv_my);

        ll_the_calendar = (LinearLayout) findViewById(R.id.ll_the_calendar);
        ll_resume = (LinearLayout) findViewById(R.id.ll_resume);
        ll_found = (LinearLayout) findViewById(R.id.ll_found);
        ll_my = (FrameLayout) findViewById(R.id.ll_my);

        ll_the_calendar.setOnClickListener(this);
        ll_resume.setOnClickListener(this);
        ll_found.setOnClickListener(this);
        ll_my.setOnClickListener(this);

        rl_bg = findViewById(R.id.rl_bg);
        tv_over = (ImageView) findViewById(R.id.tv_over);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Example: a 1920-pixel screen gives keyHeight 640, so only a change of more than 640
        // pixels in rl_bg's bottom edge counts as the keyboard opening or closing.
        keyHeight = screenHeight / 3;//阀值设置为屏幕高度的1/3
        the_calendarfragment = new The_calendarFragment();
        resumefragment = new ResumeFragment();
        foundfragment = new FoundFragment();
        // The callback only stores the flag in frag1, which onLayoutChange reads when the keyboard
        // closes.
        EmotionInputDetector.setFoundFragmentCallback(new EmotionInputDetector.OnFragmentListenerClick() {
            @Override
            public void OnFragmentCallBack(boolean frag1) {
                MainActivity.this.frag1 = frag1;
            }
        });


        myfragment = new MyFragment();
    }

    private void getQiNiuToken() {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, "https://www.backend.example/R2houtai/qiniu/getuptoken", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A body counts as success if it contains "200" anywhere. The token is then read
                // from data.result.token and written with commit(), which saves synchronously.
                if (s != null && s.contains("200")) {
                    Gson gson = new Gson();
                    QiniuInfo qiniuInfo = gson.fromJson(s, QiniuInfo.class);
                    String mQiniuToken = qiniuInfo.getData().getResult().getToken();
                    AppInit.getContext().getSp().edit().putString("qiniutoken", mQiniuToken).commit();
                    Log.d(TAG, "get:token" + mQiniuToken);
                } else {
                    // Otherwise the body is parsed only to log its msg field.
                    Gson gson = new Gson();
                    QiniuInfo qiniuInfo = gson.fromJson(s, QiniuInfo.class);
                    String msg = qiniuInfo.getMsg();
                    Log.d(TAG, "七牛token获取失败" + msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        AppInit.getContext().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // getIntent() still returns the intent that created the activity, because onNewIntent does
        // not call setIntent. A non-zero "index" extra on that intent therefore returns to the
        // calendar tab on every restart.
        if (getIntent().getIntExtra("index", 0) != 0) {
            clickTab(the_calendarfragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // onLayoutChange reads rl_bg's bottom edge to detect the soft keyboard.
        rl_bg.addOnLayoutChangeListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super, so extras on a new intent, such as tabId, do not change the shown tab.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * Queues the removal of each non-null fragment on the shared fragmentTransaction; nothing is
     * removed until that transaction is committed.
     */
    public void removeAll() {
        if (the_calendarfragment != null) {
            fragmentTransaction.remove(the_calendarfragment);
        }
        if (resumefragment != null) {
            fragmentTransaction.remove(resumefragment);
        }
        if (foundfragment != null) {
            fragmentTransaction.remove(foundfragment);
        }
        if (myfragment != null) {
            fragmentTransaction.remove(myfragment);
        }
    }

    private void initFragment() {
        // Support 28 creates added fragments before running a transaction's ops in order, so the
        // removals below would destroy them again; reordering lets a remove and add of one cancel.
        fragmentTransaction.setReorderingAllowed(true);
        removeAll();
        if (!the_calendarfragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_main, the_calendarfragment, FRAGMENT_TAG[0]);
            fragmentTransaction.hide(the_calendarfragment);
        }
        if (!resumefragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_main, resumefragment, FRAGMENT_TAG[1]);
            fragmentTransaction.hide(resumefragment);
        }
        if (!foundfragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_main, foundfragment, FRAGMENT_TAG[2]);
            fragmentTransaction.hide(foundfragment);
        }
        if (!myfragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_main, myfragment, FRAGMENT_TAG[3]);
            fragmentTransaction.hide(myfragment);
        }
        hideAllFragment(fragmentTransaction);
        // Maps index to the first tab shown: 12, 5, 4, 6, 2, 7 or 1 opens resume, 8 opens found
        // and 0 opens calendar. Example: open(context, 8) shows foundfragment. For any other
        // value, such as 3, no branch runs and this transaction is not committed here.
        if (index == 12 || index == 5 || index == 4 || index == 6 || index == 2 || index == 7 || index == 1) {
            fragmentTransaction.show(resumefragment);
            fragmentTransaction.commit();
            // clickTab then commits its own hide-all/show transaction and sets the bar style for
            // this tab.
            clickTab(resumefragment);
        } else if (index == 8) {
            fragmentTransaction.show(foundfragment);
            fragmentTransaction.commit();
            clickTab(foundfragment);
        } else if (index == 0) {
            fragmentTransaction.show(the_calendarfragment);
            // Unlike the other branches, this one uses commitAllowingStateLoss, which does not
            // throw if the activity state has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
            clickTab(the_calendarfragment);
        }
    }

    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.hide(the_calendarfragment);
        fragmentTransaction.hide(resumefragment);
        fragmentTransaction.hide(foundfragment);
        fragmentTransaction.hide(myfragment);
    }

    private void clickTab(Fragment tabFragment) {
        // clearSeleted runs before the new transaction, so it still sees which fragment is showing
        // and greys that tab. Example: going from calendar to resume, calendar is not hidden and
        // gets greyed, resume is hidden and left alone, and then changeTabStyle marks resume as
        // selected.
        clearSeleted();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        fragmentTransaction.show(tabFragment);
        fragmentTransaction.commitAllowingStateLoss();
        changeTabStyle(tabFragment);
    }

    /**
     * 判断fragment显示隐藏，然后设置相应icon图标与字体颜色
     */

    private void clearSeleted() {
        // On the first clickTab from initFragment no hide has been executed yet, so isHidden is
        // false for every fragment and all four tabs are greyed.
        if (!the_calendarfragment.isHidden()) {
            si_the_calendar.setImageResource(R.mipmap.tab_icon_schedule_pre);
            tv_the_calendar.setTextColor(Color.parseColor("#999999"));
        }
        if (!resumefragment.isHidden()) {
            si_resume.setImageResource(R.mipmap.tab_icon_resume_pre);
            tv_resume.setTextColor(Color.parseColor("#999999"));
        }
        if (!foundfragment.isHidden()) {
            si_found.setImageResource(R.mipmap.tab_icon_find_pre);
            tv_found.setTextColor(Color.parseColor("#999999"));
        }
        if (!myfragment.isHidden()) {
            si_my.setImageResource(R.mipmap.tab_icon_mine_pre);
            tv_my.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void changeTabStyle(Fragment tabFragment) {
        // Sets the selected icon and #1da1f2 text on the tab that matches tabFragment's type; a
        // fragment of any other type changes nothing.
        if (tabFragment instanceof The_calendarFragment) {
            si_the_calendar.setImageResource(R.mipmap.tab_icon_schedule_selected);
            tv_the_calendar.setTextColor(Color.parseColor("#1da1f2"));
        }
        if (tabFragment instanceof ResumeFragment) {
            si_resume.setImageResource(R.mipmap.tab_icon_resume_selected);
            tv_resume.setTextColor(Color.parseColor("#1da1f2"));
        }
        if (tabFragment instanceof FoundFragment) {
            si_found.setImageResource(R.mipmap.tab_icon_find_selected);
            tv_found.setTextColor(Color.parseColor("#1da1f2"));
        }
        if (tabFragment instanceof MyFragment) {
            si_my.setImageResource(R.mipmap.tab_icon_mine_selected);
            tv_my.setTextColor(Color.parseColor("#1da1f2"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_the_calendar://课程表
                clickTab(the_calendarfragment);
                break;
            case R.id.ll_resume://简历
                clickTab(resumefragment);
                break;
            case R.id.ll_found://发现
                clickTab(foundfragment);
                break;
            case R.id.ll_my://我
                // Opening the my tab also clears the badge that ReceiveBroadCast shows.
                tv_over.setVisibility(View.GONE);
                clickTab(myfragment);
                break;
        }
    }

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * Set by the EmotionInputDetector callback registered in init; while it is true, the bar stays
     * hidden after the keyboard closes.
     */
    public boolean frag1 = false;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // While foundfragment.isshow() is false, every layout pass first makes the bar visible,
        // and the keyboard checks below can then hide it again.
        if (!foundfragment.isshow()) {
            bottomRg.setVisibility(View.VISIBLE);
        }
        // A bottom of 0 on either side is skipped. Example with keyHeight 640: bottom going from
        // 1800 to 1000 (800 smaller) hides the bar, going from 1000 back to 1800 shows it unless
        // frag1 is true, and a 300-pixel change does neither.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            //解决软键盘弹起，底部导航栏要被顶上来bug
            bottomRg.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            if (frag1) {
                bottomRg.setVisibility(View.GONE);
            } else {
                bottomRg.setVisibility(View.VISIBLE);
            }
        }
    }

    //返回

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips super.onKeyDown, so the default back handling does not run and ToQuitTheApp
        // decides instead; every other key goes to super.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToQuitTheApp();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    private boolean isExit = false;

    /**
     * First back press arms isExit for 3000 ms. A second press within that window moves to the
     * home screen instead of finishing, so the activity stays alive. While foundfragment.isshow()
     * is true, back sends "com.dorraria.r2.refash" with flag false and restores the bar, without
     * arming the exit.
     */
    private void ToQuitTheApp() {
        if (isExit) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else {
            if (foundfragment.isshow()) {
                bottomRg.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.setAction("com.dorraria.r2.refash");
                // setPackage limits delivery of this broadcast to receivers in this app.
                intent.setPackage(getPackageName());
                intent.putExtra("flag", false);
                sendBroadcast(intent);
            } else {
                isExit = true;
                Toast.makeText(this, "再按一次退出那啥应用", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * Any message it handles resets isExit. It is created with the activity on the main thread, so
     * it handles messages there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    // 极光推送注册
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);//设置为最高优先级
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a display string from the message extra and adds the extras line only when
            // ExampleUtil.isEmpty(extras) is false.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }

    public static final String enPersonAudioAction = "com.dorraria.r2.enpersonalaudioaction";

    /**
     * EventBus calls this by its onEvent name, on the posting thread, for each CommonEvent.
     * "noteWork" returns to the calendar tab, "personalPublish" switches to found, and any other
     * message is only logged.
     */
    public void onEvent(CommonEvent commonEvent) {
        L.v("广播接收数据----", commonEvent.getMsg());
        if (commonEvent.getMsg().equals("noteWork")) {
            removeAll();
            clickTab(the_calendarfragment);
        } else if (commonEvent.getMsg().equals("personalPublish")) {
            clickTab(foundfragment);
        }
    }

    /**
     * Any "com.dorraria.r2.indexMouth" broadcast returns to the calendar tab.
     */
    class IndexReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // removeAll only queues removals on the shared transaction; the visible switch comes
            // from the transaction that clickTab commits.
            removeAll();
            clickTab(the_calendarfragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in onCreate is unregistered here. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so these calls must stay paired
        // with onCreate.
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(refashReceiver);
        unregisterReceiver(receiveBroadCast);
        EventBus.getDefault().unregister(this);
        stopService(serviceIntent);
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        /**
         * Any broadcast on the "over" action shows the badge, whatever extras it carries.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_over.setVisibility(View.VISIBLE);
        }
    }
}
