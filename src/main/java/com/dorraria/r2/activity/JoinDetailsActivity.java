/*
 * Loads one activity's details from the server, shows them and drives the signup button. onCreate
 * reads the ids from the intent extras, and init binds the views and calls getNetworkData.
 * getNetworkData fetches by faxianid or transnworkid; when offline, or when the request fails, it
 * falls back to a response cached under the md5 of the request URL. Each load path that finds data
 * parses it into the shared bean field and passes its result to initData, which fills the views
 * and sets the button label. onClick later reads that label, the values initData stored, and
 * harfCount and dayCount to decide where signup goes.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhl.library.FlowTagLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.TagAdapter_show;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.join.entity.JoinDetailsBean;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 类名称：活动详情
 */
public class JoinDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView evaluateImage;
    //项目名称
    TextView tv_metting;
    private TextView evaluateNumText;
    private TextView enterText;
    //会议来源
    private TextView meetingFrom;
    /**
     * bt_join is both the signup button and its state, because onClick compares its text with the
     * labels initData sets.
     */
    TextView tv_mettingtime, tv_mettinglanguage, tv_mettingaddress, tv_type, tv_days, tv_hotel, bt_join, tv_isorno;
    private TextView tv_days1;
    private FlowTagLayout mobile_flow_layout;
    private LinearLayout quantian, bantian;
    private TagAdapter_show<String> mMobileTagAdapter;
    /**
     * faxianid and transnworkid come from the intent and select the request; faxianid1, type and
     * date are copied from the loaded result in initData and passed on when signing up.
     */
    String faxianid, transnworkid, date, faxianid1, type;
    private LinearLayout ll;
    private DataLoadingDialog loadingDialog;
    LinearLayout ll_net_state;
    /**
     * Half-day and full-day counts of the loaded result, set after each load that finds data and
     * forwarded to the signup screens.
     */
    private String harfCount, dayCount;
    /**
     * Last parsed response, written by the load paths in getNetworkData; onClick reads its type
     * for the flag extra.
     */
    private JoinDetailsBean bean;
    private RelativeLayout customerLayout;//评价译员
    private String isDorraria;
    private String customerId, transworkId, companyName;//客户id，翻译id
    private String index;//标记 活动的状态：1进行中，其他已结束
    LinearLayout tv_cancel;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joindetails);
        // Extras are optional; when faxianid is present it wins over transnworkid in
        // getNetworkData.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            faxianid = bundle.getString("faxianid");
            transnworkid = bundle.getString("transnworkid");
            index = bundle.getString("index");
        }
        init();
        // Paired with onPageEnd in onDestroy under the same page label.
        TCAgent.onPageStart(this, "详情");
    }

    private void init() {
        enterText = (TextView) findViewById(R.id.enter_1);
        evaluateNumText = (TextView) findViewById(R.id.evaluate_number);
        evaluateImage = (ImageView) findViewById(R.id.evaluate_image);
        meetingFrom = (TextView) findViewById(R.id.meeting_from);
        loadingDialog = new DataLoadingDialog(this);
        tv_metting = (TextView) findViewById(R.id.tv_metting);
        tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
        tv_mettingtime = (TextView) findViewById(R.id.tv_mettingtime);
        tv_mettinglanguage = (TextView) findViewById(R.id.tv_mettinglanguage);
        tv_mettingaddress = (TextView) findViewById(R.id.tv_mettingaddress);
        mobile_flow_layout = (FlowTagLayout) findViewById(R.id.mobile_flow_layout);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_days1 = (TextView) findViewById(R.id.tv_days1);
        quantian = (LinearLayout) findViewById(R.id.quantian);
        bantian = (LinearLayout) findViewById(R.id.bantain);
        tv_hotel = (TextView) findViewById(R.id.tv_hotel);
        tv_isorno = (TextView) findViewById(R.id.tv_isorno);
        bt_join = (TextView) findViewById(R.id.bt_join);
        ll_net_state = (LinearLayout) findViewById(R.id.ll_net_state);
        customerLayout = (RelativeLayout) findViewById(R.id.customer_layout);
        customerLayout.setOnClickListener(this);
        ll_net_state.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        tv_cancel.setOnClickListener(this);
        bt_join.setOnClickListener(this);
        // The category tags are display only, so the tag layout takes no focus, clicks or
        // selection.
        mobile_flow_layout.setFocusable(false);
        mobile_flow_layout.setClickable(false);
        mobile_flow_layout.dispatchSetSelected(false);
        // The first load runs here, after every view is bound, because the load callbacks write
        // into those views.
        getNetworkData();
    }

    /**
     * Fills the views from one result and records the values onClick needs; called from each load
     * path, including the cached ones.
     */
    public void initData(JoinDetailsBean.Result bean) {
        tv_metting.setText(bean.getMeetingname());

        meetingFrom.setText(bean.getMeetingfrom());

        // Istransn "2" shows the evaluation entry with the total evaluation count; any other
        // value, including null, hides all three views.
        if ("2".equals(bean.getIstransn())) {
            enterText.setVisibility(View.VISIBLE);
            evaluateNumText.setVisibility(View.VISIBLE);
            evaluateImage.setVisibility(View.VISIBLE);
            evaluateNumText.setText(bean.getTotalEvaluate());
        } else {
            enterText.setVisibility(View.GONE);
            evaluateNumText.setVisibility(View.GONE);
            evaluateImage.setVisibility(View.GONE);
        }

        tv_mettingtime.setText(bean.getMeetingtime());//会议
        // Kept for the signup bundle, as are type and faxianid1 below.
        date = bean.getMeetingstarttime();
        tv_mettinglanguage.setText(bean.getLanguage());
        tv_mettingaddress.setText(bean.getCity());
        if (bean.getCategory() != null) {
            // Categories arrive as one slash-separated string, so "A/B/C" gives three tags; a null
            // category leaves any earlier tags in place.
            String[] split = bean.getCategory().split("/");
            mMobileTagAdapter = new TagAdapter_show<>(this);
            mobile_flow_layout.setTagCheckedMode(2);
            mobile_flow_layout.setAdapter(mMobileTagAdapter);
            mMobileTagAdapter.onlyAddAll(Arrays.asList(split));
            // Each rendered tag is shown selected but disabled and without a click listener, so it
            // reads as a highlighted label.
            for (int i = 0; i < mobile_flow_layout.getChildCount(); i++) {
                mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag).setSelected(true);
                mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag).setClickable(false);
                mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag).setFocusable(false);
                mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag).setEnabled(false);
                mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag).setOnClickListener(null);
            }
        }

        tv_type.setText(bean.getType());
        // A null or "0" day count hides the full-day row; a count of "3" shows "x3".
        if (bean.getDays() == null || bean.getDays().equals("0")) {
            quantian.setVisibility(View.GONE);
        } else {
            tv_days.setText("x" + bean.getDays());
        }

        // Same rule for half days, applied to the bantian row.
        if (bean.getHalfdays() == null || bean.getHalfdays().equals("0")) {
            bantian.setVisibility(View.GONE);
        } else {
            tv_days1.setText("x" + bean.getHalfdays());    //半天
        }
        tv_hotel.setText(bean.getAddress());
        type = bean.getType();
        faxianid1 = String.valueOf(bean.getId());
        tv_isorno.setText(bean.getIsusergetin());
        // The literal string "null" counts as no index. With an index, "1" means the activity is
        // in progress and the label follows the signup flag; any other index ends signup.
        if (index != null && !index.equals("null")) {
            if (index.equals("1")) {
                if (bean.getIsbaoming().equals("0")) {
                    bt_join.setText("我要报名");
                    bt_join.setBackgroundColor(getResources().getColor(R.color.title_color));
                } else {
                    bt_join.setText("已报名");
                    bt_join.setBackgroundColor(getResources().getColor(R.color.textcolor1));
                }
            } else {
                bt_join.setText("报名已结束");
                bt_join.setBackgroundColor(getResources().getColor(R.color.textcolor1));
            }
        } else {
            // Without an index the deadline decides: now is formatted to the minute and both
            // strings go through the same Util parser, so a deadline one minute before now ends
            // signup, while one equal to now still allows it. A null timeout leaves the label as
            // it was.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (bean.getTimeout() != null) {
                if (Util.getStringToDatetoLong1(bean.getTimeout()) < Util.getStringToDatetoLong1(sdf.format(new Date()))) {
                    bt_join.setText("报名已结束");
                    bt_join.setBackgroundColor(getResources().getColor(R.color.textcolor1));
                } else {
                    // Isbaoming "0" means not yet signed up; any other value shows the signed-up
                    // label.
                    if (bean.getIsbaoming().equals("0")) {
                        bt_join.setText("我要报名");
                        bt_join.setBackgroundColor(getResources().getColor(R.color.title_color));
                    } else {
                        bt_join.setText("已报名");
                        bt_join.setBackgroundColor(getResources().getColor(R.color.textcolor1));
                    }
                }
            }

        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on return keeps the signup label current after the user comes back from the
        // screens onClick opens.
        getNetworkData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel://返回
                finish();
                break;
            // The no-network bar is clickable and retries the whole load.
            case R.id.ll_net_state://无网络时
                getNetworkData();
                break;
            case R.id.customer_layout://评价翻译
                // isDorraria is set only after a successful network load, so the evaluation entry
                // does nothing when data came from the cache.
                if (isDorraria != null && "2".equals(isDorraria)) {
                    TranslatorEvaluateActivity.open(this,companyName,customerId,transworkId);
                }
                break;
            case R.id.bt_join://我要报名 完善资料
                // The label set by initData selects the case, so these strings must match those in
                // initData exactly; any label other than these two reaches the network check.
                if (bt_join.getText().equals("报名已结束")) {
                    Util.showToastSHORT("报名已结束");
                } else if (bt_join.getText().equals("已报名")) {
                    Util.showToastSHORT("您已经报过名了");
                } else {
                    if (!AppInit.getContext().isNetworkAvailable(JoinDetailsActivity.this)) {
                        Util.showToastSHORT("请检查网络后重试");
                    } else {
                        // LoginActivity stores a step not done as "0", which counts as empty here.
                        final String step2 = "0".equals(LoginManager.getUserAllInfo().getStep2()) ? "" : LoginManager.getUserAllInfo().getStep2();
                        final String step3 = "0".equals(LoginManager.getUserAllInfo().getStep3()) ? "" : LoginManager.getUserAllInfo().getStep3();

                        // When both steps are filled, the confirm page opens only if both equal
                        // "1", and any other filled pair does nothing. An empty step2 is checked
                        // before step3, so a user missing both goes to the professional info page
                        // first.
                        if (!TextUtils.isEmpty(step2) && !TextUtils.isEmpty(step3)) {
                            if (step2.equals("1") && step3.equals("1")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("faxianid", faxianid1);
                                bundle.putString("type", type);
                                bundle.putString("date", date);
                                // flag is the type of the last loaded bean; type above is the same
                                // value copied in initData.
                                bundle.putString("flag", bean.getData().getResult().getType());
                                bundle.putString("harfCount", harfCount);
                                bundle.putString("dayCount", dayCount);
                                Util.startActivity(JoinDetailsActivity.this, JoinConfirmActivity.class, -1, bundle);
                            }
                        } else if (TextUtils.isEmpty(step2)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("faxianid", faxianid1);
                            // Type is fixed to "1" instead of the activity type; the other extras
                            // match those sent to the confirm page.
                            bundle.putString("type", "1");
                            bundle.putString("date", date);
                            bundle.putString("flag", bean.getData().getResult().getType());
                            bundle.putString("harfCount", harfCount);
                            bundle.putString("dayCount", dayCount);
                            Util.startActivity(JoinDetailsActivity.this, ResumeProfessionalInfoActivity.class, -1, bundle);
                        } else if (TextUtils.isEmpty(step3)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("faxianid", faxianid1);
                            bundle.putString("type", "1");
                            bundle.putString("date", date);
                            bundle.putString("flag", bean.getData().getResult().getType());
                            bundle.putString("harfCount", harfCount);
                            bundle.putString("dayCount", dayCount);
                            Util.startActivity(JoinDetailsActivity.this, ResumeEducationalExpActivity.class, -1, bundle);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Chooses the endpoint by id, then serves from the network, or from the cache when offline or
     * when the request fails; the cache key is the md5 of the URL joined with its params, so each
     * id has its own entry.
     */
    public void getNetworkData() {
        loadingDialog.show();
        final String finalPath;
        final RequestParams params = new RequestParams();
        // faxianid takes priority; transnworkid is used only when faxianid is null.
        if (faxianid != null) {
            params.put("faxianid", faxianid);
            finalPath = "http://www.app.example/R2houtai/transnwork/getTransnworkInfo";
        } else {
            params.put("transnworkid", transnworkid);
            finalPath = "http://www.app.example/R2houtai/transnwork/getTransnworkInfoBytwid";
        }

        // Offline with a cached copy, the cached JSON is parsed as if it were a 200 response;
        // without one, the content and button are hidden and the retry bar is shown.
        if (!AppInit.getContext().isNetworkAvailable(this)) {
            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie(finalPath, params)))) {
                loadingDialog.dismiss();
                ll_net_state.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                bt_join.setVisibility(View.VISIBLE);
                String cachebyJson = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie(finalPath, params)));
                bean = (JoinDetailsBean) NetDateUtil.onSuccess(200, null, cachebyJson, JoinDetailsActivity.this, JoinDetailsBean.class);
                initData(bean.getData().getResult());
                bean.getData().getResult().getLongtime();
                // The counts come from the same result just shown, so the signup extras match the
                // screen.
                harfCount = bean.getData().getResult().getHalfdays();
                dayCount = bean.getData().getResult().getDays();
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismiss();
                ll_net_state.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
                bt_join.setVisibility(View.GONE);
            }
        } else {
            HttpUtil.get(finalPath, params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    loadingDialog.dismiss();
                    // A failed request falls back to the same cache entry as the offline path,
                    // parsed with the real status code.
                    if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie(finalPath, params)))) {
                        ll_net_state.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        bt_join.setVisibility(View.VISIBLE);
                        String cachebyJson = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie(finalPath, params)));
                        bean = (JoinDetailsBean) NetDateUtil.onSuccess(statusCode, headers, cachebyJson, JoinDetailsActivity.this, JoinDetailsBean.class);
                        initData(bean.getData().getResult());
                        bean.getData().getResult().getLongtime();
                        harfCount = bean.getData().getResult().getHalfdays();
                        dayCount = bean.getData().getResult().getDays();
                    } else {
                        ll_net_state.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                        bt_join.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    loadingDialog.dismiss();
                    bean = (JoinDetailsBean) NetDateUtil.onSuccess(statusCode, headers, responseString, JoinDetailsActivity.this, JoinDetailsBean.class);
                    // Only 200 responses with a status 200 body are displayed and cached. Anything
                    // else leaves the loading views untouched apart from the dialog.
                    if (statusCode == 200 && bean != null) {
                        ll_net_state.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        bt_join.setVisibility(View.VISIBLE);
                        // These four fields feed the evaluation entry in onClick.
                        isDorraria = bean.getData().getResult().getIstransn();
                        customerId = String.valueOf(bean.getData().getResult().getUserid());
                        transworkId = String.valueOf(bean.getData().getResult().getId());
                        companyName = bean.getData().getResult().getMeetingfrom();
                        if (bean != null) {
                            initData(bean.getData().getResult());
                            harfCount = bean.getData().getResult().getHalfdays();
                            dayCount = bean.getData().getResult().getDays();
                        }

                        // The cache entry for this URL is updated in place or created, so the next
                        // offline or failed load shows this response.
                        if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie(finalPath, params)))) {
                            CaCheManager.UpdateCachebyUrl(Util.md5(HttpUtil.PinJie(finalPath, params)), responseString);
                        } else {
                            CaCheManager.saveCaChe(Util.md5(HttpUtil.PinJie(finalPath, params)), responseString);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page timing started in onCreate.
        TCAgent.onPageEnd(this, "详情");
    }

}
