/*
 * Collects a three-part star rating, free-text remarks and a show/hide choice for one work item,
 * then posts them as a customer evaluation. open() packs three ids into the Intent. initViews
 * reads them back, builds the three star rows and wires the toggle and submit listeners. A submit
 * click reads the current star counts and hands everything to doSubbmitData. When the reply's data
 * result is the string "true", it posts a "doRefresh" CommonEvent on the default EventBus and
 * closes; every other outcome leaves the screen open with a toast. TCAgent page tracking starts in
 * onCreate and ends in onDestroy under the same label.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.CommonInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.starview.StarLayoutParams;
import com.dorraria.r2.view.starview.StarLinearLayout;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * 评价
 */
public class EvaluateActivity extends CommonActivity {

    /**
     * workId, customerId and id are filled from Intent extras in initViews and sent unchanged as
     * transworkId, customerId and richengId; a missing extra leaves the field null, and that null
     * goes into the request.
     */
    private String workId;
    private StarLayoutParams params1;
    private StarLayoutParams params2;
    private StarLayoutParams params3;
    private RatingBar mRatingBar1;
    private RatingBar mRatingBar2;
    private RatingBar mRatingBar3;
    private RatingBar mRatingBar4;
    /**
     * Star counts are captured only at submit time from each StarLinearLayout's logic and cast to
     * int, so any fractional part of getCurStarNum is dropped.
     */
    private int mBar1Rating;
    private int mBar2Rating;
    private int mBar3Rating;
    private String mBar4Rating;
    private EditText evaluateText;
    private TextView subbmitText;
    private StarLinearLayout starsLayout1;
    private StarLinearLayout starsLayout2;
    private StarLinearLayout starsLayout3;
    private String evaluateContent;
    private String customerId;
    private CheckBox nameCheck;
    private DataLoadingDialog mDataLoadingDialog;
    private String id;
    private FrameLayout checkLayout;
    private ImageView checkImage;
    /**
     * isCheck and isshow always change together: true pairs with "1" and false with "2". The pair
     * starts as true/"1", and isshow is the value actually sent.
     */
    private Boolean isCheck = true;
    private String isshow = "1";

    /**
     * The extra keys here must match the getStringExtra keys in initViews; a mismatch would
     * silently yield null ids in the request.
     */
    public static void open(Context context, String workId, String customerId, String id) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("workId", workId);
        intent.putExtra("customerId", customerId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText(R.string.title_mine_evaluate);
        // The inflated layout is added into the container supplied by CommonActivity and fills it
        // in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_evaluate, null);
        super.getContentView().addView(view, layoutParams);
        initViews(view);
        TCAgent.onPageStart(this, "评价");
    }

    private void initViews(View view) {
        mRatingBar1 = (RatingBar) view.findViewById(R.id.ratingbar1);
        mRatingBar2 = (RatingBar) view.findViewById(R.id.ratingbar2);
        mRatingBar3 = (RatingBar) view.findViewById(R.id.ratingbar3);
        mRatingBar4 = (RatingBar) view.findViewById(R.id.ratingbar4);

        evaluateText = (EditText) view.findViewById(R.id.evaluate_text);
        subbmitText = (TextView) view.findViewById(R.id.subbmit_text);
        nameCheck= (CheckBox) view.findViewById(R.id.name_check);
        starsLayout1 = (StarLinearLayout) view.findViewById(R.id.mystar_view1);
        starsLayout2 = (StarLinearLayout) view.findViewById(R.id.mystar_view2);
        starsLayout3 = (StarLinearLayout) view.findViewById(R.id.mystar_view3);
        params1 = new StarLayoutParams();
        params2 = new StarLayoutParams();
        params3 = new StarLayoutParams();

        workId = this.getIntent().getStringExtra("workId");
        customerId = this.getIntent().getStringExtra("customerId");
        id = this.getIntent().getStringExtra("id");

        mDataLoadingDialog = new DataLoadingDialog(this);

        checkLayout= (FrameLayout) view.findViewById(R.id.check_layout);
        checkImage= (ImageView) view.findViewById(R.id.check_image);

        // Each click flips the visibility choice. From the starting state, a first click gives
        // isshow "2" with the unchecked image, and a second click restores "1" with the checked
        // image.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCheck){
                    isshow="2";
                    isCheck=false;
                    checkImage.setImageResource(R.mipmap.name_check_false);
                }else {
                    isCheck=true;
                    isshow="1";
                    checkImage.setImageResource(R.mipmap.name_check_true);
                }
            }
        });
        // Each row offers 5 selectable stars and starts with all 5 selected, so a user who never
        // taps a star submits 5, 5 and 5.
        params1.setNormalStar(getResources().getDrawable(R.mipmap.icon_star_pre))
                .setSelectedStar(getResources().getDrawable(R.mipmap.icon_star_selected))
                .setSelectable(true)
                .setTotalStarNum(5)
                .setSelectedStarNum(5)
                .setStarHorizontalSpace(20);
        starsLayout1.setStarParams(params1);

        params2.setNormalStar(getResources().getDrawable(R.mipmap.icon_star_pre))
                .setSelectedStar(getResources().getDrawable(R.mipmap.icon_star_selected))
                .setSelectable(true)
                .setTotalStarNum(5)
                .setSelectedStarNum(5)
                .setStarHorizontalSpace(20);
        starsLayout2.setStarParams(params2);

        params3.setNormalStar(getResources().getDrawable(R.mipmap.icon_star_pre))
                .setSelectedStar(getResources().getDrawable(R.mipmap.icon_star_selected))
                .setSelectable(true)
                .setSelectedStarNum(5)
                .setTotalStarNum(5)
                .setStarHorizontalSpace(20);
        starsLayout3.setStarParams(params3);

        subbmitText.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Values are read at the moment of the tap rather than tracked through listeners,
                // so whatever stars are selected then are sent.
                mBar1Rating =(int)starsLayout1.getLogic().getCurStarNum();
                mBar2Rating =(int)starsLayout2.getLogic().getCurStarNum();
                mBar3Rating =(int)starsLayout3.getLogic().getCurStarNum();
                // Remarks are trimmed, and empty text is sent as an empty string rather than
                // blocked.
                evaluateContent = evaluateText.getText().toString().trim();
                doSubbmitData(mBar1Rating, mBar2Rating, mBar3Rating, evaluateContent, isshow);
            }
        });
    }

    private void doSubbmitData(int bar1Rating, int bar2Rating, int bar3Rating, String evaluateContent,String showString) {
        // The dialog is shown before the network check, so each branch below must dismiss it; the
        // offline branch, onFailure and onSuccess each do.
        mDataLoadingDialog.show();
        if (AppInit.getContext().isNetworkAvailable(EvaluateActivity.this)) {
            RequestParams params = new RequestParams();
            params.put("information", bar1Rating);
            params.put("reward", bar2Rating);
            params.put("logistics", bar3Rating);
            params.put("other", evaluateContent);
            params.put("customerId",customerId);
            params.put("richengId",id);
            params.put("transworkId",workId);
            params.put("isshow",showString);
            // The token comes from shared preferences; if none is stored, an empty string is sent.
            params.put("token", AppInit.getContext().getSp().getString("token", ""));

            HttpUtil.post("https://www.app.example/R2Score/customerEvaluate/addCustomerEvaluate", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                    ToastUtil.showShort(EvaluateActivity.this, "请求失败");
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    mDataLoadingDialog.dismiss();
                    // Success needs three things in turn: HTTP 200, a body containing the
                    // substring "200" anywhere, and data.result equal to "true" after Gson
                    // parsing. A null data object yields a null result and falls through to the
                    // failure toast.
                    if (i == 200) {
                        if (s.contains("200")) {
                            Gson gson = new Gson();
                            CommonInfo info = gson.fromJson(s, CommonInfo.class);
                            String results = info.getData() == null ? null : info.getData().getResult();
                            if ("true".equals(results)) {
                                // Subscribers to the "doRefresh" tag can reload before this screen
                                // closes; the return skips the failure toast below.
                                EventBus.getDefault().post(new CommonEvent("doRefresh"));
                                EvaluateActivity.this.finish();
                                return;
                            }
                        }
                    }
                    ToastUtil.showShort(EvaluateActivity.this, "请求失败");
                }
            });

        } else {
            ToastUtil.showShort(EvaluateActivity.this, "请检查网络设置");
            mDataLoadingDialog.dismiss();
        }

    }

    /**
     * Ends the TCAgent page begun in onCreate with the same label, so each visit is paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "评价");
    }
}
