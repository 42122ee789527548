/*
 * Lists system notices in a pull-to-refresh XListView, with a local cache as fallback.
 * getSystemInfoList is the single loader, called from onCreate, pull-to-refresh, load-more and the
 * network-state bar. It shows a loading dialog, then either reads the cached body when the device
 * is offline or GETs the list with the stored token. A successful online response with items
 * rebuilds the SystemAdapter and saves or updates the cache; a failed request falls back to that
 * cache. Each outcome switches between three views: the list, the empty-data layout and the
 * tappable network bar.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.markmao.pulltorefresh.widget.XListView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.SystemAdapter;
import com.dorraria.r2.entity.SystemInfoList;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemNoticeActivity extends CommonActivity implements XListView.IXListViewListener {
    public static final String TAG = SystemNoticeActivity.class.getSimpleName();
    /**
     * Notices currently backing the adapter; replaced wholesale on each successful load.
     */
    private List<SystemInfoList.Data.Result> result;
    /**
     * Last parsed response, from either the network or the cache.
     */
    private SystemInfoList systemInfoList;
    private XListView xListView;
    private SystemAdapter adapter;
    private DataLoadingDialog loadingdialog;
    private TextView mNullStateView;
    private LinearLayout ll_net_state;
    private String token;
    private LinearLayout nodataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText("系统通知");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(this).
                inflate(R.layout.activity_system_notice, null);
        getContentView().addView(contentView, params);
        initViews(contentView);
        token = AppInit.getContext().getSp().getString("token", "");
        getSystemInfoList();
        TCAgent.onPageStart(SystemNoticeActivity.this, "系统通知");
    }

    private void initViews(View view) {
         loadingdialog=new DataLoadingDialog(this);
        mNullStateView = (TextView) view.findViewById(R.id.nullState);
        nodataLayout= (LinearLayout) view.findViewById(R.id.ll_isempty);
        xListView = (XListView) view.findViewById(R.id.list_view);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setAutoLoadEnable(true);
        xListView.setXListViewListener(this);
        // The refresh label shows the time the screen was built, formatted by getTime.
        xListView.setRefreshTime(getTime());
        // Looked up on the activity rather than on contentView, so it is found anywhere in the
        // window's view tree.
        ll_net_state= (LinearLayout) findViewById(R.id.ll_net_state);
        ll_net_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Tapping the network bar runs the full load again, dialog included.
                 getSystemInfoList();
            }
        });
    }

    private void getSystemInfoList() {
        // The dialog is shown on every call. Each path below dismisses it, some only after a
        // delay.
        loadingdialog.show();
        // 创建请求参数
        final RequestParams param = new RequestParams();
        if (!AppInit.getContext().isNetworkAvailable(this)){
            String mUrl="http://www.backend.example/R2houtai/system/getSystemMessageList";
            // The key is the MD5 of the URL joined with the empty params, the same key the online
            // branch writes.
            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie(mUrl, param)))) {
                String response = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie(mUrl, param)));
                // Parses the cached body through NetDateUtil as if it were a 200 response with no
                // headers.
                systemInfoList = (SystemInfoList) NetDateUtil.onSuccess(200, null, response, SystemNoticeActivity.this, SystemInfoList.class);
                // Only a parsed result with at least one item shows the list; otherwise the empty
                // layout is shown.
                if (systemInfoList!= null&&systemInfoList.getData().getResult().size()>0) {
                    xListView.setVisibility(View.VISIBLE);
                    nodataLayout.setVisibility(View.GONE);
                    result=systemInfoList.getData().getResult();
                    adapter=new SystemAdapter(SystemNoticeActivity.this,result);
                    xListView.setGone();
                    xListView.setAdapter(adapter);

                }else {
                    nodataLayout.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                }
                // The cache read is synchronous, but the dialog is dismissed only after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();

                    }
                }, 500);
            } else {
                // No network and no cache: after 2 seconds the list and empty layout are hidden
                // and the retry bar is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                        xListView.setVisibility(View.GONE);
                        ll_net_state.setVisibility(View.VISIBLE);
                        nodataLayout.setVisibility(View.GONE);
                    }
                }, 2000);
            }
            // Ends the pull-to-refresh header at once, before either delayed runnable fires.
            xListView.stopRefresh();

        }else {
            // The token goes in the query string and is read from preferences at request time,
            // falling back to an empty string.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.backend.example/R2houtai/system/getSystemMessageList?token=" + AppInit.getContext().getSp().getString("token", ""), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "response:" + response);
                    // Any response hides the network bar and ends the dialog and the refresh, even
                    // one that fails the check below.
                    ll_net_state.setVisibility(View.GONE);
                    loadingdialog.dismiss();
                    xListView.stopRefresh();
                    // A body with no "200" anywhere leaves the current list and layouts unchanged.
                    if (response.contains("200")) {
                        Gson gson = new Gson();
                        systemInfoList = gson.fromJson(response, SystemInfoList.class);
                        // Guards against a missing data object, so a reply without data counts as
                        // empty.
                        result = systemInfoList.getData() == null ? null : systemInfoList.getData().getResult();
                        if (result != null && result.size() > 0) {
                            adapter = new SystemAdapter(SystemNoticeActivity.this, result);
                            xListView.setAdapter(adapter);
                            xListView.setVisibility(View.VISIBLE);
                            xListView.stopRefresh();
                            nodataLayout.setVisibility(View.GONE);
                            // The footer call depends on the count: with 7 notices setGone runs,
                            // and with 10 or more setVisible runs.
                            if (adapter.getCount() < 10) {
                                xListView.setGone();
                            } else {
                                xListView.setVisible();
                            }
                            // Only non-empty lists are cached. An existing entry is overwritten;
                            // otherwise a new one is saved under the same key.
                            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.backend.example/R2houtai/system/getSystemMessageList",param)))) {
                                CaCheManager.UpdateCachebyUrl(Util.md5(HttpUtil.PinJie("http://www.backend.example/R2houtai/system/getSystemMessageList",param)),response);
                            } else {
                                CaCheManager.saveCaChe(Util.md5(HttpUtil.PinJie("http://www.backend.example/R2houtai/system/getSystemMessageList",param)),response);
                            }
                        } else {
                            xListView.setVisibility(View.GONE);
                            nodataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure path: the spinner and refresh end first, then the cache decides what
                    // is shown.
                    loadingdialog.dismiss();
                    xListView.stopRefresh();
                    if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.backend.example/R2houtai/system/getSystemMessageList",param)))) {
                        String response = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.backend.example/R2houtai/system/getSystemMessageList",param)));
                        // Same parse as the offline branch, so cached data looks the same
                        // whichever way it is reached.
                        systemInfoList = (SystemInfoList) NetDateUtil.onSuccess(200, null, response, SystemNoticeActivity.this, SystemInfoList.class);
                        if (systemInfoList != null&&systemInfoList.getData().getResult().size()>0) {
                            xListView.setVisibility(View.VISIBLE);
                            nodataLayout.setVisibility(View.GONE);
                            result=systemInfoList.getData().getResult();
                            adapter=new SystemAdapter(SystemNoticeActivity.this,result);
                            // The same 10-item footer rule as the online path, applied before the
                            // adapter is attached.
                            if (adapter.getCount()<10) {
                                xListView.setGone();
                            } else {
                                xListView.setVisible();
                            }
                            xListView.setAdapter(adapter);
                            xListView.stopRefresh();
                        } else {
                            nodataLayout.setVisibility(View.VISIBLE);
                            xListView.setVisibility(View.GONE);
                        }
                        // The dialog was already dismissed above; this second dismiss runs 500 ms
                        // later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingdialog.dismiss();

                            }
                        }, 500);
                    } else {
                        // No cache to fall back on: the tappable network bar is shown at once,
                        // unlike the offline branch's 2 second delay.
                        xListView.setVisibility(View.GONE);
                        ll_net_state.setVisibility(View.VISIBLE);
                        nodataLayout.setVisibility(View.GONE);
                    }

                }
            });
            AppInit.getContext().addToRequestQueue(stringRequest);
        }


    }

    @Override
    public void onRefresh() {
        // A pull refreshes the full list the same way the first load does.
        getSystemInfoList();
    }

    @Override
    public void onLoadMore() {
        // No page offset is sent, so load-more fetches the same full list again.
        getSystemInfoList();
    }

    private String getTime() {
        // Formats the current time as month-day hour:minute using the China locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(SystemNoticeActivity.this, "系统通知");
    }
}
