/*
 * Shows a month calendar above a swipeable list of schedule entries for the displayed year and
 * month, and lets the user confirm, unconfirm or delete entries and open their details. GetNetWork
 * is the central loader: it requests the month from the server, or falls back to a cache keyed by
 * Util.md5 of HttpUtil.PinJie(url, params), and stores the parsed list in calendarList for
 * ScheduleAdapter. It then marks the entry days on the MaterialCalendarView, through the
 * background ApiSimulator task on the first draw or synchronously through Dake once change has
 * cleared isDraw. Year, Mouth and day are shared state: calendar selection, month paging and the
 * today button write them, while the loader and the add screen read them. Guide popups and a
 * once-a-day reminder popup are chained through delayed Handler posts and SharedPreferences flags,
 * and two broadcast receivers registered in onCreate trigger reloads or page jumps until onDestroy
 * unregisters them.
 */
package com.dorraria.r2.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.EditScheduleActivity;
import com.dorraria.r2.activity.HomePagerAddActivity;
import com.dorraria.r2.activity.LifeDetailsActivity;
import com.dorraria.r2.activity.LoginActivity;
import com.dorraria.r2.activity.ScheduleDetailsActivity;
import com.dorraria.r2.adapter.RemindAdapter;
import com.dorraria.r2.adapter.ScheduleAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.decorators.EventDecorator;
import com.dorraria.r2.decorators.HighlightWeekendsDecorator;
import com.dorraria.r2.decorators.MySelectorDecorator;
import com.dorraria.r2.decorators.MySelectorDecorator1;
import com.dorraria.r2.decorators.OneDayDecorator;
import com.dorraria.r2.schedule.entity.CalendarFragmentRoot;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own list item click listener, view click listener, date selection listener and month
 * change listener, so every UI callback lands on this one instance and shares its fields.
 */
public class The_calendarFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, OnDateSelectedListener, OnMonthChangedListener {
    /**
     * One instance is reused in every decorator set added to the widget, so re-adding a set always
     * passes this same object.
     */
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
    /**
     * Backs the schedule list. GetNetWork replaces the reference with each parsed result, so the
     * adapter is re-pointed through setmListData rather than relying on this initial empty list.
     */
    ArrayList<CalendarFragmentRoot.Result> calendarList = new ArrayList<CalendarFragmentRoot.Result>();
    private ScheduleAdapter sadapter;
    /**
     * Holds the reminder entries from getRichengTop. It is null until that request succeeds, and
     * RemindAdapter is first built with whatever value it has at that moment.
     */
    private ArrayList<CalendarFragmentRoot.Result> remindList;
    /**
     * Captured once in onCreateView. change later reselects this same instant, not the date the
     * user has selected.
     */
    private Calendar calendar;
    private PopupWindow popupWindow;
    /**
     * Month number in the 1..12 range, derived as the zero-based month plus one, and sent as the
     * "month" request parameter.
     */
    int Mouth;
    int Year;
    /**
     * True until a state change succeeds. While true, loaded entries are drawn by the ApiSimulator
     * task; once false, they are drawn inline by Dake.
     */
    private boolean isDraw = true;
    /**
     * Records which selection decorator set was added last: false means the set built on
     * mySelectorDecorator1, true means the one built on mySelectorDecorator. onDateSelected checks
     * it so the same set is not added again on every tap.
     */
    private boolean blake = false;
    CalendarFragmentRoot calendarFragmentRoot;
    private ScheduleDetailsRoot scheduleDetailsRoot;

    private DataLoadingDialog loadingdialog;
    private CustomDialog.Builder ibuilder;
    ListView list;
    private RemindAdapter remindAdapter;
    RelativeLayout rl_big;
    /**
     * String form of the vertical dpi. The guide popups compare it by exact string equality
     * against four literal readings.
     */
    private String ydpiText;
    private MySelectorDecorator1 mySelectorDecorator1;
    private MySelectorDecorator mySelectorDecorator;

    private HighlightWeekendsDecorator highlightWeekendsDecorator;
    /**
     * Screen width in pixels, taken in onCreate. onDateSelected uses it to skip the extra pixel
     * scroll when it equals 1536.
     */
    private int width;
    private LinearLayout ll_new;
    /**
     * Day of month for the current selection. It is passed to the add screen together with Mouth
     * and Year.
     */
    private int day;
    private IndexReceiver refashReceiver;
    private RefashReceiver refashReceiver1;
    private LinearLayout ll_mouth;
    boolean isflag = true;
    /**
     * Consulted before calendarList by the swipe confirm action and by onItemClick: when it has
     * entries, its first element is used instead of the clicked row. change and onResume empty it.
     */
    ArrayList<CalendarFragmentRoot.Result> calendarList1 = new ArrayList<CalendarFragmentRoot.Result>();
    private String oldflag;
    /**
     * In-memory copy of the "isFirst" preference, which defaults to false. It stays true after the
     * preference is cleared, and becomes false only when the third guide popup is touched, so
     * onResume keeps skipping its reload until then.
     */
    private boolean isFirst;
    private PopupWindow guidePop;

    private String isInteFirst;//积分引导

    private View inflate;
    MaterialCalendarView widget;
    TextView tv_mouth;
    LinearLayout ll_empth;
    LinearLayout ll_net_state;
    ImageView iv_new;

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered on the fragment's context here and unregistered in
        // onDestroy. The register and unregister calls must stay paired across these two lifecycle
        // methods, or unregistering fails or the receivers outlive the fragment.
        refashReceiver = new IndexReceiver();//初始化receiver
        IntentFilter filter1 = new IntentFilter("com.dorraria.r2.indexMouth");
        getContext().registerReceiver(refashReceiver, filter1);
        refashReceiver1 = new RefashReceiver();//初始化receiver
        IntentFilter filter2 = new IntentFilter("com.dorraria.r2.getnetwork");
        getContext().registerReceiver(refashReceiver1, filter2);

        //获取保存按键状态
        isFirst = AppInit.getContext().getSp().getBoolean("isFirst", false);
        isInteFirst = AppInit.getContext().getSp().getString("isInteFirst", "");

        ydpiText = "";
        // The pixel width is read from the activity's default display, so the fragment must
        // already be attached here.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // String.valueOf on the float produces exactly the text later matched in showGuidePop and
        // showGuidePop2, so any change to this formatting changes which devices get the fixed
        // title height.
        float ydpi = getContext().getResources().getDisplayMetrics().ydpi;
        ydpiText = String.valueOf(ydpi);
        // The selector decorators are created once per fragment instance and then added, removed
        // and re-added as selection state changes.
        mySelectorDecorator1 = new MySelectorDecorator1(getActivity());
        mySelectorDecorator = new MySelectorDecorator(getActivity());
        highlightWeekendsDecorator = new HighlightWeekendsDecorator();
    }

    /**
     * 显示引导
     */
    @Override
    public void onHiddenChanged(boolean b) {
        super.onHiddenChanged(b);
        // Runs only when the fragment becomes visible (b is false) and the first-use flag is still
        // set in memory.
        if (!b) {
            if (isFirst) {//如果是第一次登陆，就显示引导
                Handler handler = new Handler();
                // The one-second delay lets the view settle before the full-screen guide is
                // anchored on iv_up. The preference is cleared inside the same runnable, so a
                // later launch skips the guide even if the user never finishes the chain.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuidePop(iv_up);
                        AppInit.getContext().getSp().edit().putBoolean("isFirst", false).commit();
                    }
                }, 1000);

            }

        }
    }

    SwipeMenuListView mListView;

    ImageView iv_up;
    RelativeLayout ll_all;
    LinearLayout ll_canldar;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root view's layout params come from whatever container
        // later attaches it.
        inflate = inflater.inflate(R.layout.the_calendar_fragment, null);

        rl_big = (RelativeLayout) inflate.findViewById(R.id.ll_all);
        widget = (MaterialCalendarView) inflate.findViewById(R.id.calendarView);
        // Listeners are attached before the initial setSelectedDate. The starting decorator set
        // uses mySelectorDecorator1, which matches blake starting at false.
        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);
        calendar = Calendar.getInstance();
        widget.setSelectedDate(calendar.getTime());
        widget.addDecorators(mySelectorDecorator1, highlightWeekendsDecorator, oneDayDecorator);

        mListView = (SwipeMenuListView) inflate.findViewById(R.id.listView);
        ll_mouth = (LinearLayout) inflate.findViewById(R.id.ll_mouth);
        tv_year = (TextView) inflate.findViewById(R.id.tv_year);
        ll_mouth.setOnClickListener(this);
        loadingdialog = new DataLoadingDialog(getContext());
        ll_canldar = (LinearLayout) inflate.findViewById(R.id.ll_canldar);
        tv_mouth = (TextView) inflate.findViewById(R.id.tv_mouth);
        // Date.getMonth() is zero-based, so March gives 2 + 1 and the label reads "3月". Mouth gets
        // the same 1..12 value just below.
        tv_mouth.setText(calendar.getTime().getMonth() + 1 + "月");
        tv_year.setText(calendar.get(Calendar.YEAR) + "年");
        Mouth = calendar.getTime().getMonth() + 1;
        Year = calendar.get(Calendar.YEAR);
        // The day comes from DateUtil.getNowTime("dd"), while month and year come from the
        // Calendar instance, so all three describe the current date.
        day = DateUtil.getNowTime("dd");
        ViewGroup.LayoutParams layoutParams = widget.getLayoutParams();
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        int width = p.x;
        Mouth = calendar.getTime().getMonth() + 1;
        // The calendar height depends on the zero-based month and the exact pixel width. Months 0,
        // 6 and 9 get the taller values, for example width 1080 in January gives Util.dip2px(353)
        // and in March gives Util.dip2px(310). Any width other than exactly 1080 or 1536 takes the
        // else values, 325 or 280. onMonthChanged repeats this table and must be kept in step with
        // it.
        if (calendar.getTime().getMonth() == 0 || calendar.getTime().getMonth() == 6 || calendar.getTime().getMonth() == 9) {
            if (width == 1080) {
                layoutParams.height = Util.dip2px(353);
            } else if (width == 1536) {
                layoutParams.height = Util.dip2px(368);
            } else {
                layoutParams.height = Util.dip2px(325);
            }

        } else {
            if (width == 1080) {
                layoutParams.height = Util.dip2px(310);
            } else if (width == 1536) {
                layoutParams.height = Util.dip2px(320);
            } else {
                layoutParams.height = Util.dip2px(280);
            }
        }
        Year = calendar.get(Calendar.YEAR);
        ll_empth = (LinearLayout) inflate.findViewById(R.id.ll_empty);
        // iv_up is the anchor for every guide popup and the target of the month-toggle animation,
        // so it has to be bound before any delayed guide runnable fires.
        iv_up = (ImageView) inflate.findViewById(R.id.iv_up);
        ll_net_state = (LinearLayout) inflate.findViewById(R.id.ll_net_state);
        ll_net_state.setOnClickListener(this);
        ll_all = (RelativeLayout) inflate.findViewById(R.id.ll_all);
        /***圆形缩放***/
        iv_new = (ImageView) inflate.findViewById(R.id.iv_new);
        ll_new = (LinearLayout) inflate.findViewById(R.id.ll_new);
        LinearLayout iv_today = (LinearLayout) inflate.findViewById(R.id.ll_today);
        iv_today.setOnClickListener(this);
        ll_new.setOnClickListener(this);
        // The adapter starts on the initial empty calendarList. Loads later swap its data through
        // setmListData.
        sadapter = new ScheduleAdapter(getContext(), calendarList);
        mListView.setAdapter(sadapter);
        mListView.setDividerHeight(Util.dip2px(1));
        // Hides the floating add button while a row's swipe menu is open and shows it again on
        // close. Taken together, the two branches hide it for any entry with a non-null state
        // whose istransn is not "1", unless isuserlife equals "2".
        mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                if (calendarList != null && calendarList.get(position) != null && calendarList.get(position).getState() != null && !calendarList.get(position).getState().equals("3") && !calendarList.get(position).getIstransn().equals("1")) {
                    if (calendarList.get(position).getIsuserlife() == null) {
                        ll_new.setVisibility(View.GONE);
                    } else {
                        if (!calendarList.get(position).getIsuserlife().equals("2")) {
                            ll_new.setVisibility(View.GONE);
                        }
                    }
                } else if (calendarList.get(position) != null && calendarList.get(position).getState() != null && !calendarList.get(position).getIstransn().equals("1")) {
                    if (calendarList.get(position).getIsuserlife() == null) {
                        ll_new.setVisibility(View.GONE);
                    } else {
                        if (!calendarList.get(position).getIsuserlife().equals("2")) {
                            ll_new.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onMenuClose(int position) {
                ll_new.setVisibility(View.VISIBLE);
            }
        });
        // Builds a row's swipe buttons from menu.getViewType(). Type 0 gets a titled confirm item
        // followed by a delete icon, type 2 a lone delete icon, type 3 nothing, and type 4 a
        // titled pending item. The click handler tells the action apart by index and by whether
        // the item has a title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                if (sadapter != null) {
                    switch (menu.getViewType()) {
                        case 0:
                            create1(menu);
                            break;
                        case 1:
                            create2(menu);
                        case 2:
                            create4(menu);
                            break;
                        case 3:
                            create3(menu);
                            break;
                        case 4:
                            create5(menu);
                            break;
                    }
                }

            }

            // Produces a titled item at index 0 and an untitled delete icon at index 1, which the
            // click handler routes to its state-toggle branch and to case 1 respectively.
            public void create1(SwipeMenu menu) {
                // create "confirm" item
                SwipeMenuItem determined = new SwipeMenuItem(
                        getContext());
                // set item background
                determined.setBackground(new ColorDrawable(Color.parseColor("#98a4ba")));
                // set item width
                determined.setWidth(Util.dip2px(90));
                // set item title
                determined.setTitleSize(15);
                determined.setTitle("确认");
                determined.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(determined);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Util.dip2px(90));
                // set a icon
                deleteItem.setTitleSize(18);
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }

            // Builds an untitled delete icon; the item is only added when the menu argument is
            // null.
            public void create2(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Util.dip2px(90));
                // set a icon
                deleteItem.setTitleSize(18);
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                if (menu == null) {
                    menu.addMenuItem(deleteItem);
                }
            }

            public void create3(SwipeMenu menu) {

            }

            // Produces a single untitled item at index 0. The click handler therefore treats it as
            // the delete action through its no-title branch.
            public void create4(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Util.dip2px(90));
                // set a icon
                deleteItem.setTitleSize(18);
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }

            // Adds a titled item at index 0, which the click handler treats the same way as the
            // confirm item: it toggles state between "1" and "3".
            public void create5(SwipeMenu menu) {
                // create "pending" item
                SwipeMenuItem determined = new SwipeMenuItem(
                        getContext());

                // set item background
                determined.setBackground(new ColorDrawable(Color.parseColor("#98a4ba")));
                // set item width
                determined.setWidth(Util.dip2px(90));
                // set item title
                determined.setTitleSize(15);
                determined.setTitle("待定");
                determined.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(determined);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnItemClickListener(this);
        mListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // The result is looked up by the row position in calendarList, which has
                        // to be the same list the adapter is showing for the index to match.
                        final CalendarFragmentRoot.Result result = calendarList.get(position);
                        // Every menu action needs the server, so nothing is sent and no dialog
                        // opens while the device is offline.
                        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
                            Util.showToastSHORT("请检查网络后重试");
                            return false;
                        }
                        switch (index) {
                            case 0:
                                // A titled item at index 0 is the confirm or pending action. An
                                // untitled one at index 0 is the lone delete icon from the type-2
                                // menu.
                                if (menu.getMenuItem(index).getTitle() != null) {
                                    // When calendarList1 has entries, its first element is toggled
                                    // instead of the swiped row.
                                    if (calendarList1.size() > 0) {
                                        if (calendarList1.get(0).getState().equals("1") ) {
                                            oldflag = "1";
                                            // A state "1" entry missing any of category, address,
                                            // language, meetingfrom, type or money is not changed
                                            // directly. Accepting the dialog fetches the entry's
                                            // full details with getNetWokeData, which opens the
                                            // editor with the state preset to "3".
                                            if(result.getCategory()==null||result.getAddress()==null||result.getLanguage()==null||result.getMeetingfrom()==null||result.getType()==null||result.getMoney()==null){
                                                ibuilder = new CustomDialog.Builder(getContext());
                                                ibuilder.setTitle(R.string.prompt);
                                                ibuilder.setMessage("您的工作信息不完整。");
                                                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ll_new.setVisibility(View.VISIBLE);
                                                        getNetWokeData(String.valueOf(result.getId()));
                                                        ibuilder.dissmiss();
                                                    }
                                                });
                                                ibuilder.create().show();
                                            }else{
                                            // A complete state "1" entry is sent with new state
                                            // "3", and a state "3" entry is sent back to "1". The
                                            // third argument passed to change is the old state,
                                            // and oldflag records it too.
                                            change(String.valueOf(calendarList1.get(0).getId()), "3", "1", calendarList1.get(0));
                                            }
                                        }  else if (calendarList1.get(0).getState().equals("3")) {
                                            oldflag = "3";
                                            change(String.valueOf(calendarList1.get(0).getId()), "1", "3",calendarList1.get(0));
                                        }
                                    } else {
                                        if (result.getState().equals("1") ) {
                                            oldflag = "1";
                                            if(result.getCategory()==null||result.getAddress()==null||result.getLanguage()==null||result.getMeetingfrom()==null||result.getType()==null||result.getMoney()==null){
                                                ibuilder = new CustomDialog.Builder(getContext());
                                                ibuilder.setTitle(R.string.prompt);
                                                ibuilder.setMessage("您的工作信息不完整。");
                                                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ll_new.setVisibility(View.VISIBLE);
                                                        getNetWokeData(String.valueOf(result.getId()));
                                                        ibuilder.dissmiss();
                                                    }
                                                });
                                                ibuilder.create().show();
                                            }else {
                                                change(String.valueOf(result.getId()), "3", "1",result);
                                            }
                                        }  else if (result.getState().equals("3") ) {
                                            oldflag = "3";
                                            change(String.valueOf(result.getId()), "1", "3",result);
                                        }
                                    }
                                }else{
                                    // 无标题的菜单项为删除按钮
                                    if (result.getIsuserlife() != null && !result.getIsuserlife().equals("0")) {
                                        deleteLife(String.valueOf(result.getId()), position);
                                    } else if (result.getState().equals("1")) {
                                        showDialog("删除会议将同时取消您的此次报名，您确认删除吗？", String.valueOf(result.getId()), "4", position);
                                    } else if (result.getState().equals("2")) {
                                        delete(String.valueOf(result.getId()), "4", position);
                                    } else {
                                        ibuilder = new CustomDialog.Builder(getContext());
                                        ibuilder.setTitle(R.string.prompt);
                                        ibuilder.setMessage("已确认日程暂不能删除");
                                        ibuilder.setPositiveButton(R.string.confirm, null);
                                        ibuilder.create().show();
                                    }
                                }
                                break;
                            // Index 1 exists only in the type-0 menu, where the delete icon
                            // follows the confirm item. It applies the same state rules as above,
                            // without the life-record branch.
                            case 1:
                                // delete
                                if (result.getState().equals("1")) {
                                    showDialog("删除会议将同时取消您的此次报名，您确认删除吗？", String.valueOf(result.getId()), "4", position);
                                } else if (result.getState().equals("2")) {
                                    delete(String.valueOf(result.getId()), "4", position);
                                } else {
                                    ibuilder = new CustomDialog.Builder(getContext());
                                    ibuilder.setTitle(R.string.prompt);
                                    ibuilder.setMessage("已确认日程暂不能删除");
                                    ibuilder.setPositiveButton(R.string.confirm, null);
                                    ibuilder.create().show();
                                }
                                break;
                        }
                        // Returning false does not mark the click as consumed, which lets the
                        // swipe list close the open menu after the action starts.
                        return false;
                    }
                });

        mListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {

                        // Long presses are not consumed and trigger no action of their own.
                        return false;
                    }
                });

        // Shows the reminder popup at most once per calendar day, but only for users past the
        // first-use guide. The day is compared as yyyy-MM-dd against the "todayLogin" preference,
        // which getRichengTop writes only after a 200 response, so a failed request lets the
        // reminder try again on the next visit.
        if (!isFirst) {//非首次登陆，每天首次进入时显示日程提醒
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date currentDate = new java.util.Date();
            final String dateStr = dateFormat.format(currentDate);
            if (AppInit.getContext().getSp().getString("todayLogin", "").equals("") || !AppInit.getContext().getSp().getString("todayLogin", "").equals(dateStr)) {
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopupWindow(iv_new);
                    }
                }, 1000);

            }
        }
        // The first load keeps the list as it is (no clear), because it is still the initial empty
        // list.
        GetNetWork(false);

        // The work-record guide appears only while the preference holds exactly "isFirstGuide".
        // Touching it stores "isNoFirstGuide", so it shows once.
        if (isInteFirst != null && isInteFirst.equals("isFirstGuide")) {//如果是第一次登陆，就显示引导
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuidePop4(iv_up);
                }
            }, 1000);

        }

        return inflate;
    }

    /**
     * Sends the given state (callers always pass "4") for the entry id to the state-change
     * endpoint. On a 200 response it drops the row at the position captured when the menu was
     * clicked. The bounds check skips the removal if the list has since shrunk below that index.
     * On failure only the loading dialog is closed.
     */
    private void delete(String s, String str, final int position) {
        loadingdialog.show();
        RequestParams params = new RequestParams();
        params.put("state", str);
        params.put("id", s);
        HttpUtil.get("http://www.server.example/R2houtai/richeng/changeUserRichengState", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                loadingdialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                loadingdialog.dismiss();
                if (statusCode == 200) {
                    ll_new.setVisibility(View.VISIBLE);
                    if (calendarList.size() > position) {
                        calendarList.remove(position);
                    }
                    sadapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Deletes a life record by its id through a separate endpoint, then removes the row at the
     * captured position once the server answers 200.
     */
    private void deleteLife(String s, final int position) {
        loadingdialog.show();
        RequestParams params = new RequestParams();
        params.put("userlifeid", s);
        HttpUtil.get("http://www.server.example/R2houtai/userlife/deleteuserlife", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                loadingdialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                loadingdialog.dismiss();
                if (statusCode == 200) {
                    ll_new.setVisibility(View.VISIBLE);
                    calendarList.remove(position);
                    sadapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Fetches one schedule's details and opens EditScheduleActivity with the result's state
     * overwritten to "3". Offline, and when the online request fails, it reads the cached copy for
     * the same richengid key instead. If there is no cached copy, nothing opens.
     */
    public void getNetWokeData(String id) {
        final RequestParams params = new RequestParams();
        params.put("richengid", id);
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richengInfo", params)))) {
                String cachedata1 = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richengInfo", params)));
                scheduleDetailsRoot = (ScheduleDetailsRoot) NetDateUtil.onSuccess(200, null, cachedata1, getActivity(), ScheduleDetailsRoot.class);
                if (scheduleDetailsRoot != null) {
                    Bundle mbundle = new Bundle();
                    scheduleDetailsRoot.getData().getResult().setState("3");
                    mbundle.putSerializable("data", scheduleDetailsRoot);
                    Util.startActivity(getActivity(), EditScheduleActivity.class, -1, mbundle);
                }
            }
        } else {
            HttpUtil.get("http://www.server.example/R2houtai/richeng/richengInfo", params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richengInfo", params)))) {
                        String cachedata1 = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richengInfo", params)));
                        scheduleDetailsRoot = (ScheduleDetailsRoot) NetDateUtil.onSuccess(200, null, cachedata1, getActivity(), ScheduleDetailsRoot.class);
                        if (scheduleDetailsRoot != null) {
                            Bundle mbundle = new Bundle();
                            scheduleDetailsRoot.getData().getResult().setState("3");
                            mbundle.putSerializable("data", scheduleDetailsRoot);
                            Util.startActivity(getActivity(), EditScheduleActivity.class, -1, mbundle);
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    scheduleDetailsRoot = (ScheduleDetailsRoot) NetDateUtil.onSuccess(statusCode, headers, responseString, getActivity(), ScheduleDetailsRoot.class);

                    // Only a 200 response opens the editor and refreshes the cache. An existing
                    // key is updated in place and a new key is saved, so each richengid keeps at
                    // most one cached response.
                    if (statusCode == 200) {
                        Bundle mbundle = new Bundle();
                        if (scheduleDetailsRoot != null) {
                            scheduleDetailsRoot.getData().getResult().setState("3");
                            mbundle.putSerializable("data", scheduleDetailsRoot);
                            Util.startActivity(getActivity(), EditScheduleActivity.class, -1, mbundle);
                        }
                        if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richengInfo", params)))) {
                            CaCheManager.UpdateCachebyUrl(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richengInfo", params)), responseString);

                        } else {
                            CaCheManager.saveCaChe(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richengInfo", params)), responseString);

                        }
                    }

                }
            });
        }
    }

    /**
     * Sends the new state s for the entry id. The result argument is not read. The loading dialog
     * is closed early when offline, but the request is still sent and its failure callback closes
     * the dialog as well.
     */
    private void change(String id, String s, String str, final CalendarFragmentRoot.Result result) {
        loadingdialog.show();
        if (calendarList1 != null) {
            calendarList1.clear();
        }
        RequestParams params = new RequestParams();
        params.put("state", s);
        params.put("id", id);
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            loadingdialog.dismiss();
        }
        HttpUtil.get("http://www.server.example/R2houtai/richeng/changeUserRichengState", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                loadingdialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                loadingdialog.dismiss();
                if (statusCode == 200) {
                    ll_new.setVisibility(View.VISIBLE);
                    // After a successful change, isDraw switches to false, so the reload started
                    // here, and every later load, draws its days synchronously through Dake.
                    isDraw = false;
                    // The order matters. Every decorator is removed first. The reload's own event
                    // decorators are added when its response arrives, which is usually after the
                    // selection set re-added below. The selection is then set back to the
                    // fragment's creation date, with the set built on mySelectorDecorator and
                    // blake updated to match it.
                    widget.removeDecorators();
                    GetNetWork(false);
                    widget.invalidateDecorators();
                    widget.setSelectedDate(calendar.getTime());
                    widget.addDecorators(mySelectorDecorator, highlightWeekendsDecorator, oneDayDecorator);
                    blake = true;
                }

            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private TextView guideMouth;
    private TextView tv_year;

    /**
     * First of a three-step guide. Any touch dismisses the current popup and opens the next one,
     * with all three stored in the shared guidePop field. The header shows the current year next
     * to the month of the fragment's calendar field.
     */
    private void showGuidePop(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cal_guide_pop, null);
        guideMouth = (TextView) contentView.findViewById(R.id.guide_mouth_text);
        guideMouth.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" + (calendar.getTime().getMonth() + 1) + "月");
        final RelativeLayout title = (RelativeLayout) contentView.findViewById(R.id.title);

        L.v("长度-----", ydpiText);
        // For the four listed ydpi readings, the guide title gets a fixed 50dp height with zero
        // margins. Every other reading keeps the layout's own title size.
        if (ydpiText.equals("406.399")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        if (ydpiText.equals("443.345")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        if (ydpiText.equals("366.676")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        if (ydpiText.equals("447.412")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        // The popup fills the screen and is focusable, so it captures input until it is dismissed.
        guidePop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePop.setTouchable(true);
        // Returning false leaves the touch unconsumed after the popup has already been swapped for
        // the next step.
        guidePop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guidePop.dismiss();
                showGuidePop2(iv_up);
                return false;
            }
        });
        guidePop.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));
        guidePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guidePop.dismiss();
            }
        });
        guidePop.showAtLocation(view, Gravity.FILL, 0, 0);
    }

    /**
     * Second guide step. It applies the same ydpi-based title sizing to title_layout and moves on
     * to the third step on any touch.
     */
    private void showGuidePop2(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cal_guide2_pop, null);
        guidePop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final RelativeLayout title = (RelativeLayout) contentView.findViewById(R.id.title_layout);
        if (ydpiText.equals("406.399")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        if (ydpiText.equals("443.345")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        if (ydpiText.equals("366.676")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        if (ydpiText.equals("447.412")) {
            LinearLayout.LayoutParams ll_margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50));
            ll_margin.setMargins(0, 0, 0, 0);
            title.setLayoutParams(ll_margin);
        }
        guidePop.setTouchable(true);
        guidePop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guidePop.dismiss();
                showGuidePop3(iv_up);
                return false;
            }
        });
        guidePop.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));
        guidePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guidePop.dismiss();
            }
        });
        guidePop.showAtLocation(view, Gravity.FILL, 0, 0);
    }

    /**
     * Last guide step. Touching it clears isFirst in memory, which lets onResume reload again. Its
     * dismiss callback then triggers the once-a-day reminder after 500ms, using the same
     * todayLogin check as onCreateView.
     */
    private void showGuidePop3(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cal_guide3_pop, null);
        guidePop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        guidePop.setTouchable(true);
        guidePop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isFirst = false;
                guidePop.dismiss();
                return false;
            }
        });
        guidePop.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));
        guidePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guidePop.dismiss();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date currentDate = new java.util.Date();
                final String dateStr = dateFormat.format(currentDate);
                if (AppInit.getContext().getSp().getString("todayLogin", "").equals("") || !AppInit.getContext().getSp().getString("todayLogin", "").equals(dateStr)) {
                    Handler handler12 = new Handler();
                    handler12.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPopupWindow(iv_new);
                        }
                    }, 500);
                }
            }
        });
        guidePop.showAtLocation(view, Gravity.FILL, 0, 0);
    }

    private TextView titleInteText;
    private PopupWindow integGuidePop;

    /**
     * Reuses the third guide layout with its title replaced by the work-record text, in a separate
     * integGuidePop field so it does not replace a guidePop that is still showing.
     */
    private void showGuidePop4(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cal_guide3_pop, null);
        titleInteText = (TextView) contentView.findViewById(R.id.text_inte_title);
        titleInteText.setText("记录工作");
        integGuidePop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        integGuidePop.setTouchable(true);
        integGuidePop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The flag is written with commit before the popup closes, so the guide is not
                // shown again even if the process ends right after.
                AppInit.getContext().getSp().edit().putString("isInteFirst", "isNoFirstGuide").commit();
                integGuidePop.dismiss();

                return false;
            }
        });
        integGuidePop.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));
        integGuidePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                integGuidePop.dismiss();
            }
        });
        integGuidePop.showAtLocation(view, Gravity.FILL, 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // calendarList1 is emptied on every resume, so the swipe and click handlers fall back to
        // the row that was actually tapped.
        if (calendarList1 != null) {
            calendarList1.clear();
        }
        // While the first-use guide is still pending in memory, returning to the fragment does not
        // trigger a reload.
        if (!isFirst) {
            GetNetWork(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the two registerReceiver calls in onCreate. Unregistering here rather than in
        // onDestroyView keeps both receivers active while the fragment is hidden or its view is
        // torn down.
        getContext().unregisterReceiver(refashReceiver);
        getContext().unregisterReceiver(refashReceiver1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initEvents() {

    }

    /**
     * 画会议
     */
    public void Dake(ArrayList<CalendarFragmentRoot.Result> calendarList) {
        ArrayList<CalendarDay> dates1 = new ArrayList<CalendarDay>();
        List<CalendarDay> calendarDays1 = new ArrayList<CalendarDay>();
        List<CalendarDay> calendarDays2 = new ArrayList<CalendarDay>();
        List<CalendarDay> calendarDays3 = new ArrayList<CalendarDay>();
        List<CalendarDay> calendarDays4 = new ArrayList<CalendarDay>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (calendarList.size() > 0) {

            for (int j = 0; j < calendarList.size(); j++) {
                Date laterDate = null;
                // k counts the days the entry covers, start and end included. A start on day 5 and
                // an end on day 7 give |daysBetween| = 2, so k = 3.
                int k = Math.abs(DateUtil.daysBetween(calendarList.get(j).getMeetingendtime(), calendarList
                        .get(j).getMeetingstarttime())) + 1;

                if (k > 0) {
                    for (int i = 0; i < (Math.abs(DateUtil.daysBetween(calendarList.get(j).getMeetingendtime(), calendarList
                            .get(j).getMeetingstarttime())) + 1); i++) {
                        try {
                            // Entries whose parsed end falls before their start add no days. A
                            // start or end that cannot be parsed as yyyy-MM-dd throws here and
                            // only skips that entry's current day.
                            if (dateFormat.parse(calendarList.get(j).getMeetingendtime()).after(dateFormat.parse(calendarList.get(j).getMeetingstarttime())) || DateUtil.isSameDay(dateFormat.parse(calendarList.get(j).getMeetingendtime()), dateFormat.parse(calendarList.get(j).getMeetingstarttime()))) {
                                try {
                                    // On the first pass the cursor is set to the start date. Every
                                    // later pass advances it by one day, so for the start on day 5
                                    // and end on day 7 the passes give days 5, 6 and 7.
                                    if (i == 0 && j < calendarList.size()) {

                                        laterDate = dateFormat.parse(calendarList.get(j).getMeetingstarttime());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                CalendarDay day = CalendarDay.from(laterDate);
                                if (i > 0) {
                                    if (Math.abs(DateUtil.daysBetween(calendarList.get(j).getMeetingendtime(), calendarList
                                            .get(j).getMeetingstarttime())) != 0) {
                                        day = CalendarDay.from(DateUtil.addDay(laterDate, 1));
                                        laterDate = CalendarDay.from(DateUtil.addDay(laterDate, 1)).getDate();
                                    }
                                }
                                if (day != null) {
                                    dates1.add(day);

                                    if (calendarList != null && calendarList.size() > 0) {
                                        // Days go into the list for state "1", "2" or "3". An
                                        // entry with another state lands in the fourth list only
                                        // when isuserlife equals "1"; otherwise it is counted in
                                        // dates1 but gets no colour.
                                        if (calendarList.get(j).getState().equals("1")) {
                                            calendarDays1.add(day);
                                        } else if (calendarList.get(j).getState().equals("2")) {
                                            calendarDays2.add(day);
                                        } else if (calendarList.get(j).getState().equals("3")) {
                                            calendarDays3.add(day);
                                        } else if ("1".equals(calendarList.get(j).getIsuserlife())) {
                                            calendarDays4.add(day);
                                        }
                                        // The stored index is what onDateSelected later uses to
                                        // scroll the list to an entry covering the tapped day, so
                                        // rows do not scroll correctly until this pass has run.
                                        calendarList.get(j).setPosition(j);
                                    }
                                }


                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // One decorator is added per entry, coloured by that entry's state and carrying the shared
        // day list for that state. A month with two state "1" entries therefore adds two
        // decorators over the same list.
        for (int k = 0; k < calendarList.size(); k++) {
            if (calendarList.get(k).getState().equals("1")) {
                widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.determined), calendarDays1, getContext(), 1));
            } else if (calendarList.get(k).getState().equals("3")) {
                widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.yes), calendarDays3, getContext(), 0));
            } else if (calendarList.get(k).getState().equals("2")) {
                widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.close), calendarDays2, getContext(), 2));
            } else {
                if (calendarList.get(k).getIsuserlife() != null) {
                    if (calendarList.get(k).getIsuserlife().equals("1")) {
                        widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.life), calendarDays4, getContext(), 3));
                    }
                }
            }

        }
    }

    /**
     * 请求网络数据
     */
    public void GetNetWork(final boolean isClear) {
        if (isClear) {
            if (calendarList != null) {
                calendarList.clear();
                sadapter.notifyDataSetChanged();
            }
        }
        RequestParams params = new RequestParams();
        params.put("year", Year);
        params.put("month", Mouth);
        // Offline, only the cache is used. If a cached copy exists, the list is rebuilt from it
        // (the empty view appears if it holds no entries); otherwise the tappable network-state
        // view is shown, and tapping it calls this method again.
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            ll_empth.setVisibility(View.GONE);
            ll_net_state.setVisibility(View.GONE);
            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params)))) {
                String cachedata1 = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params)));
                calendarFragmentRoot = (CalendarFragmentRoot) NetDateUtil.onSuccess(200, null, cachedata1, getActivity(), CalendarFragmentRoot.class);
                if (calendarFragmentRoot != null) {
                    // The reference the adapter and the drawing code use is replaced, not
                    // refilled, so anything that still holds the old list does not see the new
                    // month.
                    calendarList = (ArrayList<CalendarFragmentRoot.Result>) calendarFragmentRoot.getData().getResult();
                    if (calendarList != null && calendarList.size() > 0) {
                        ll_empth.setVisibility(View.GONE);
                        ll_net_state.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        sadapter.setmListData(calendarList);
                        sadapter.notifyDataSetChanged();
                        if (isDraw) {
                            new ApiSimulator().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } else {
                            Dake(calendarList);

                        }
                    } else {
                        ll_empth.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                ll_net_state.setVisibility(View.VISIBLE);
            }
        } else {

            // An online failure falls back to the same cache key. The failure status code is
            // passed to the parser in place of a 200.
            HttpUtil.get("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params)))) {
                        String cachedata1 = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params)));
                        calendarFragmentRoot = (CalendarFragmentRoot) NetDateUtil.onSuccess(statusCode, headers, cachedata1, getActivity(), CalendarFragmentRoot.class);
                        if (calendarFragmentRoot != null) {
                            calendarList = (ArrayList<CalendarFragmentRoot.Result>) calendarFragmentRoot.getData().getResult();
                            if (calendarList != null && calendarList.size() > 0) {
                                ll_empth.setVisibility(View.GONE);
                                ll_net_state.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                sadapter.setmListData(calendarList);
                                sadapter.notifyDataSetChanged();
                                if (isDraw) {
                                    new ApiSimulator().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                                } else {
                                    Dake(calendarList);

                                }
                            } else {
                                ll_empth.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        ll_net_state.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    params.put("token", "");
                    calendarFragmentRoot = (CalendarFragmentRoot) NetDateUtil.onSuccess(statusCode, headers, responseString, getActivity(), CalendarFragmentRoot.class);
                    ll_net_state.setVisibility(View.GONE);
                    // A response carrying the session-expired text shows a dialog whose button
                    // opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. The rest of the handling
                    // still runs for that response.
                    if (responseString.contains("用户登录已失效，请重新登录")) {
                        CustomDialog.Builder ibuilder = new CustomDialog.Builder(getContext());
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage("用户登录已失效，请重新登录");
                        ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Util.startActivity(getContext(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                        ibuilder.create().show();
                    }
                    if (statusCode == 200) {
                        ll_net_state.setVisibility(View.GONE);
                        if (calendarFragmentRoot != null) {
                            calendarList = (ArrayList<CalendarFragmentRoot.Result>) calendarFragmentRoot.getData().getResult();
                            if (calendarList != null && calendarList.size() > 0) {
                                ll_empth.setVisibility(View.GONE);
                                sadapter.setmListData(calendarList);
                                sadapter.notifyDataSetChanged();
                                if (isDraw) {
                                    new ApiSimulator().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                                } else {
                                    Dake(calendarList);

                                }
                            } else {
                                ll_empth.setVisibility(View.VISIBLE);
                            }
                            // The cache is written only after a 200 response that parsed
                            // successfully. It is updated in place when the key exists and saved
                            // otherwise, so each year-month keeps one copy.
                            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params)))) {
                                CaCheManager.UpdateCachebyUrl(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params)), responseString);
                            } else {
                                CaCheManager.saveCaChe(Util.md5(HttpUtil.PinJie("http://www.server.example/R2houtai/richeng/richenglistByYearAndMonth", params)), responseString);
                            }
                        }
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Reads the clicked entry from calendarFragmentRoot's result list, which is the list last
     * loaded into calendarList. Entries with isuserlife "1" open LifeDetailsActivity with the
     * whole entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (calendarFragmentRoot.getData().getResult().get(position).getIsuserlife() != null && calendarFragmentRoot.getData().getResult().get(position).getIsuserlife().equals("1")) {
            Bundle mbundle = new Bundle();
            mbundle.putSerializable("data", calendarFragmentRoot.getData().getResult().get(position));
            Util.startActivity(getActivity(), LifeDetailsActivity.class, -1, mbundle);
        } else {
            Bundle mbundle = new Bundle();
            String richengid = "";
            String isDorraria = "";
            String isuserlife = "";
            // A non-empty calendarList1 supplies both the id and the isuserlife value, and that
            // isuserlife can route the click to life details instead. The isDorraria extra always
            // comes from the clicked row. Without calendarList1, isuserlife stays "", so the click
            // goes to ScheduleDetailsActivity.
            if (calendarList1.size() > 0) {
                richengid = String.valueOf(calendarList1.get(0).getId());
                isuserlife = calendarList1.get(0).getIsuserlife();
            } else {
                richengid = String.valueOf(calendarFragmentRoot.getData().getResult().get(position).getId());
            }
            isDorraria = calendarFragmentRoot.getData().getResult().get(position).getIstransn();
            if (!isuserlife.equals("1")) {
                mbundle.putString("richengid", richengid);
                mbundle.putString("isDorraria", isDorraria);
                Util.startActivity(getActivity(), ScheduleDetailsActivity.class, -1, mbundle);
            } else {
                Bundle mbundle1 = new Bundle();
                mbundle1.putSerializable("data", calendarList1.get(0));
                Util.startActivity(getActivity(), LifeDetailsActivity.class, -1, mbundle1);
            }
        }
    }

    /***事件坚挺****/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_net_state:
                GetNetWork(false);
                break;
            // The add screen opens only when the button animation ends, receiving the current Day,
            // Mouth and Year as strings, so it starts on whatever date is selected at that moment.
            case R.id.ll_new:
                Animation add_anim = AnimationUtils.loadAnimation(getContext(), R.anim.round_add);
                Animation new_anim = AnimationUtils.loadAnimation(getContext(), R.anim.round_add2);
                iv_new.startAnimation(add_anim);
                add_anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Day", "" + day);
                        bundle.putString("Mouth", "" + Mouth);
                        bundle.putString("Year", "" + Year);
                        Util.startActivity(getActivity(), HomePagerAddActivity.class, -1, bundle);
                    }
                });
                break;

            case R.id.ll_mouth://月
                // Toggles the calendar area's visibility and plays a different animation on iv_up
                // for each direction.
                if (ll_canldar.getVisibility() == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.round_loading);
                    iv_up.startAnimation(anim);
                    ll_canldar.setVisibility(View.GONE);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.round_loading2);
                    iv_up.startAnimation(anim);
                    ll_canldar.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.ll_today:
                // Resets the selection and page to today and re-adds the set built on
                // mySelectorDecorator1, with blake cleared to match. A local Calendar is used
                // here, which leaves the field captured in onCreateView unchanged.
                widget.clearSelection();
                Calendar calendar = Calendar.getInstance();
                widget.setSelectedDate(calendar.getTime());
                widget.setCurrentDate(calendar);
                widget.addDecorators(mySelectorDecorator1, highlightWeekendsDecorator, oneDayDecorator);
                blake = false;
                tv_mouth.setText(calendar.getTime().getMonth() + 1 + "月");
                Mouth = calendar.getTime().getMonth() + 1;
                Year = calendar.get(Calendar.YEAR);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                tv_year.setText(Year + "年");
                Util.showToastSHORT("今天");
                break;

            default:
                break;
        }
    }

    /**
     * 点击选择某天
     *
     * @param widget   MaterialCalendarView
     * @param date     CalendarDay
     * @param selected boolean
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Updates the shared date fields first, so the add button and later loads use the tapped
        // day.
        day = date.getDay();
        Mouth = date.getMonth() + 1;
        Year = date.getYear();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // When the tapped day is today, the set built on mySelectorDecorator1 is added; on any
        // other day, the set built on mySelectorDecorator is. Each set is added only when blake
        // shows the other one is in place.
        if (DateUtil.isSameDay(widget.getSelectedDate().getDate(), new Date())) {
            if (blake) {
                widget.addDecorators(mySelectorDecorator1, highlightWeekendsDecorator, oneDayDecorator);
                blake = false;
            }

        } else {
            if (!blake) {
                widget.addDecorators(mySelectorDecorator, highlightWeekendsDecorator, oneDayDecorator);
                blake = true;
            }

        }

        // Compares whole days: an entry matches when the tapped date falls between its start and
        // end date inclusive. Every matching entry moves the list, so the last match in list order
        // wins. On widths other than 1536 the list is also scrolled by position × 100 pixels, for
        // example 200 for position 2.
        for (int i = 0; i < calendarList.size(); i++) {
            if ((Util.getStringToDatetoLong(dateFormat.format(date.getDate()))) >= Util.getStringToDatetoLong(DateUtil.StringToString(calendarList.get(i).getMeetingstarttime(), "yyyy-MM-dd")) && (Util.getStringToDatetoLong(dateFormat.format(date.getDate()))) <= Util.getStringToDatetoLong(DateUtil.StringToString(calendarList.get(i).getMeetingendtime(), "yyyy-MM-dd"))) {
                mListView.setSelection(calendarList.get(i).getPosition());
                if (width!=1536) {
                    mListView.scrollTo(0, calendarList.get(i).getPosition() * 100);
                }
            }
        }
    }

    /***
     * 变换月份
     *
     * @param widget MaterialCalendarView
     * @param date   CalendarDay
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        tv_mouth.setText(date.getMonth() + 1 + "月");
        tv_year.setText(date.getYear() + "年");
        ViewGroup.LayoutParams layoutParams = widget.getLayoutParams();
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        int width = p.x;
        day = date.getDay();
        Mouth = date.getMonth() + 1;
        Year = date.getYear();

        if (date.getMonth() == 0 || date.getMonth() == 6 || date.getMonth() == 9) {
            if (width == 1080) {
                layoutParams.height = Util.dip2px(353);
            } else if (width == 1536) {
                layoutParams.height = Util.dip2px(368);
            } else {
                layoutParams.height = Util.dip2px(325);
            }

        } else {
            if (width == 1080) {
                layoutParams.height = Util.dip2px(310);
            } else if (width == 1536) {
                layoutParams.height = Util.dip2px(320);
            } else {
                layoutParams.height = Util.dip2px(280);
            }
        }
        GetNetWork(true);
    }

    /**
     * 日程提醒弹窗
     *
     * @param view 弹窗的锚点
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_richeng, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        list = (ListView) contentView.findViewById(R.id.richeng_list);
        list.setDivider(null);
        list.setDividerHeight(Util.dip2px(10));
        remindAdapter = new RemindAdapter(getContext(), remindList);
        list.setAdapter(remindAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mbundle = new Bundle();
                // Reminder rows open ScheduleDetailsActivity by id only. Unlike onItemClick, they
                // have no life-record branch and pass no isDorraria extra.
                mbundle.putString("richengid", String.valueOf(remindList.get(position).getId()));
                Util.startActivity(getActivity(), ScheduleDetailsActivity.class, -1, mbundle);
            }

        });
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));
        getRichengTop(view);
    }

    /**
     * Requests the top reminder list without parameters. Failures are ignored, and todayLogin is
     * then not written, so the reminder is tried again on the next qualifying visit.
     */
    public void getRichengTop(final View view) {
        final RequestParams params = new RequestParams();
        HttpUtil.get("http://www.server.example/R2houtai/richeng/getToprichenglist", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CalendarFragmentRoot calendarFragmentRoot1 = (CalendarFragmentRoot) NetDateUtil.onSuccess(statusCode, headers, responseString, getActivity(), CalendarFragmentRoot.class);
                if (statusCode == 200) {
                    if (calendarFragmentRoot1 != null) {
                        remindList = (ArrayList<CalendarFragmentRoot.Result>) calendarFragmentRoot1.getData().getResult();
                        if (remindList != null && remindList.size() > 0) {
                            remindAdapter.setmListData(remindList);
                            remindAdapter.notifyDataSetChanged();
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                    //保存今日已提醒的日期
                    SharedPreferences.Editor editor = AppInit.getContext().getSp().edit();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    java.util.Date currentDate = new java.util.Date();
                    String dateStr = dateFormat.format(currentDate);
                    editor.putString("todayLogin", dateStr);
                    editor.commit();

                }

            }
        });

    }

    /**
     * 删除确认框
     */
    public void showDialog(String str, final String id, final String type, final int postion) {
        ibuilder = new CustomDialog.Builder(getContext());
        ibuilder.setTitle(R.string.prompt);
        ibuilder.setMessage(str);
        ibuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete(id, type, postion);
                ibuilder.dissmiss();
            }
        });
        ibuilder.setNegativeButton("否", null);
        ibuilder.create().show();

    }

    /**
     * 后台计算需要标记的日期，完成后添加日历装饰.
     */
    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {
        private final ArrayList<CalendarFragmentRoot.Result> snapshot = new ArrayList<CalendarFragmentRoot.Result>(calendarList);
        private final List<CalendarDay> calendarDays1 = new ArrayList<CalendarDay>();
        private final List<CalendarDay> calendarDays2 = new ArrayList<CalendarDay>();
        private final List<CalendarDay> calendarDays3 = new ArrayList<CalendarDay>();
        private final List<CalendarDay> calendarDays4 = new ArrayList<CalendarDay>();

        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
            // The local name shadows the outer field, so everything in doInBackground works on the
            // copy taken at construction.
            ArrayList<CalendarFragmentRoot.Result> calendarList = snapshot;

            Calendar.getInstance().add(Calendar.MONTH, 0);
            ArrayList<CalendarDay> dates = new ArrayList<>();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (calendarList.size() > 0) {

                for (int j = 0; j < calendarList.size(); j++) {
                    Date laterDate = null;
                    // Same expansion rule as in Dake: a start on day 5 and an end on day 7 give
                    // three passes, producing days 5, 6 and 7.
                    int k = Math.abs(DateUtil.daysBetween(calendarList.get(j).getMeetingendtime(), calendarList
                            .get(j).getMeetingstarttime())) + 1;

                    if (k > 0) {
                        for (int i = 0; i < (Math.abs(DateUtil.daysBetween(calendarList.get(j).getMeetingendtime(), calendarList
                                .get(j).getMeetingstarttime())) + 1); i++) {
                            try {
                                if (dateFormat.parse(calendarList.get(j).getMeetingendtime()).after(dateFormat.parse(calendarList.get(j).getMeetingstarttime())) || DateUtil.isSameDay(dateFormat.parse(calendarList.get(j).getMeetingendtime()), dateFormat.parse(calendarList.get(j).getMeetingstarttime()))) {
                                    try {
                                        if (i == 0 && j < calendarList.size()) {

                                            laterDate = dateFormat.parse(calendarList.get(j).getMeetingstarttime());
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                    CalendarDay day = CalendarDay.from(laterDate);
                                    if (i > 0) {
                                        if (Math.abs(DateUtil.daysBetween(calendarList.get(j).getMeetingendtime(), calendarList
                                                .get(j).getMeetingstarttime())) != 0) {
                                            day = CalendarDay.from(DateUtil.addDay(laterDate, 1));
                                            laterDate = CalendarDay.from(DateUtil.addDay(laterDate, 1)).getDate();
                                        }
                                    }
                                    if (day != null) {
                                        dates.add(day);

                                        if (calendarList != null && calendarList.size() > 0) {
                                            if (calendarList.get(j).getState().equals("1")) {
                                                calendarDays1.add(day);
                                            } else if (calendarList.get(j).getState().equals("2")) {
                                                calendarDays2.add(day);
                                            } else if (calendarList.get(j).getState().equals("3")) {
                                                calendarDays3.add(day);
                                            } else if ("1".equals(calendarList.get(j).getIsuserlife())) {
                                                calendarDays4.add(day);
                                            }
                                            calendarList.get(j).setPosition(j);
                                        }
                                    }


                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The returned list holds every day that passed the date check, including uncoloured
            // ones. onPostExecute reads the four per-state lists instead.
            return dates;
        }

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);

            // The task runs on SERIAL_EXECUTOR and may finish after the fragment's activity has
            // gone away. In that case no decorators are added.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // One decorator is added per entry, coloured by state and carrying this task's day
            // list for that state, just as Dake does.
            for (int k = 0; k < calendarList.size(); k++) {
                if (calendarList.get(k).getState().equals("1")) {
                    widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.determined), calendarDays1, getContext(), 1));
                } else if (calendarList.get(k).getState().equals("3")) {
                    widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.yes), calendarDays3, getContext(), 0));
                } else if (calendarList.get(k).getState().equals("2")) {
                    widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.close), calendarDays2, getContext(), 2));
                } else {
                    if (calendarList.get(k).getIsuserlife() != null) {
                        if (calendarList.get(k).getIsuserlife().equals("1")) {
                            widget.addDecorator(new EventDecorator(getContext().getResources().getColor(R.color.life), calendarDays4, getContext(), 3));
                        }
                    }
                }
            }
            if (calendarDays1 != null) {
                calendarDays1.clear();
            }
            if (calendarDays2 != null) {
                calendarDays2.clear();
            }
            if (calendarDays3 != null) {
                calendarDays3.clear();
            }
            if (calendarDays4 != null) {
                calendarDays4.clear();
            }
        }
    }

    /**
     * Reloads the current month, without clearing the list, whenever the
     * "com.dorraria.r2.getnetwork" broadcast arrives.
     */
    class RefashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            GetNetWork(false);
        }

    }

    /**
     * Pages the calendar to the date in the "date" extra (yyyy-MM-dd) without changing the
     * selection. A missing extra is ignored, and an unparseable one is only logged.
     */
    class IndexReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String date = intent.getStringExtra("date");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (date != null) {
                try {
                    L.e("----", date + "---" + date.toString());
                    widget.setCurrentDate(dateFormat.parse(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
