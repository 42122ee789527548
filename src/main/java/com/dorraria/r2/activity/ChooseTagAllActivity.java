/*
 * Second step of a share flow. It fetches industry tags from the server for the share type, lets
 * the user pick them or select all, submits the pick and, on success, opens ShareStep3Activity
 * with a preview address. onCreate sets up the SharActivity header and step indicator, inflates
 * the tag layout into the share container, reads the "type" and "isH5" extras and starts the
 * fetch. The select listener keeps selectTag in step with the layout. On next, onClick removes
 * duplicates, joins the labels with "/" and passes them to submitShareIndustry, whose success
 * handler picks the next screen's address from isH5 and the "H5" extra.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.share.SharActivity;
import com.dorraria.r2.activity.share.ShareStep3Activity;
import com.dorraria.r2.adapter.TagAdapter;
import com.dorraria.r2.bean.ShareIndustryBean;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ChooseTagAllActivity extends SharActivity implements
        View.OnClickListener {


    private FlowTagLayout mMobileFlowTagLayout;
    private TextView tv_cancel;
    private TextView tv_edit;
    private TagAdapter<String> mMobileTagAdapter;

    /**
     * Taken from LoginManager's stored user info in onCreate and sent as the userid query value of
     * the step-three address.
     */
    private String userid;
    private RelativeLayout ll_select;
    private ImageView iv_select;
    private TextView tv_select;

    /**
     * Labels of the selected tags, replaced on each select event and deduplicated in place before
     * a submit.
     */
    ArrayList<String> selectTag = new ArrayList<>();
    /**
     * Reused across submits; it holds the "/"-joined labels that are sent as categorys.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Share type from the "type" extra; it is sent with both the tag fetch and the submit, and it
     * is put into the step-three bundle.
     */
    private String type1;
    public static final String TAG = ChooseTagAllActivity.class.getSimpleName();

    /**
     * From the "isH5" extra; it chooses "1" or "0" for the requests and decides which branch runs
     * after a successful submit.
     */
    private boolean mIsH5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Header texts and the step indicator come from SharActivity; step two's line, icon and
        // text are recolored to mark this step.
        super.getCancelText().setVisibility(View.VISIBLE);
        super.getCancelText().setText("上一步");
        super.getTitleText().setText("行业标签");
        super.getNextText().setText("下一步");
        userid = LoginManager.getUserAllInfo().getUserid();


        super.getLine12().setBackgroundResource(R.color.line_blue);
        super.getStep2Image().setImageResource(R.mipmap.share_icon_finished_2x);
        super.getStep2Text().setTextColor(getResources().getColor(R.color.r2_blue));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with no parent; the match-parent params are applied by addView instead.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_choose_tag_all, null);
        super.getShareContainer().addView(view, layoutParams);
        // initViews runs after addView, so its findViewById calls on the activity can reach the
        // inflated views.
        initViews(view);
        // getExtras() has no null check, so the launching intent must carry extras.
        type1 = getIntent().getExtras().getString("type");
        mIsH5= getIntent().getExtras().getBoolean("isH5");

        // The fetch runs only after type1 and mIsH5 are set, because both go into its parameters.
        getNetData_new();

        TCAgent.onPageStart(this, "标签");
    }


    private void initViews(View view) {
        mMobileFlowTagLayout = (FlowTagLayout) findViewById(R.id.mobile_flow_layout);
        ll_select = (RelativeLayout) findViewById(R.id.ll_select);
        tv_select = (TextView) findViewById(R.id.tv_select);
        iv_select = (ImageView) findViewById(R.id.iv_select);

        mMobileTagAdapter = new TagAdapter<String>(this);

        mMobileFlowTagLayout.setTagCheckedMode(2);
        mMobileFlowTagLayout.setAdapter(mMobileTagAdapter);
        // selectedList holds adapter positions, which are mapped to labels through the adapter; no
        // separate copy is kept here, unlike the other tag pickers.
        mMobileFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList.size() == 0) {
                    selectTag.clear();
                }
                if (selectedList != null && selectedList.size() > 0) {
                    selectTag.clear();
                    for (int i : selectedList) {
                        selectTag.add((String) parent.getAdapter().getItem(i));
                    }

                }

            }
        });
        ll_select.setOnClickListener(this);


    }

    /**
     * Selects every tag in the layout and logs how many labels selectTag holds at that moment.
     */
    public void selectAll() {
        mMobileFlowTagLayout.setSelectAll();
        Log.d(TAG, "size::::" + selectTag.size());
    }

    /**
     * selectTag is also cleared directly, so a tap on next right after cancelling all sees an
     * empty selection.
     */
    public void selectAllcancel() {
        mMobileFlowTagLayout.setSelectAllCancel();
        selectTag.clear();
    }

    /**
     * Tells the ll_select handler which way the next tap goes: false selects all and shows the
     * cancel label, while true cancels all and shows the select-all label.
     */
    private boolean isselect = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_select:
                if (!isselect) {
                    selectAll();
                    tv_select.setText("取消全选");
                    iv_select.setImageDrawable(getResources().getDrawable(R.mipmap.share_icon_selected));
                    isselect = true;
                } else {
                    selectAllcancel();
                    tv_select.setText("全选");
                    iv_select.setImageDrawable(getResources().getDrawable(R.mipmap.share_icon_pre));
                    isselect = false;
                }
                break;
            case R.id.share_cancel:
                finish();
                break;
            case R.id.share_next:
                if (selectTag != null && selectTag.size() > 0) {
                    if (selectTag != null && selectTag.size() > 0) {
                        for (int i = 0; i < selectTag.size(); i++) {
                            // Walking j from the end down to i+1 keeps the indices valid while
                            // later copies are removed, so the first occurrence stays. For
                            // example, ["A","B","A"] loses index 2 when i is 0 and becomes
                            // ["A","B"], which the join below turns into "A/B".
                            for (int j = selectTag.size() - 1; j > i; j--) {
                                if (selectTag.get(i).equals(selectTag.get(j))) {
                                    selectTag.remove(j);
                                }
                            }
                        }
                        // start from an empty list on every submit
                        sb.setLength(0);
                        for (int i = 0; i < selectTag.size(); i++) {
                            sb.append(selectTag.get(i));
                            if (i + 1 != selectTag.size()) {
                                sb.append("/");
                            }
                        }
                    }
                    // The flag is passed as the string "0" or "1", along with the joined labels
                    // and the share type.
                    if (!mIsH5) {
                        submitShareIndustry(sb.toString(), "0",type1);
                    } else {
                        submitShareIndustry(sb.toString(), "1",type1);
                    }


                } else {
                    // With nothing selected, this prompt is shown and no request is sent.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("那啥，您至少得选择一个标签哈。");
                    ibuilder.setPositiveButton(R.string.confirm, null);
                    ibuilder.create().show();
                }
                break;

        }
    }



    /**
     * Requests the tag list, sending the isH5 flag as "1" or "0" and the share type; tags are
     * appended to the adapter only when the reply parses with a non-empty result.
     */
    private void getNetData_new() {
        RequestParams params = new RequestParams();
        Log.d(TAG, "isH5" + mIsH5);
        params.add("isH5",mIsH5?"1":"0");
        params.add("type", type1);
        HttpUtil.get("http://www.resume-share.example/R2houtai/share/getjinglicategory",
        params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d(TAG, "failure:" + responseString);
                        Util.showToastSHORT("请求网络失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // A reply counts as success only when the status is 200 and the body
                        // contains the text "200" anywhere; any other body is parsed as Tongyong
                        // and its msg is shown as a toast.
                        if (statusCode == 200) {
                            Log.d(TAG, "success:" + responseString);

                            if (responseString.contains("200")) {
                                Gson gson = new Gson();
                                ShareIndustryBean shareIndustryBean = gson.fromJson(responseString, ShareIndustryBean.class);
                                List<String> result = shareIndustryBean.getData().getResult();
                                // A null or empty result leaves the adapter as it is and shows no
                                // message.
                                if (result != null && result.size() > 0) {
                                    List<String> dataSource = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        dataSource.add(result.get(i));
                                    }
                                    mMobileTagAdapter.onlyAddAll(dataSource);
                                }

                            } else {
                                Gson gson = new Gson();
                                Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                                Util.showToastSHORT(tongyong.getMsg());
                            }

                        } else {
                            Gson gson = new Gson();
                            Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                            Util.showToastSHORT(tongyong.getMsg());
                        }
                    }
                });
    }

    /**
     * The parameter named type carries the "/"-joined labels, sent as categorys, while type2 is
     * the share type, sent as type; isH5 is "0" or "1".
     */
    private void submitShareIndustry(String type, final String isH5,final String type2) {
        RequestParams params = new RequestParams();
        params.put("type", type2);
        params.put("categorys",type);
        Log.d(TAG,"type:::::"+type);
        params.put("isH5", isH5);
        HttpUtil.post("http://www.resume-share.example/R2houtai/share/sumbitcategorylist",
        params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d(TAG, "failure:" + responseString);
                        Util.showToastSHORT("请求网络失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d(TAG, "success:" + responseString);
                        // A non-200 status in onSuccess shows nothing; a body without "200" is
                        // shown as the Tongyong msg instead.
                        if (statusCode == 200) {
                            if (responseString.contains("200")) {
                                // Read from the intent on each success but used only in the H5
                                // branch: "H53" and "H52" each build an address with that model,
                                // and any other value opens nothing.
                                String h5 = getIntent().getExtras().getString("H5");
                                if (mIsH5) {  // 是手机版
                                    if(h5.equals("H53")){
                                        RequestParams params_hand = new RequestParams();
                                        params_hand.add("userid", String.valueOf(userid));
                                        params_hand.add("type",type1);
                                        params_hand.add("model","H53");
                                        // The address is the getshareH5 endpoint with the params'
                                        // string form appended as its query, carrying userid, type
                                        // and model.
                                        String ResumeHandPath = "http://www.resume-share.example/R2houtai/share/getshareH5?"+params_hand.toString();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("share", ResumeHandPath);

                                        bundle.putString("share", ResumeHandPath);
                                        bundle.putString("type", type1);
                                        bundle.putBoolean("isH5", true);
                                        bundle.putString("H5","H53");

                                        // The bundle carries the address under "share", the share
                                        // type, isH5 true and the model under "H5".
                                        Util.startActivity(ChooseTagAllActivity.this,
                                                ShareStep3Activity.class, -1, bundle);
                                    }else if(h5.equals("H52")){
                                        RequestParams params = new RequestParams();
                                        params.add("userid", String.valueOf(userid));
                                        params.add("type",type1);
                                        params.add("model","H52");
                                        String ResumeHTMLPath = "http://www.resume-share.example/R2houtai/share/getshareH5?"+params.toString();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("share", ResumeHTMLPath);

                                        bundle.putString("share", ResumeHTMLPath);
                                        bundle.putString("type", type1);
                                        bundle.putBoolean("isH5", true);
                                        bundle.putString("H5","H52");

                                        Util.startActivity(ChooseTagAllActivity.this,
                                                ShareStep3Activity.class, -1, bundle);
                                    }
                                } else {
                                    // The non-H5 path builds the pdfweb address from userid and
                                    // type only, with no model, and marks isH5 false.
                                    RequestParams params_pdf = new RequestParams();
                                    params_pdf.add("userid", String.valueOf(userid));
                                    params_pdf.add("type", type1);
                                    String ResumePDFPath = "http://www.resume-share.example/R2houtai/share/pdfweb?"+params_pdf.toString();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("share", ResumePDFPath);
                                    bundle.putString("share", ResumePDFPath);
                                    bundle.putString("type",type1);
                                    bundle.putBoolean("isH5",false);
                                    Util.startActivity(ChooseTagAllActivity.this,
                                            ShareStep3Activity.class, -1, bundle);

                                }

                            } else {
                                Gson gson = new Gson();
                                Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                                Util.showToastSHORT(tongyong.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the selection before ending the page tracking begun in onCreate.
        if(selectTag.size()>0){
            selectTag.clear();
        }
        TCAgent.onPageEnd(this, "标签");
    }
}
