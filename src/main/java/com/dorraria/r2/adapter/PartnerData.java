/*
 * Draws one partner row in the list: the name and mobile number, plus a tappable text that starts
 * a delete. Tapping it opens a confirm dialog. Confirming posts the bound item's id to the server.
 * After a successful reply the item is removed from the list it shares with PartnerAdapter, and
 * the adapter is refreshed. PartnerAdapter calls reInitData when it reuses the view, so the fields
 * always point at the item currently shown.
 */
package com.dorraria.r2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.PartnerListInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

public class PartnerData extends LinearLayout{
    private Context mContext;
    private PartnerListInfo mData;
    private LinkedList<PartnerListInfo> mDataList;
    private PartnerAdapter mPartnerAdapter;
    
    private TextView nameText;
    private TextView phoneText;
    private TextView auctionText;
    private PullToRefreshListView mListView;
    /**
     * Copied from mData in initData and sent as the "id" parameter of the delete request.
     */
    private String id;
    public PartnerData(Context context, PartnerListInfo data, PartnerAdapter partnerAdapter, LinkedList<PartnerListInfo> list, PullToRefreshListView pullLv) {
        super(context);
        mContext = context;
        mData = data;
        mPartnerAdapter = partnerAdapter;
        mDataList = list;
        mListView = pullLv;
        // initLayout must run first, because initData writes into the text views that initLayout
        // looks up.
        initLayout();
        initData();
    }

    /**
     * Does not inflate again. It replaces the bound item, so a delete started after this call acts
     * on the new item.
     */
    public void reInitData(PartnerListInfo data, PartnerAdapter partnerAdapter, LinkedList<PartnerListInfo> list, PullToRefreshListView pullLv) {
        mData = data;
        mDataList = list;
        mPartnerAdapter = partnerAdapter;
        mListView = pullLv;
        initData();
    }
    
    private void initData() {
        // With null data the text views and id keep whatever the previous binding left in them.
        if(mData != null) {
            nameText.setText(mData.name);
            phoneText.setText(mData.mobile);
            id = mData.id;
        }
    }
    
    private void initLayout() {
        // Passing this as the root attaches the inflated layout into this LinearLayout, so the
        // lookups below search this view.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_partner_layout, this);
        nameText = (TextView)layout.findViewById(R.id.name_text);
        phoneText = (TextView)layout.findViewById(R.id.phone_text);
        auctionText = (TextView)layout.findViewById(R.id.auction_text);
        auctionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder();
            }
        });
    }
    
    private void deleteOrder() {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // show comes before setContentView because AlertDialog builds its own content when it is
        // first shown, which would replace a layout set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_tip);
        TextView tv = (TextView) window.findViewById(R.id.tip_content_textview);
        tv.setText("确定要删除此项吗？");

        // 为确认按钮添加事件,执行删除操作
        Button ok = (Button) window.findViewById(R.id.tip_yes_btn);

        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The request is asynchronous, so the dialog closes straight away, whatever the
                // server later replies.
                deleteData();
                dlg.cancel();
            }
        });

        Button cancel = (Button) window.findViewById(R.id.tip_no_btn);
        // 关闭alert对话框架
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }
    
    private void deleteData() {
        // With no network a toast is shown and no request is sent.
        if(!AppInit.getContext().isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext, "暂无网络");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Captured now because the view may be rebound to another item before the response
        // arrives. The removal below must use the item that was actually sent.
        final PartnerListInfo deletedData = mData;
        HttpUtil.post("http://partner-service.example/R2houtai/userfriend/delUserFriend", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only a toast is shown, and the list is left unchanged.
                Util.showToastSHORT("请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Both the HTTP status and a "200" anywhere in the body text are needed. Any other
                // reply is ignored with no message.
                if(statusCode == 200) {
                    if(responseString.contains(("200"))){
                        // Removal goes by equals on the item bound when the delete was sent, and
                        // LinkedList removes only the first match. The adapter is then set again
                        // on the list view after the notify.
                        mDataList.remove(deletedData);
                        mPartnerAdapter.notifyDataSetChanged();
                        mListView.setAdapter(mPartnerAdapter);
                    }
                }
            }
        });
    }
}
