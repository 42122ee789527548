/*
 * Uses the same layout and flow as BestPartnerFragment, but for friendType 2, with the empty-state
 * text and image replaced in initView. When offline, it hides the list itself and shows the
 * no-network layout; when online, it makes the list visible again before posting the request. On
 * success, any 200 status is parsed with Gson without checking the body text. On failure only a
 * toast appears, so the previous rows and layouts stay as they were. getInstance hands out one
 * static instance.
 */
package com.dorraria.r2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.AddPartnerActivity;
import com.dorraria.r2.adapter.PartnerAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.PartnerInfo;
import com.dorraria.r2.bean.PartnerListInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

/**
 * 黑名单界面的Fragment
 */
public class BlockPartnerFragment extends BaseFragment implements View.OnClickListener {


    private PullToRefreshListView partnerListView;
    private LinkedList<PartnerListInfo> partnetLists;
    private PartnerAdapter partnerAdapter;

    private DataLoadingDialog mDataLoadingDialog;
    private View inflate;

    private LinearLayout noNetLayout;
    private LinearLayout noDataLayout;
    private DataLoadingDialog loadingdialog;
    private TextView tryText;
    private TextView addPartnerText;
    private TextView nodataText;
    private ImageView nodataImg;

    /**
     * Created on the first getInstance call and reused afterwards, so field state carries over
     * between uses.
     */
    private static BlockPartnerFragment mBlockPartnerFragment;

    public static BlockPartnerFragment getInstance() {
        if (mBlockPartnerFragment == null) {
            mBlockPartnerFragment = new BlockPartnerFragment();
        }
        return mBlockPartnerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        inflate = inflater.inflate(R.layout.fragment_mypartner, null);
        initView(inflate);

        getPartnerData();

        return inflate;
    }

    private void initView(View view) {
        partnerListView = (PullToRefreshListView) view.findViewById(R.id.fragment_mypartner_listview);
        noNetLayout = (LinearLayout) view.findViewById(R.id.ll_net_partner_state);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_data_partner_state);
        loadingdialog = new DataLoadingDialog(getActivity());
        nodataImg = (ImageView) view.findViewById(R.id.no_partner_img);
        nodataText = (TextView) view.findViewById(R.id.nodata_text);
        // Overrides the shared layout's empty-state text and image before any data is loaded, so
        // the no-data view suits this list.
        nodataText.setText("还没有搭档黑名单");
        nodataImg.setImageResource(R.mipmap.img_blacklist_empty);
        addPartnerText = (TextView) view.findViewById(R.id.add_partner_text);
        addPartnerText.setOnClickListener(this);
        tryText = (TextView) view.findViewById(R.id.inte_enwork_try);
        tryText.setOnClickListener(this);

        mDataLoadingDialog = new DataLoadingDialog(getActivity());

        partnetLists = new LinkedList<>();

        partnerAdapter = new PartnerAdapter(getActivity(), partnetLists, partnerListView);
        partnerListView.setAdapter(partnerAdapter);

        partnerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                getPartnerData();

            }
        });
    }

    @Override
    public void initEvents() {

    }

    public void getPartnerData() {
        boolean isNet = AppInit.getContext().isNetworkAvailable(getActivity());
        if (!isNet) {
            // 没有网络
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadingdialog.dismiss();
                }
            }, 1000);

            // Hiding the list itself, rather than using an empty view, makes noNetLayout appear
            // even when earlier rows are still loaded.
            partnerListView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            partnerListView.onRefreshComplete();
        } else {
            // Reverses the offline state before each request, so a retry after reconnecting brings
            // the list back.
            partnerListView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            // Type 2 selects this list on the same endpoint that BestPartnerFragment queries with
            // type 1.
            params.put("friendType", "2");
            HttpUtil.post("http://www.partnerapp.example/R2houtai/userfriend/getUserFriends", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // A failure leaves the list, noNetLayout and noDataLayout as they were, and
                    // only the dialog and refresh state are reset.
                    mDataLoadingDialog.dismiss();
                    partnerListView.onRefreshComplete();
                    Util.showToastSHORT("请求失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    // Unlike BestPartnerFragment, there is no check on the body text here, so any
                    // 200 response goes straight to Gson.
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        PartnerInfo partnerInfo = gson.fromJson(responseString, PartnerInfo.class);
                        // Assumes data is present, since only result is checked for null or empty.
                        // With no rows, noDataLayout becomes the empty view and old rows remain.
                        if (partnerInfo.data.result != null && partnerInfo.data.result.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            // Replaces rather than appends, so repeated refreshes never duplicate
                            // entries.
                            partnetLists.clear();
                            partnetLists.addAll(partnerInfo.data.result);
                            partnerAdapter.notifyDataSetChanged();
                        } else {
                            //没有数据
                            noDataLayout.setVisibility(View.VISIBLE);
                            partnerListView.setEmptyView(noDataLayout);
                        }
                        // Called only when the status is exactly 200, so any other code that
                        // reaches onSuccess leaves the pull-to-refresh header in its refreshing
                        // state.
                        partnerListView.onRefreshComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (partnetLists.size() > 0) {
            partnetLists.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A retry tap reruns the full load, including the connectivity check.
            case R.id.inte_enwork_try:
                getPartnerData();
                break;
            case R.id.add_partner_text:
                // Opens AddPartnerActivity with the argument "block", where BestPartnerFragment
                // passes "best".
                AddPartnerActivity.open(getActivity(), "block");
                break;
        }

    }
}
