/*
 * Shows a customer's evaluation summary and a paged list of evaluation details, both fetched by
 * HTTP POST and parsed with Gson. The launching intent, filled by open, supplies the company name
 * and the customer and translation-work ids. A summary request fills the count and three rating
 * bars, and a detail request fills the list. Pull-to-refresh reloads page 1, and load-more
 * requests the next page using paging values from the last stored response. isFinish keeps
 * load-more requests from overlapping, and every page is appended to one list that the adapter
 * also holds.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XListView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.TranslatorEvaluateAdapter;
import com.dorraria.r2.bean.EvaluateDetailInfo;
import com.dorraria.r2.bean.EvaluateInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 译员评价
 */
public class TranslatorEvaluateActivity extends CommonActivity implements XListView.IXListViewListener {

    /**
     * Page number sent as "n" in the detail request; it starts at 1, onRefresh resets it to 1, and
     * onLoadMore overwrites it from the last response before adding one.
     */
    private int size = 1;
    private int total = 0;//总数据条数
    /**
     * Stays 0 until a detail response is stored, so load-more before then takes the no-more-data
     * branch, because 0 - 1 is not above zero.
     */
    private int totalpage = 0;//总页数
    private TextView customNameText;
    private TextView evaluateNum, evaluateDetail;
    private RatingBar ratingbar1 , ratingbar2 , ratingbar3;
    private XListView evaluateListView;
    private TranslatorEvaluateAdapter adapter;
    private LinearLayout headerLayout1;
    private String companyName, customerId, transworkId;
    /**
     * The same instance is handed to the adapter, so changing it here and calling
     * notifyDataSetChanged is how the rows update.
     */
    private LinkedList<EvaluateDetailInfo.DataBean.ResultBean.DatasBean> evaluateDatasList;
    /**
     * Last detail response whose data was non-null; it stays null until one arrives, and
     * onLoadMore reads paging values from it.
     */
    private EvaluateDetailInfo evaluateDetailInfo;
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * True while a load-more request is in flight, so that repeated load-more events do not
     * advance the page twice.
     */
    private boolean isFinish = false;
    /**
     * True when the current detail request came from pull-to-refresh; only then does a response
     * without data hide the list.
     */
    private boolean DownRefash = false;


    /**
     * 打开评价页面
     */
    public static void open(Context context, String companyName, String customId, String id) {
        // These extra keys must match the ones initViews reads; customId is stored under
        // "customerId" and id under "transworkId".
        Intent intent = new Intent(context, TranslatorEvaluateActivity.class);
        intent.putExtra("companyName", companyName);
        intent.putExtra("customerId", customId);
        intent.putExtra("transworkId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText(R.string.title_translator_evaluate);
        ViewGroup.LayoutParams layoutParameter = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_translator_evaluate, null);
        // The inflated layout must be attached before initViews, which looks up every widget
        // inside it.
        super.getContentView().addView(contentView, layoutParameter);
        initViews(contentView);
        // Paired with onPageEnd in onDestroy.
        TCAgent.onPageStart(this, "译员评价");
    }

    /**
     * 初始化View
     *
     * @param contentView
     */
    private void initViews(View contentView) {
        // Created before either request, because getEvaluateDetailData shows it straight away.
        mDataLoadingDialog = new DataLoadingDialog(this);
        customNameText = (TextView) contentView.findViewById(R.id.evaluate_custom_name);
        evaluateNum = (TextView) contentView.findViewById(R.id.evaluate_number);
        evaluateDetail = (TextView) contentView.findViewById(R.id.evaluate_detail);
        ratingbar1 = (RatingBar) contentView.findViewById(R.id.ratingbar1);
        ratingbar2 = (RatingBar) contentView.findViewById(R.id.ratingbar2);
        ratingbar3 = (RatingBar) contentView.findViewById(R.id.ratingbar3);
        evaluateListView = (XListView) contentView.findViewById(R.id.evaluate_xlistview);
        evaluateListView.setPullRefreshEnable(true);
        evaluateListView.setPullLoadEnable(true);
        evaluateListView.setXListViewListener(this);
        evaluateListView.setRefreshTime(getTime());
        evaluateDatasList = new LinkedList<>();
        // The list exists before the adapter is built, so both refer to the same collection.
        adapter = new TranslatorEvaluateAdapter(this, evaluateDatasList);
        evaluateListView.setAdapter(adapter);

        companyName = getIntent().getStringExtra("companyName");
        customerId = getIntent().getStringExtra("customerId");
        transworkId = getIntent().getStringExtra("transworkId");
        if (!TextUtils.isEmpty(companyName)) customNameText.setText(companyName);//企业/个人名字
        // The summary needs only customerId, while the details also need transworkId; if either is
        // empty that request is never sent and its views keep their layout defaults.
        if (!TextUtils.isEmpty(customerId)) getEvaluateData();//评论条数数据
        if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(transworkId)) getEvaluateDetailData();//评论详情
    }

    /**
     * 评论条数数据
     */
    private void getEvaluateData() {
        RequestParams params = new RequestParams();
        params.put("customerId", customerId);
        params.put("scoure", 2);

        // When offline, a toast is shown and the request is not retried.
        if (!AppInit.getContext().isNetworkAvailable(this)) {
            mDataLoadingDialog.dismiss();
            ToastUtil.showShort(this,"请检查网络设置");
        } else {
            HttpUtil.post("http://www.service.example/R2Score/customerEvaluate/getTotalEvaluate", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString,
                                Throwable throwable) {
                            ToastUtil.showShort(TranslatorEvaluateActivity.this, "请求数据失败");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (statusCode == 200) {
                                // The body is parsed only when its text contains "200" anywhere;
                                // any other 200 response is ignored without a message.
                                if (responseString.contains("200")) {
                                    Gson gson = new Gson();
                                    EvaluateInfo evaluateInfo = gson.fromJson(responseString, EvaluateInfo.class);
                                    if (evaluateInfo.getData() == null) {
                                        return;
                                    }
                                    // The total is shown as a decimal string, and the three bars
                                    // take totalinformation, totalreward and totallogistics in
                                    // that order.
                                    evaluateNum.setText(String.valueOf(evaluateInfo.getData().getResult().getTotal()));
                                    ratingbar1.setRating(evaluateInfo.getData().getResult().getTotalinformation());
                                    ratingbar2.setRating(evaluateInfo.getData().getResult().getTotalreward());
                                    ratingbar3.setRating(evaluateInfo.getData().getResult().getTotallogistics());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 评论详情
     */
    private void getEvaluateDetailData() {
        // The dialog is shown for every detail request, including refresh and load-more, and is
        // dismissed in the offline branch, onFailure or onSuccess.
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("customerId", customerId);
        params.put("transworkId", transworkId);
        // "s" is always 10, the same number that onFinish compares the row count against.
        params.put("s", 10);
        params.put("n", size);

        if (!AppInit.getContext().isNetworkAvailable(this)) {
            mDataLoadingDialog.dismiss();
            // No response callback runs on this path, so the in-flight flag and both list
            // animations are reset here directly.
            isFinish = false;
            evaluateListView.stopRefresh();
            evaluateListView.stopLoadMore();
            ToastUtil.showShort(this,"请检查网络设置");
        } else {
            HttpUtil.post("http://www.service.example/R2Score/customerEvaluate/getCustomerEvaluate", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString,
                                Throwable throwable) {
                            mDataLoadingDialog.dismiss();
                            ToastUtil.showShort(TranslatorEvaluateActivity.this, "请求数据失败");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            mDataLoadingDialog.dismiss();
                            if (statusCode == 200) {
                                Gson gson = new Gson();
                                // A body without "200" in its text becomes null and goes down the
                                // same branch as a response with no data.
                                EvaluateDetailInfo parsed = responseString.contains("200") ? gson.fromJson(responseString, EvaluateDetailInfo.class) : null;
                                if (parsed != null && parsed.getData() != null) {
                                    evaluateDetailInfo = parsed;
                                    if (evaluateDetailInfo != null && evaluateDetailInfo.getData().getResult().getDatas().size() > 0) {
                                        // Rows are cleared only for page 1 with a non-empty
                                        // result; a refresh that returns zero entries keeps the
                                        // old rows and adds nothing.
                                        if (size == 1) {
                                            evaluateDatasList.clear();

                                        }
                                    }
                                    // Each response is appended, so pages 1, 2 and 3 build up one
                                    // continuous list.
                                    evaluateDatasList.addAll(evaluateDetailInfo.getData().getResult().getDatas());
                                    if (evaluateDetailInfo.getData().getResult().getTotal() > 0) {
                                        evaluateDetail.setText("评价详情 (" + evaluateDetailInfo.getData().getResult().getTotal() + ")");
                                    } else {
                                        evaluateDetail.setText("暂无评价详情");
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Only a pull-to-refresh hides the list when data is missing;
                                    // a load-more without data leaves it visible.
                                    if (DownRefash) {
                                        evaluateListView.setVisibility(View.GONE);
                                    }
                                }
                                evaluateListView.setRefreshTime(getTime());

                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success or failure, so clearing isFinish here lets the
                            // next load-more go ahead.
                            super.onFinish();
                            isFinish = false;
                            // With, say, 7 rows the list calls setGone; with 10 or more it calls
                            // setVisible.
                            if (adapter.getCount() < 10) {
                                evaluateListView.setGone();
                            } else {
                                evaluateListView.setVisible();
                            }
                            evaluateListView.stopRefresh();
                            evaluateListView.stopLoadMore();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "译员评价");
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success handler clear the old rows before adding the new
        // ones.
        size = 1;
        DownRefash = true;
        getEvaluateDetailData();
    }

    @Override
    public void onLoadMore() {
        DownRefash = false;
        if (evaluateDetailInfo != null) {
            // The page number the server reports replaces the local counter, so the next request
            // follows the server's paging rather than the local count.
            size = evaluateDetailInfo.getData().getResult().getSize();//当前页数
            total = evaluateDetailInfo.getData().getResult().getTotal();//总条数
            totalpage = evaluateDetailInfo.getData().getResult().getTotalpage();//总页数
        }
        // With totalpage 3 and size 2 the difference is 1, so page 3 is requested; with size 3 it
        // is 0, so the no-more-data toast is shown.
        if ((totalpage - size) > 0) {
            // While a request is in flight, further load-more events do nothing and leave the
            // loading indicator to onFinish.
            if (!isFinish) {
                size++;
                // Set before the request is dispatched; the callback's onFinish or the offline
                // branch resets it.
                isFinish = true;
                getEvaluateDetailData();
                evaluateListView.setVisible();
            }
        } else {
            Util.showToastSHORT("没有更多数据");
            evaluateListView.stopRefresh();
            evaluateListView.stopLoadMore();
            evaluateListView.setGone();
        }
    }

    private String getTime() {
        // A new formatter is made on each call, giving month-day hour:minute with the China
        // locale, for example 03-07 14:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return dateFormat.format(new Date());
    }
}
