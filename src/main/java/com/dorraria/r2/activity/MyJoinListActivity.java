/*
 * Shows the user's signed-up schedule entries in a pull-to-refresh, paged list. GetNetWork(page)
 * is the single loader: page 1 clears the accumulated rows, and later pages append to them.
 * Online, the server response fills the list and is cached under a key built from the URL and that
 * page's parameters. Offline or after a failed request, the same key is used to read the cache
 * instead. index and totalpage drive paging in onLoadMore, and refresh, retry, a "doRefresh"
 * EventBus message and the first load all reload page 1. Tapping a row opens its schedule details.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XListView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.MyJoinAdapter;
import com.dorraria.r2.adapter.MyJoinNewAdapter;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.MyJoinListRoot;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 类说明：我参与的活动
 */
public class MyJoinListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView list;
    private MyJoinAdapter sadapter;
    LinearLayout ll_net_state;
    private LinearLayout tv_cancel;

    private MyJoinNewAdapter myJoinNewAdapter;
    /**
     * Rows from every page loaded so far, in load order; the adapter receives a fresh copy of this
     * list after each load.
     */
    ArrayList<MyJoinListRoot.Datas> calendarList = new ArrayList<MyJoinListRoot.Datas>();
    private MyJoinListRoot joinListRoot;
    private DataLoadingDialog loadingdialog;
    /**
     * index is the page most recently requested, and totalpage is the page count from the latest
     * non-empty response or cache hit.
     */
    private int index = 0;
    private int totalpage = 0;

    /**
     * Empty-state view, shown when a load returns no rows.
     */
    private LinearLayout ll_empth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_join_list);
        list = (XListView) findViewById(R.id.list);
        tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);

        ll_net_state = (LinearLayout) findViewById(R.id.ll_net_state);

        ll_empth = (LinearLayout) findViewById(R.id.ll_isempty);
        // 默认显示正在加载

        loadingdialog = new DataLoadingDialog(this);


        ll_net_state.setOnClickListener(this);

        myJoinNewAdapter = new MyJoinNewAdapter(this, calendarList);
        // Pull down calls onRefresh and reaching the bottom calls onLoadMore, both through the
        // listener set on the next lines.
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setAutoLoadEnable(true);
        list.setXListViewListener(this);
        tv_cancel.setOnClickListener(this);
        list.setRefreshTime(getTime());/// 设置加载完成的时间
        list.setAdapter(myJoinNewAdapter);
        list.setOnItemClickListener(this);

        //注册为广播接受者
        EventBus.getDefault().register(this);
        // Pairs with the EventBus registration just above, which is undone in onDestroy;
        // registering is what lets onEvent receive refresh requests.
        TCAgent.onPageStart(this, "我的报名");
        GetNetWork(1);
    }

    /**
     * Loads one page of 20 rows. The loading dialog is shown first and every path below dismisses
     * it.
     */
    public void GetNetWork(int pages) {
        loadingdialog.show();
        // Page 1 starts over, so a refresh replaces the rows rather than duplicating them.
        if (calendarList != null && pages == 1) {
            calendarList.clear();
        }
        // Syncs index with the requested page, so a refresh resets paging back to 1.
        index = pages;
        final RequestParams params = new RequestParams();
        params.put("page", pages);
        params.put("limit", 20);
        // When offline, the cache is the only source. This branch stops the refresh and load-more
        // indicators itself, because no HTTP callback will run.
        if (!AppInit.getContext().isNetworkAvailable(MyJoinListActivity.this)) {
            // 先判断缓存是否存在该数据条目，如果存在，读取缓存
            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.service.example/R2houtai/richeng/getusersystemricheng", params)))) {
                // The cache key is the MD5 of the URL joined with these params, so each page and
                // limit pair has its own entry; page 2 never reads page 1's data.
                String resultCahceMsg;
                resultCahceMsg = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.service.example/R2houtai/richeng/getusersystemricheng", params)));
                joinListRoot = (MyJoinListRoot) NetDateUtil.onSuccess(200, null, resultCahceMsg,
                        MyJoinListActivity.this, MyJoinListRoot.class);
                // A cache entry with no rows shows the empty view instead of the list.
                if (joinListRoot != null && joinListRoot.getData().getResult().getDatas().size() > 0) {
                    totalpage = joinListRoot.getData().getResult().getTotalpage();
                    calendarList.addAll(joinListRoot.getData().getResult().getDatas());
                    myJoinNewAdapter.setmListData(new ArrayList<MyJoinListRoot.Datas>(calendarList));
                    myJoinNewAdapter.notifyDataSetChanged();
                    // Fewer than 10 rows in the adapter calls setGone on the list, and 10 or more
                    // calls setVisible; the same rule repeats after every load.
                    if (myJoinNewAdapter.getCount() < 10) {
                        list.setGone();
                    } else {
                        list.setVisible();
                    }
                } else {
                    ll_empth.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
                // With cached data the dialog closes after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                    }
                }, 500);
            } else {
                // 2s后关闭滚动
                new Handler().postDelayed(new Runnable() {
                    // With no network and no cache, the dialog stays up for 2 s and then the retry
                    // view replaces the list.
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                        list.setVisibility(View.GONE);
                        ll_net_state.setVisibility(View.VISIBLE);
                        ll_empth.setVisibility(View.GONE);
                    }
                }, 2000);
            }
            list.stopRefresh();
            list.stopLoadMore();
        } else {

            HttpUtil.get("http://www.service.example/R2houtai/richeng/getusersystemricheng", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    // On failure the cache for this page is tried, using the same key built from
                    // URL and params.
                    loadingdialog.dismiss();
                    // 先判断缓存是否存在该数据条目，如果存在，读取缓存，
                    if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.service.example/R2houtai/richeng/getusersystemricheng", params)))) {
                        // 缓存存在
                        String resultCahceMsg;
                        resultCahceMsg = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.service.example/R2houtai/richeng/getusersystemricheng", params)));
                        // The failure's status code is passed on with the cached text, so how it
                        // is parsed depends on NetDateUtil.onSuccess.
                        joinListRoot = (MyJoinListRoot) NetDateUtil.onSuccess(statusCode, headers, resultCahceMsg,
                                MyJoinListActivity.this, MyJoinListRoot.class);
                        if (joinListRoot != null && joinListRoot.getData().getResult().getDatas().size() > 0) {
                            totalpage = joinListRoot.getData().getResult().getTotalpage();
                            calendarList.addAll(joinListRoot.getData().getResult().getDatas());
                            myJoinNewAdapter.setmListData(new ArrayList<MyJoinListRoot.Datas>(calendarList));
                            myJoinNewAdapter.notifyDataSetChanged();
                            if (myJoinNewAdapter.getCount() < 10) {
                                list.setGone();
                            } else {
                                list.setVisible();
                            }
                        } else {
                            ll_empth.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    } else {
                        // No cache: the retry view appears, and tapping it reloads page 1 through
                        // onClick.
                        list.setVisibility(View.GONE);
                        ll_net_state.setVisibility(View.VISIBLE);
                        ll_empth.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Parsing happens before the status check, so joinListRoot is replaced even
                    // when the status is not 200.
                    joinListRoot = (MyJoinListRoot) NetDateUtil.onSuccess(statusCode, headers, responseString, MyJoinListActivity.this, MyJoinListRoot.class);
                    loadingdialog.dismiss();
                    Log.v("数据-------------", responseString);
                    // A 200 response hides the retry and empty views and shows the list before the
                    // row count is checked.
                    if (statusCode == 200) {
                        ll_net_state.setVisibility(View.GONE);
                        ll_empth.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        if (joinListRoot != null && joinListRoot.getData().getResult().getDatas().size() > 0) {
                            if (joinListRoot.getData().getResult().getDatas() != null) {
                                // With rows present: totalpage is recorded, the rows are appended,
                                // the adapter is refreshed, and the raw response is written to the
                                // cache for this page, updating an existing entry or saving a new
                                // one. Empty responses are never cached.
                                totalpage = joinListRoot.getData().getResult().getTotalpage();
                                calendarList.addAll(joinListRoot.getData().getResult().getDatas());
                                myJoinNewAdapter.setmListData(new ArrayList<MyJoinListRoot.Datas>(calendarList));
                                myJoinNewAdapter.notifyDataSetChanged();
                                if (myJoinNewAdapter.getCount() < 10) {
                                    list.setGone();
                                } else {
                                    list.setVisible();
                                }
                                // 先判断缓存是否存在标签，如果存在，只需要更改内容，如果不存在，生成新的缓存
                                if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.service.example/R2houtai/richeng/getusersystemricheng", params)))) {
                                    // 缓存cache存在
                                    CaCheManager.UpdateCachebyUrl(Util.md5(HttpUtil.PinJie("http://www.service.example/R2houtai/richeng/getusersystemricheng", params)), responseString);
                                } else {
                                    // 不存在时，将数据写入系统缓存
                                    CaCheManager.saveCaChe(Util.md5(HttpUtil.PinJie("http://www.service.example/R2houtai/richeng/getusersystemricheng", params)), responseString);
                                }
                            }
                        } else {
                            // A 200 response with no rows swaps the list for the empty view and
                            // leaves the cache as it was.
                            ll_empth.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    }
                }

                // Runs after either success or failure, so the row-count rule and stopping the
                // pull indicators happen once for every online request.
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (myJoinNewAdapter.getCount() < 10) {
                        list.setGone();
                    } else {
                        list.setVisible();
                    }
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            });
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // The retry view reloads from page 1 and clears whatever rows were shown.
            case R.id.ll_net_state:
                GetNetWork(1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Pull to refresh always reloads from page 1.
        GetNetWork(1);
    }

    /**
     * Asks for the page after index. For example, with totalpage 3, loads ask for pages 2 and 3,
     * and the next attempt moves index to 4, which is greater than 3, so it only shows "no more
     * data" and stops the indicators.
     */
    @Override
    public void onLoadMore() {
        // 第一步，执行i++;
        index++;

        // 总页数
        if (index <= totalpage) {
            GetNetWork(index);
        } else {
            Util.showToastSHORT("没有更多数据");
            list.stopRefresh();
            list.stopLoadMore();
        }
    }

    private String getTime() {
        // Label for the refresh time, as month-day and 24-hour time, for example "03-07 14:05".
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    /**
     * 跳转到日程详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<MyJoinListRoot.Datas> datas = calendarList;
        // Row positions run one ahead of the data, so position 1 opens the first entry; position 0
        // and any position past the last row are ignored.
        if (position >= 1 && position <= datas.size()) {
            Bundle mbundle = new Bundle();
            mbundle.putString("richengid", String.valueOf(datas.get(position - 1).getId()));
            // Passes the entry id as the "richengid" string along with a "flag" of false to
            // ScheduleDetailsActivity.
            mbundle.putBoolean("flag", false);
            Util.startActivity(this, ScheduleDetailsActivity.class, -1, mbundle);
        }
    }

    /**
     * 广播接收刷新事件
     *
     * @param commonEvent 通用事件类
     */
    public void onEvent(CommonEvent commonEvent) {
        L.v("广播接收数据----", commonEvent.getMsg());
        // Only the message "doRefresh" triggers a reload from page 1; other messages are only
        // logged.
        if (commonEvent.getMsg().equals("doRefresh")) {
            GetNetWork(1);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in onCreate so EventBus stops calling onEvent after the
        // screen is destroyed.
        EventBus.getDefault().unregister(this);
        TCAgent.onPageEnd(this, "我的报名");
    }
}
