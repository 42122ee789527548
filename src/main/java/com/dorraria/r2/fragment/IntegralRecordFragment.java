/*
 * Shows a paged history list from a GET request and keeps one LinkedList that is shared with the
 * adapter. A page index goes out with each request, and the reply is parsed into that list.
 * Pull-to-refresh resets the page to 1 so the list is replaced, while load-more increments the
 * page so the next page is appended. When the device is offline or the request fails, a second
 * list view and a network panel replace the main list, and a retry button repeats the request.
 * After each reply, the item count picks which footer method of XListView is called.
 */
package com.dorraria.r2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XListView;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.IntegralRecordAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.IntegralRecordListInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class IntegralRecordFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
    private XListView recordListView;
    private MyListView recordMyListview;
    private View inflate;
    private IntegralRecordAdapter mIntegralRecordAdapter;
    /**
     * Adapter and fragment hold this same instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private LinkedList<IntegralRecordListInfo.DataBean.ResultBean.DatasBean> inteRecordInfos;
    /**
     * Page index sent as "n"; 1 means the first page, and parseJson clears the list before adding
     * when it is 1 or 0.
     */
    private int currentPage = 1;
    private String pageCount = "30";
    /**
     * Page count from the last parsed reply, kept as a string and parsed in onLoadMore; it stays
     * null until a non-empty page arrives.
     */
    private String totalPages;
    private String dpiText;
    private DataLoadingDialog loadingdialog;
    /**
     * Set to true when a load-more request starts and cleared in onFinish or the offline branch,
     * so only one load-more request runs at a time.
     */
    private boolean isFinish = false;
    private LinearLayout nodataLayout;
    private LinearLayout noNetLayout;
    private TextView mNetworkState;

    public static IntegralRecordFragment newInstance(Bundle bundle) {
        IntegralRecordFragment fragment = new IntegralRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the vertical dpi from the resources' metrics into dpiText.
        DisplayMetrics dm = new DisplayMetrics();
        dm = getContext().getResources().getDisplayMetrics();
        float dpi = dm.ydpi;
        this.dpiText = String.valueOf(dpi);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflate = inflater.inflate(R.layout.fragment_inte_record, null);
        initView(inflate);
        getRecordData();
        return inflate;
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Must run before getRecordData, which uses the dialog, both list views and both panels set up
     * here.
     */
    private void initView(View inflate) {
        recordListView = (XListView) inflate.findViewById(R.id.record_listview);
        recordMyListview = (MyListView) inflate.findViewById(R.id.record_mylistview);
        loadingdialog = new DataLoadingDialog(getActivity());
        //创建List集合
        inteRecordInfos = new LinkedList<>();
        recordListView.setPullRefreshEnable(true);
        recordListView.setPullLoadEnable(true);
        recordListView.setXListViewListener(this);
        recordListView.setRefreshTime(getTime());
        //创建适配器
        mIntegralRecordAdapter = new IntegralRecordAdapter(getActivity(), inteRecordInfos);
        //给ListView设置适配器
        recordListView.setAdapter(mIntegralRecordAdapter);
        nodataLayout = (LinearLayout) inflate.findViewById(R.id.ll_isempty);
        noNetLayout = (LinearLayout) inflate.findViewById(R.id.ll_net_state);
        mNetworkState = (TextView) inflate.findViewById(R.id.enwork_try);
        mNetworkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page index.
                getRecordData();
            }
        });
            // The adapter is still empty here, so this always takes the setGone branch.
            if (mIntegralRecordAdapter.getCount() < 10) {
                recordListView.setGone();
            } else {
                recordListView.setVisible();
            }



    }

    /**
     * Shows the dialog, then either sets the offline layout at once or starts an async request
     * whose callbacks update the layout.
     */
    private void getRecordData() {
        loadingdialog.show();
        RequestParams params = new RequestParams();
        params.put("n", currentPage);
        params.put("s", 9);
        // Offline: no request is sent, so isFinish and the pull or load indicators are reset here
        // instead of in onFinish.
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            // Hides the dialog after one second on the thread that called this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingdialog.dismiss();
                }
            }, 1000);

            recordListView.setVisibility(View.GONE);
            recordMyListview.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.VISIBLE);
            recordListView.setEmptyView(nodataLayout);

            Util.getTotalHeightofListView1(recordMyListview);
            nodataLayout.setVisibility(View.GONE);
            isFinish = false;
            recordListView.stopRefresh();
            recordListView.stopLoadMore();
        } else {
            // The request sends "n" as the page index and "s" as 9.
            HttpUtil.get("http://www.score.example/R2Score/score/getUserScoreHistory", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    loadingdialog.dismiss();
                    Util.showToastSHORT("网络请求失败");
                    recordMyListview.setVisibility(View.GONE);
                    Util.getTotalHeightofListView1(recordListView);
                    noNetLayout.setVisibility(View.VISIBLE);
                    recordListView.setVisibility(View.GONE);
                    nodataLayout.setVisibility(View.GONE);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The reply is parsed only when the HTTP status is 200 and the body contains
                    // the text "200" anywhere.
                    loadingdialog.dismiss();
                    if (statusCode == 200) {
                        if (responseString.contains("200")) {
                            parseJson(responseString);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isFinish = false;
                    // Example: 9 items gives setInVisible, 7 gives setGone, and 10 or more gives
                    // setVisible.
                    if (mIntegralRecordAdapter.getCount() < 8){
                        recordListView.setGone();
                    }else if (mIntegralRecordAdapter.getCount() < 10 && mIntegralRecordAdapter.getCount() > 7 ){
                        recordListView.setInVisible();
                    }else {
                        recordListView.setVisible();
                    }
                    recordListView.stopRefresh();
                    recordListView.stopLoadMore();

                }
            });

        }


    }

    private void parseJson(String json) {
        Gson gson = new Gson();
        IntegralRecordListInfo mIntegralRecordListInfo = gson.fromJson(json, IntegralRecordListInfo.class);
        if (mIntegralRecordListInfo != null) {
            // Only a non-empty page shows the list; an empty page shows the no-data panel instead.
            if (mIntegralRecordListInfo.getData().getResult().getDatas().size() > 0) {
                nodataLayout.setVisibility(View.GONE);
                recordListView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                // Refresh sets the page to 1, so its reply replaces the rows; load-more pages are
                // added to the end.
                if (currentPage == 1 || currentPage == 0) {
                    inteRecordInfos.clear();
                }
                inteRecordInfos.addAll(mIntegralRecordListInfo.getData().getResult().getDatas());
                mIntegralRecordAdapter.setListData(inteRecordInfos);
                mIntegralRecordAdapter.notifyDataSetChanged();

                if (currentPage == 1) {
                    // Util.getTotalHeightofListView1 is called only for the first page.
                    Util.getTotalHeightofListView1(recordListView);
                }
                if (mIntegralRecordAdapter.getCount() < 10) {
                    recordListView.setGone();
                } else {
                    recordListView.setVisible();
                }
                //总页数
                totalPages = mIntegralRecordListInfo.getData().getResult().getTotalpage();
                recordListView.stopRefresh();
            } else {
                nodataLayout.setVisibility(View.VISIBLE);
                recordListView.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.GONE);
            }

            recordListView.setRefreshTime(getTime());
            recordListView.stopRefresh();
        } else {
            Toast.makeText(getActivity(), mIntegralRecordListInfo.getMsg(), Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes parseJson clear the list before adding the new first page.
        currentPage = 1;
        // Sets a bottom padding of 180 dp, converted to pixels by Util.dip2px.
        recordListView.setPadding(0,0,0, Util.dip2px(180));
        getRecordData();
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPages "5" and currentPage 3, 5 − 3 = 2 > 0, so page 4 is requested;
        // on page 5, or before any page has loaded, the else branch runs.
        if (totalPages != null && Integer.valueOf(totalPages) - currentPage > 0) {
            // isFinish blocks a second load-more until onFinish or the offline branch clears it.
            if (!isFinish) {
                isFinish = true;
                currentPage++;
                getRecordData();
                recordListView.setVisible();

            }
        } else {
            Util.showToastSHORT("没有更多数据");
            recordListView.stopRefresh();
            recordListView.stopLoadMore();
            // Same count-based footer choice as in onFinish.
            if (mIntegralRecordAdapter.getCount() < 8){
                recordListView.setGone();
            }else if (mIntegralRecordAdapter.getCount() < 10 && mIntegralRecordAdapter.getCount() > 7 ){
                recordListView.setInVisible();
            }else {
                recordListView.setVisible();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上次刷新的时间
     */
    private String getTime() {
        // Formats the current time as month-day hour:minute using the China locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
