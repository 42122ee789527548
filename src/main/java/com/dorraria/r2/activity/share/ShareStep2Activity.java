/*
 * Lets the user pick the format in which a resume is shared: PDF, simple H5 or hand-drawn H5, plus
 * links to the work-experience step and a tag screen. onCreate reads the user id from LoginManager
 * and the resume type from the intent, and hides the next text because this step ends by opening
 * another screen. Each format click builds a share URL from the user id, the type and, for H5, a
 * model name, and opens a tag-choosing activity with it in a Bundle. The two H5 formats are
 * offered only for type "CH"; for other types, as for the "more" option, a toast is shown instead.
 */
package com.dorraria.r2.activity.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.ChooseH5TagsActivity;
import com.dorraria.r2.activity.ChooseTagAllActivity;
import com.dorraria.r2.bean.ShareIndustryBean;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

public class ShareStep2Activity extends SharActivity {
    public static final String TAG = ShareStep2Activity.class.getSimpleName();
    private ViewGroup mH5SharePDF;
    private ViewGroup mH5ShareSimple;
    private ViewGroup mH5ShareMore;
    private ViewGroup mH5ShareHand;
    private Context mContext;
    private DataLoadingDialog dialog;
    /**
     * The industry size and the three bundle fields are never read back; each click builds and
     * launches its bundle on the spot.
     */
    private int mIndustrySize;
    private String userid;
    private String type1;
    private UserAllInfo userAllInfo;
    private Bundle bundle_pdf;
    private Bundle bundle_hand;
    private Bundle bundle_h5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a logged-in user, since getUserid is called on the returned info at once.
        userAllInfo = LoginManager.getUserAllInfo();
        userid = userAllInfo.getUserid();
        dialog = new DataLoadingDialog(ShareStep2Activity.this);
        super.getCancelText().setText("取消");
        mContext = ShareStep2Activity.this;
        // Sets the cancel text and its color before showing it.
        super.getCancelText().setTextColor(getResources().getColor(R.color.r2_blue));
        super.getCancelText().setVisibility(View.VISIBLE);
        super.getTitleText().setText("选择格式");
        super.getNextText().setVisibility(View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_share_step2, null);
        super.getShareContainer().addView(view, params);

        initViews(view);
        // Read after initViews, which is fine because the click handlers only read type1 when
        // tapped.
        type1 = getIntent().getExtras().getString("type");
        TCAgent.onPageStart(this, "选择格式");
    }

    private void initViews(View view) {
        mH5SharePDF = (ViewGroup) view.findViewById(R.id.h5_share_pdf);
        // Every option reports to this activity's onClick, which tells them apart by view id.
        mH5SharePDF.setOnClickListener(this);
        mH5ShareSimple = (ViewGroup) view.findViewById(R.id.h5_share_simple);
        mH5ShareSimple.setOnClickListener(this);
        mH5ShareMore = (ViewGroup) view.findViewById(R.id.h5_share_more);
        mH5ShareMore.setOnClickListener(this);
        mH5ShareHand = (ViewGroup) view.findViewById(R.id.h5_share_hand);
        mH5ShareHand.setOnClickListener(this);
        view.findViewById(R.id.share_jingli).setOnClickListener(this);
        view.findViewById(R.id.share_tag_all).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.share_cancel:
                finish();
                break;
            case R.id.share_jingli:
                Bundle bundle_jingli = new Bundle();
                bundle_jingli.putString("type", type1);
                // Passes the same type back to the work-experience step so it reloads that type's
                // categories.
                Util.startActivity(mContext, ShareStep1Activity.class, -1, bundle_jingli);
                break;
            // Falls through on purpose: the tag-all option builds the same PDF URL and bundle, and
            // only the target class differs.
            case R.id.share_tag_all:
            case R.id.h5_share_pdf:
                RequestParams params_pdf = new RequestParams();
                // String.valueOf turns a null userid into the text "null" rather than throwing.
                params_pdf.add("userid", String.valueOf(userid));
                params_pdf.add("type", type1);
                bundle_pdf = new Bundle();
                // The request parameters are only used to form the query string after "?"; nothing
                // is sent from here.
                String ResumePDFPath = "http://www.server.example/R2houtai/share/pdfweb" + "?" + params_pdf.toString();
                bundle_pdf.putString("share", ResumePDFPath);
                bundle_pdf.putString("type", type1);
                // isH5 false marks the bundle as PDF sharing; the H5 options set it to true and
                // add an "H5" entry.
                bundle_pdf.putBoolean("isH5", false);
                Util.startActivity(ShareStep2Activity.this, id == R.id.share_tag_all ? ChooseTagAllActivity.class : ChooseH5TagsActivity.class, -1, bundle_pdf);

                break;
            case R.id.h5_share_simple:
                // Comparing on the literal keeps a null type1 from throwing; such a type falls to
                // the toast.
                if ("CH".equals(type1)) {
                    RequestParams params = new RequestParams();
                    params.add("userid", String.valueOf(userid));
                    params.add("type", type1);
                    params.add("model", "H52");
                    bundle_h5 = new Bundle();
                    String ResumeHTMLPath = "http://www.server.example/R2houtai/share/getshareH5" + "?" + params.toString();
                    bundle_h5.putString("share", ResumeHTMLPath);
                    bundle_h5.putString("type", type1);
                    bundle_h5.putBoolean("isH5", true);
                    // The "H5" entry repeats the model value sent in the query, "H52" for the
                    // simple format.
                    bundle_h5.putString("H5", "H52");
                    Util.startActivity(ShareStep2Activity.this, ChooseH5TagsActivity.class, -1, bundle_h5);
                } else
                    Util.showToastSHORT("暂不支持");
                break;
            case R.id.h5_share_hand:
                if ("CH".equals(type1)) {
                    bundle_hand = new Bundle();
                    RequestParams params_hand = new RequestParams();
                    params_hand.add("userid", String.valueOf(userid));
                    params_hand.add("type", type1);
                    params_hand.add("model", "H53");
                    String ResumeHandPath = "http://www.server.example/R2houtai/share/getshareH5" + "?" + params_hand.toString();
                    bundle_hand.putString("share", ResumeHandPath);
                    bundle_hand.putString("type", type1);
                    bundle_hand.putBoolean("isH5", true);
                    // The hand-drawn format uses model "H53" in both the query and the "H5" entry.
                    bundle_hand.putString("H5", "H53");
                    Util.startActivity(mContext, ChooseH5TagsActivity.class, -1, bundle_hand);
                } else
                    Util.showToastSHORT("暂不支持");
                break;
            case R.id.h5_share_more:
                Util.showToastSHORT("敬请期待，更多精彩");
                break;
            default:
                break;
        }
    }

    private void getNetData_new(String type, String isH5, final String flag, final Bundle bundle) {
        RequestParams params = new RequestParams();
        params.add("isH5", isH5);
        params.add("type", type);
        HttpUtil.get("http://www.server.example/R2houtai/share/getjinglicategory", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("请求网络失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    if (responseString.contains("200")) {
                        Gson gson = new Gson();
                        ShareIndustryBean shareIndustryBean = gson.fromJson(responseString, ShareIndustryBean.class);
                        shareIndustryBean.getData().getResult();
                        if (flag.equals("pdf_flag")) {
                            Util.startActivity(ShareStep2Activity.this, ChooseH5TagsActivity.class, -1, bundle);
                        } else if (flag.equals("h5_simple_flag")) {
                            Util.startActivity(ShareStep2Activity.this, ChooseH5TagsActivity.class, -1, bundle);
                        } else if (flag.equals("h5_hand_flag")) {
                            Util.startActivity(mContext, ChooseH5TagsActivity.class, -1, bundle);
                        }
                    }
                } else {
                    Gson gson = new Gson();
                    Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                    Util.showToastSHORT(tongyong.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page timing that onCreate started under "选择格式".
        TCAgent.onPageEnd(this, "选择格式");
    }
}
