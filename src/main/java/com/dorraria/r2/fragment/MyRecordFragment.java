/*
 * Shows one of two paged record lists, chosen by the "statusFlag" fragment argument: "1" shows
 * exchange orders and any other value shows score history. onCreateView reads the flag, initView
 * wires the list, both adapters and the no-data and no-network layouts, and then getRecordData
 * sends a GET request for currentPage. The response handler passes the body to parseExJson or
 * parseJson. These replace the list on page 1 or append to it otherwise, store totalPages, and
 * choose which of the list, no-data and no-network layouts is visible. Pull-down and the retry
 * text reload page 1, and pull-up moves to the next page only while pages remain.
 */
package com.dorraria.r2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.IntegralExchangeRecordAdapter;
import com.dorraria.r2.adapter.IntegralRecordAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.IntegralExchangeRecordInfo;
import com.dorraria.r2.bean.IntegralRecordListInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

public class MyRecordFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the flag and onCreateView reads it back.
     */
    private static String STATUSFLAG = "statusFlag";
    private PullToRefreshListView recordListView;
    private LinearLayout inteNodataLayout;//没有数据
    private LinearLayout inteNoNetLayout;//没有网络
    private TextView inteMnetworkText;//再试一次
    /**
     * Page number, starting at 1, sent as "n" on every request; it is reset to 1 by pull-down and
     * retry and increased only in onPullUpToRefresh.
     */
    private int currentPage = 1;
    private String pageCount = "30";
    private int total = 0;
    private String url;
    private String str;
    private TextView noDataText;

    private IntegralRecordAdapter mIntegralRecordAdapter;
    private LinkedList<IntegralRecordListInfo.DataBean.ResultBean.DatasBean> inteRecordInfos;

    private IntegralExchangeRecordAdapter mIntegralExchangeRecordAdapter;
    private LinkedList<IntegralExchangeRecordInfo.DataBean.ResultBean.DatasBean> exchangeRecordInfos;
    private DataLoadingDialog loadingdialog;
    /**
     * Total page count as text from the last non-empty parsed page; it stays null until then,
     * which blocks pull-up paging.
     */
    private String totalPages;
    /**
     * Replaced in onCreateView by the argument value, so this default applies only before the view
     * is created.
     */
    private String statusFlag="0";
    private String auId = "";
    private View inflate;

    /**
     * The flag is kept in the arguments Bundle so the fragment rebuilt by the system still knows
     * which list to show.
     */
    public static MyRecordFragment newInstance(String statusFlag) {
        MyRecordFragment fragment = new MyRecordFragment();
        Bundle args = new Bundle();
        args.putString(STATUSFLAG, statusFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() is not null-checked, so the fragment must be built through newInstance or
        // this line throws.
        statusFlag = getArguments().getString(STATUSFLAG);
        inflate = inflater.inflate(R.layout.fragment_myrecord, null);
        initView(inflate);
        // Every view creation loads again using whatever currentPage currently holds.
        getRecordData();
        return inflate;
    }

    private void initView(View inflate) {
        recordListView = (PullToRefreshListView) inflate.findViewById(R.id.fragment_myrecord_listview);
        inteNodataLayout = (LinearLayout) inflate.findViewById(R.id.ll_data_inte_state);
        inteNoNetLayout = (LinearLayout) inflate.findViewById(R.id.ll_net_inte_state);
        inteMnetworkText = (TextView) inflate.findViewById(R.id.inte_enwork_try);
        noDataText = (TextView) inflate.findViewById(R.id.nodata_text);
        inteMnetworkText.setOnClickListener(this);
        loadingdialog = new DataLoadingDialog(getActivity());
        inteRecordInfos = new LinkedList<IntegralRecordListInfo.DataBean.ResultBean.DatasBean>();
        exchangeRecordInfos = new LinkedList<>();
        mIntegralRecordAdapter = new IntegralRecordAdapter(getActivity(), inteRecordInfos);
        mIntegralExchangeRecordAdapter = new IntegralExchangeRecordAdapter(getActivity(),exchangeRecordInfos);
        // The adapter is fixed when the view is created; both lists and adapters exist, but only
        // the one matching the flag is ever attached or filled.
        if("1".equals(statusFlag)){
            recordListView.setAdapter(mIntegralExchangeRecordAdapter);
        }else{
            recordListView.setAdapter(mIntegralRecordAdapter);
        }
        // BOTH enables the two callbacks below: pull-down for refresh and pull-up for the next
        // page.
        recordListView.setMode(PullToRefreshBase.Mode.BOTH);
        recordListView.setScrollingWhileRefreshingEnabled(true);
        recordListView.setOnRefreshListener(this);
    }

    private void getRecordData() {
        loadingdialog.show();
        RequestParams params;
        params = new RequestParams();
        // Both branches send the same "n" and a page size of "10"; only the endpoint differs by
        // flag.
        if("1".equals(statusFlag)){
            url = "http://www.app.example/R2Score/score/userOrder";
            params.put("n", currentPage);
            params.put("s", "10");
        }else{
            params.put("n", currentPage);
            params.put("s", "10");
            url = "http://www.app.example/R2Score/score/getUserScoreHistory";
        }
        // When offline, no request is sent: the no-network layout replaces the list, the pull
        // indicator is stopped, and the dialog closes after one second.
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadingdialog.dismiss();
                }
            }, 1000);
            recordListView.setVisibility(View.GONE);
            inteNoNetLayout.setVisibility(View.VISIBLE);
            inteNodataLayout.setVisibility(View.GONE);
            recordListView.onRefreshComplete();
        } else {
            HttpUtil.get(url, params, new TextHttpResponseHandler(){
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    loadingdialog.dismiss();
                    Util.showToastSHORT("网络请求失败");
                    recordListView.onRefreshComplete();
                    recordListView.setVisibility(View.GONE);
                    inteNoNetLayout.setVisibility(View.VISIBLE);
                    inteNodataLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    loadingdialog.dismiss();
                    // The body is parsed only if the status is 200 and the text "200" appears
                    // anywhere in it. Otherwise the dialog is dismissed, the refresh is completed
                    // and the views are left as they were.
                    if (statusCode == 200 && responseString.contains("200")) {
                        if("1".equals(statusFlag)){
                            parseExJson(responseString);
                        }else{
                            parseJson(responseString);
                        }
                    } else {
                        recordListView.onRefreshComplete();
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
     * 兑换历史记录
     * @param responseString
     */
    private void parseExJson(String responseString) {
        Gson gson = new Gson();
        IntegralExchangeRecordInfo mIntegralExchangeRecordInfo = gson.fromJson(responseString, IntegralExchangeRecordInfo.class);
        if(mIntegralExchangeRecordInfo!=null){
            // The data, result and datas levels are dereferenced without null checks, so a body
            // missing any of them throws here.
            if (mIntegralExchangeRecordInfo.getData().getResult().getDatas().size() > 0 ) {
                recordListView.setVisibility(View.VISIBLE);
                inteNoNetLayout.setVisibility(View.GONE);
                inteNodataLayout.setVisibility(View.GONE);
                // Page 1 replaces the old rows, while later pages append. For example, with 10
                // rows shown, loading page 2 with 10 more leaves 20.
                if(currentPage == 1){
                    exchangeRecordInfos.clear();
                }
                exchangeRecordInfos.addAll(mIntegralExchangeRecordInfo.getData().getResult().getDatas());
                totalPages = mIntegralExchangeRecordInfo.getData().getResult().getTotalpage();
                mIntegralExchangeRecordAdapter.notifyDataSetChanged();
                // Stopping the refresh indicator is delayed by one second after the new rows are
                // set.
                recordListView.postDelayed(new Runnable() {
                    public void run() {
                        recordListView.onRefreshComplete();
                    }
                }, 1000);
            }else{//没有数据
                recordListView.setVisibility(View.GONE);
                inteNoNetLayout.setVisibility(View.GONE);
                inteNodataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.nodata_inte_exchange_record);
                recordListView.onRefreshComplete();
            }
        }else{
            // When parsing yields null, the no-network layout is shown, but the refresh is not
            // completed and the no-data layout is left as it was.
            recordListView.setVisibility(View.GONE);
            inteNoNetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取积分明细数据
     * @param responseString
     */
    private void parseJson(String responseString) {
        Gson gson = new Gson();
        IntegralRecordListInfo mIntegralRecordListInfo = gson.fromJson(responseString, IntegralRecordListInfo.class);
        if(mIntegralRecordListInfo!=null){
            if (mIntegralRecordListInfo.getData().getResult().getDatas().size() > 0 ) {
                recordListView.setVisibility(View.VISIBLE);
                inteNoNetLayout.setVisibility(View.GONE);
                inteNodataLayout.setVisibility(View.GONE);
                if(currentPage == 1){
                    inteRecordInfos.clear();
                }
                inteRecordInfos.addAll(mIntegralRecordListInfo.getData().getResult().getDatas());
                // The adapter receives the same list instance that was just filled, before being
                // told to redraw.
                mIntegralRecordAdapter.setListData(inteRecordInfos);
                mIntegralRecordAdapter.notifyDataSetChanged();
                totalPages = mIntegralRecordListInfo.getData().getResult().getTotalpage();
                recordListView.postDelayed(new Runnable() {
                    public void run() {
                        recordListView.onRefreshComplete();
                    }
                }, 1000);
            }else{//没有数据
                // Unlike the exchange branch, the no-data text is not changed here, so it keeps
                // its layout default.
                recordListView.setVisibility(View.GONE);
                inteNoNetLayout.setVisibility(View.GONE);
                inteNodataLayout.setVisibility(View.VISIBLE);
                recordListView.onRefreshComplete();
            }
        }else{
            recordListView.setVisibility(View.GONE);
            inteNoNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1, so parsing clears the old rows before adding new
        // ones.
        currentPage = 1;
        getRecordData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A further page is loaded only while totalPages is greater than currentPage. For example,
        // with totalPages "3", page 2 moves to 3, but at page 3 the difference is 0 and the toast
        // is shown instead. Integer.valueOf throws if totalPages is not numeric text.
        if (totalPages != null && Integer.valueOf(totalPages) - currentPage > 0) {
            currentPage++;
            getRecordData();
        } else {
            Util.showToastSHORT("没有更多数据");
            // The pull-up indicator is still released after one second even though no request was
            // made.
            recordListView.postDelayed(new Runnable() {
                public void run() {
                    recordListView.onRefreshComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The retry text on the no-network layout reloads from page 1, like a pull-down.
            case R.id.inte_enwork_try:
                currentPage = 1;
                getRecordData();
                break;
        }
    }
}
