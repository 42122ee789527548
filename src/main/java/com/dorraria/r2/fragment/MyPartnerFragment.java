/*
 * Shows a pull-to-refresh partner list for one status, chosen by the "statusFlag" argument set in
 * newInstance. onCreateView reads that argument, binds the list and state views in initView, and
 * immediately calls getPartnerData. When the device is offline, or the request fails, the list is
 * hidden and the no-network layout is shown in its place.
 */
package com.dorraria.r2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

public class MyPartnerFragment extends BaseFragment {
    /**
     * Bundle key that both newInstance and onCreateView use for the status argument.
     */
    private static String STATUSFLAG = "statusFlag";
    private DataLoadingDialog loadingdialog;
    private LinearLayout noNetLayout,noDataLayout;
    private PullToRefreshListView partnerListView;
    private View inflate;
    private TextView nodataText;
    private ImageView nodataImg;
    private TextView addPartnerText;
    /**
     * Defaults to "0" and is overwritten from the arguments in onCreateView.
     */
    private String statusFlag = "0";

    /**
     * 拿到参数
     */
    public static MyPartnerFragment newInstance(String tag) {
        // The arguments Bundle survives when the framework recreates the fragment, unlike values
        // passed to a constructor.
        MyPartnerFragment fragment = new MyPartnerFragment();
        Bundle args = new Bundle();
        args.putString(STATUSFLAG, tag);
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
        Bundle args = getArguments();
        // Requires creation through newInstance, because args is dereferenced without a null
        // check.
        statusFlag = args.getString(STATUSFLAG);
        inflate = inflater.inflate(R.layout.fragment_mypartner,null);
        initView(inflate);
        //默认申请同行人
        getPartnerData();
        return inflate;
    }

    /**
     * 初始化一些界面内容
     */
    private void initView(View v) {
        partnerListView = (PullToRefreshListView)v.findViewById(R.id.fragment_mypartner_listview);
        noNetLayout = (LinearLayout)v.findViewById(R.id.ll_net_partner_state);
        noDataLayout = (LinearLayout)v.findViewById(R.id.ll_data_partner_state);
        loadingdialog = new DataLoadingDialog(getActivity());
        nodataImg = (ImageView) v.findViewById(R.id.no_partner_img);
        nodataText = (TextView) v.findViewById(R.id.nodata_text);
        addPartnerText = (TextView) v.findViewById(R.id.add_partner_text);
    }

    private void getPartnerData() {
        //网络请求
        if(!AppInit.getContext().isNetworkAvailable(getActivity())){
            // The loading dialog is dismissed after a 1000 ms delay on a main-thread Handler. The
            // state layouts switch right away.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadingdialog.dismiss();
                }
            }, 1000);
            partnerListView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }else{
            RequestParams params = new RequestParams();
            if ("0".equals(statusFlag)){
            }else if ("1".equals(statusFlag)){
            }
            HttpUtil.post("http://app-host.example", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failed request gives the same screen as being offline: the list is hidden
                    // and the no-network layout is shown.
                    loadingdialog.dismiss();
                    partnerListView.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                }
            });
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initEvents() {

    }
}
