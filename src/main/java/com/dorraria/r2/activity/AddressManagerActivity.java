/*
 * Shows the user's shipping addresses in a pull-to-refresh list. Each load fetches them from the
 * findAddress endpoint into a LinkedList shared with AddressManagerAdapter. getAddressData runs on
 * create, on each pull, when NewAddAddressActivity returns RESULT_OK, and on every resume while
 * the static isRefresh flag is true. The add button opens NewAddAddressActivity unless five
 * addresses are already listed.
 */
package com.dorraria.r2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.AddressManagerAdapter;
import com.dorraria.r2.bean.AddressListInfo;
import com.dorraria.r2.bean.CommonInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

public class AddressManagerActivity extends CommonActivity {
    private PullToRefreshListView mListView;
    private AddressManagerAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so each load changes it in place with clear
     * and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private LinkedList<AddressListInfo.DataBean.ResultBean> addressListDataInfo;
    private Button addressBtn;
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Static and public, so any code can set it; while it is true, every onResume reloads the
     * list. onDestroy resets it to false.
     */
    public static boolean isRefresh = false;
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("管理收货地址");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_address_manager, null);
        super.getContentView().addView(view, layoutParams);
        // Must come before getAddressData, which uses mListView and the loading dialog created in
        // initViews.
        initViews();
        // TalkingData
        TCAgent.onPageStart(this, "管理收货地址");

        getAddressData();
    }

    private void initViews() {
        addressListDataInfo = new LinkedList<>();
        mDataLoadingDialog = new DataLoadingDialog(AddressManagerActivity.this);
        mListView = (PullToRefreshListView) findViewById(R.id.address_listview);
        addressBtn = (Button) findViewById(R.id.add_address_btn);
        addressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit compares against the list from the last successful load: with 5
                // entries the add screen is not opened, and with 4 it is.
                if (addressListDataInfo != null && addressListDataInfo.size() == 5) {
                    ToastUtil.showShort(AddressManagerActivity.this, "收货地址添加上限为5个");
                } else {
                    // Returning RESULT_OK under REQUEST_CODE triggers a reload in
                    // onActivityResult.
                    startActivityForResult(new Intent(AddressManagerActivity.this, NewAddAddressActivity.class), REQUEST_CODE);
                }

            }
        });
        mAdapter = new AddressManagerAdapter(AddressManagerActivity.this, addressListDataInfo, AddressManagerActivity.this);
        // The empty view is shown when the list is empty, such as after a load that returns no
        // results.
        mListView.setEmptyView(LayoutInflater.from(AddressManagerActivity.this).inflate(R.layout.all_nodata_layout, null));
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                getAddressData();
            }
        });
    }

    /**
     * Every path ends with onRefreshComplete, including the no-network path, so the pull indicator
     * never stays spinning.
     */
    public void getAddressData() {
        if (!AppInit.getContext().isNetworkAvailable(AddressManagerActivity.this)) {
            ToastUtil.showShort(AddressManagerActivity.this, R.string.no_network_title);
            mListView.onRefreshComplete();
        } else {
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            HttpUtil.post("http://www.r2-backend.example/R2houtai/address/findAddress", params,
                    new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.showShort(AddressManagerActivity.this, R.string.title_request_server_fail);
                    mDataLoadingDialog.dismiss();
                    mListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    mListView.onRefreshComplete();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        if (responseString.contains("200")) {
                            AddressListInfo bean = gson.fromJson(responseString, AddressListInfo.class);
                            // Both branches clear the list first, so a null or empty result
                            // empties the screen rather than keeping stale addresses.
                            if (bean.getData().getResult() != null && bean.getData().getResult().size() > 0) {
                                addressListDataInfo.clear();
                                addressListDataInfo.addAll(bean.getData().getResult());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                addressListDataInfo.clear();
                                if (bean.getData().getResult() != null) {
                                    addressListDataInfo.addAll(bean.getData().getResult());
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A body without "200" is read as CommonInfo, and its message is
                            // shown; the list is left unchanged.
                            CommonInfo commonInfo = gson.fromJson(responseString, CommonInfo.class);
                            ToastUtil.showShort(AddressManagerActivity.this, commonInfo.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh){
            getAddressData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE is the only case handled; other codes fall through with no action.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    getAddressData();
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "管理收货地址");
        // Being static, the flag would otherwise carry over to the next time this screen opens.
        isRefresh=false;
    }
}
