/*
 * Shows the user's point-exchange records as a paged list of 9 rows per page. onCreateView builds
 * the views and asks for page 1. Pull-to-refresh and the retry button go back to page 1, and
 * load-more moves one page on while totalPages is above currentPage. getRecordData sends the page
 * number and size. On success it replaces or extends the list that the adapter reads, then
 * switches between the list, the empty layout and the no-network layout. onFinish closes the
 * loading dialog and stops both list animations after every request.
 */
package com.dorraria.r2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XListView;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.IntegralExchangeRecordAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.IntegralExchangeRecordInfo;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

/**
 * 积分兑换记录：一页 9 条，下拉刷新第一页，上拉加载下一页
 */
public class ExchangeRecordFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView recordListView;
    private LinearLayout nodataLayout;
    private LinearLayout noNetLayout;
    private IntegralExchangeRecordAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter. It is only ever cleared or appended to and
     * never reassigned, so notifyDataSetChanged is enough to show new rows.
     */
    private LinkedList<IntegralExchangeRecordInfo.DataBean.ResultBean.DatasBean> exchangeRecordInfos;
    /**
     * One-based page number sent as "n". Refresh and retry reset it to 1, and onLoadMore advances
     * it.
     */
    private int currentPage = 1;
    /**
     * Page count as sent by the server, parsed with Integer.valueOf at each comparison. Starting
     * at "1" means a load-more before any response finds no further pages.
     */
    private String totalPages = "1";
    private DataLoadingDialog loadingdialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_exchange_record, container, false);
        initView(view);
        // initView must run first, because getRecordData touches the list view and both state
        // layouts.
        getRecordData();
        return view;
    }

    @Override
    public void initEvents() {
    }

    private void initView(View view) {
        loadingdialog = new DataLoadingDialog(getActivity());
        recordListView = (XListView) view.findViewById(R.id.record_listview);
        nodataLayout = (LinearLayout) view.findViewById(R.id.ll_isempty);
        noNetLayout = (LinearLayout) view.findViewById(R.id.ll_net_state);
        exchangeRecordInfos = new LinkedList<>();
        mAdapter = new IntegralExchangeRecordAdapter(getActivity(), exchangeRecordInfos);
        recordListView.setPullRefreshEnable(true);
        // Load-more is reset after each successful response, according to totalPages.
        recordListView.setPullLoadEnable(true);
        recordListView.setXListViewListener(this);
        recordListView.setAdapter(mAdapter);
        view.findViewById(R.id.enwork_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                getRecordData();
            }
        });
    }

    private void getRecordData() {
        // With no network no request is made, so onFinish never runs. The refresh and load-more
        // animations are therefore stopped here as well.
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            recordListView.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            recordListView.stopRefresh();
            recordListView.stopLoadMore();
            return;
        }
        loadingdialog.show();
        RequestParams params = new RequestParams();
        // "n" is the page number and "s" is the page size of 9 rows.
        params.put("n", currentPage);
        params.put("s", 9);
        HttpUtil.get(AppConfig.URL_EXCHANGERECORD, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("网络请求失败");
                recordListView.setVisibility(View.GONE);
                nodataLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                IntegralExchangeRecordInfo info = NetDateUtil.onSuccess(statusCode, headers, responseString,
                        getActivity(), IntegralExchangeRecordInfo.class);
                // A null result means the body did not parse as records. It is then read as the
                // generic Tongyong reply so that its msg can be shown.
                if (info == null) {
                    Tongyong tongyong = new Gson().fromJson(responseString, Tongyong.class);
                    Util.showToastSHORT(tongyong.getMsg());
                    return;
                }
                // Page 1 (refresh or retry) replaces the rows, and later pages are appended.
                if (currentPage == 1) {
                    exchangeRecordInfos.clear();
                }
                exchangeRecordInfos.addAll(info.getData().getResult().getDatas());
                totalPages = info.getData().getResult().getTotalpage();
                mAdapter.notifyDataSetChanged();
                noNetLayout.setVisibility(View.GONE);
                nodataLayout.setVisibility(exchangeRecordInfos.isEmpty() ? View.VISIBLE : View.GONE);
                recordListView.setVisibility(exchangeRecordInfos.isEmpty() ? View.GONE : View.VISIBLE);
                // For example, totalPages "3" with currentPage 2 keeps load-more on, and at page 3
                // it turns off.
                recordListView.setPullLoadEnable(Integer.valueOf(totalPages) > currentPage);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog and the list animations
                // always stop here.
                loadingdialog.dismiss();
                recordListView.stopRefresh();
                recordListView.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getRecordData();
    }

    @Override
    public void onLoadMore() {
        // For example, with totalPages "1" and currentPage 1 nothing is requested: a toast shows
        // and the load-more animation is stopped by hand.
        if (Integer.valueOf(totalPages) > currentPage) {
            currentPage++;
            getRecordData();
        } else {
            Util.showToastSHORT("没有更多数据");
            recordListView.stopLoadMore();
        }
    }
}
