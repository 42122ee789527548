/*
 * Shows a read-only copy of the evaluation left for one work item. open() starts the activity with
 * the id as an intent extra; onCreate inflates the layout into the base screen's content area,
 * binds the views, then posts the id to the server. When the response body contains "200", Gson
 * parses it and three star rows show the information, reward and logistics scores, while the
 * free-text part fills a text view or is replaced by a placeholder. The page-start call in
 * onCreate is paired with a page-end call in onDestroy under the same label.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.EvaluateCheckInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.starview.StarLayoutParams;
import com.dorraria.r2.view.starview.StarLinearLayout;

import cz.msebera.android.httpclient.Header;

/**
 * 查看自己的评价资料
 */
public class CheckEvaluateActivity extends CommonActivity {
	private RatingBar mRatingBar1,mRatingBar2,mRatingBar3,mRatingBar4;
	private StarLinearLayout starsLayout1,starsLayout2,starsLayout3;
	private StarLayoutParams params1,params2,params3;
	private DataLoadingDialog mDataLoadingDialog;
	private String workId;
	private TextView evaluateText;
	private String evaluateContent;
	private TextView subbmitText;
	private String mBar1Rating,mBar2Rating,mBar3Rating,mBar4Rating;
	/**
	 * The id is stored under the key "workId", which initViews reads back, so both places must use
	 * the same key.
	 */
	public static void open(Context context,String workId) {
		Intent intent = new Intent(context, CheckEvaluateActivity.class);
		intent.putExtra("workId", workId);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText(R.string.title_mine_evaluate);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_check_evaluate, null);
		super.getContentView().addView(view, layoutParams);
		// initViews must run before getEvaluateData, because the request reads workId and the
		// callback uses the dialog and star params created there.
		initViews(view);
		TCAgent.onPageStart(this, "评价");
		getEvaluateData();
	}
	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		mDataLoadingDialog=new DataLoadingDialog(this);
		mRatingBar1=(RatingBar) view.findViewById(R.id.ratingbar1);
		mRatingBar2=(RatingBar) view.findViewById(R.id.ratingbar2);
		mRatingBar3=(RatingBar) view.findViewById(R.id.ratingbar3);
		mRatingBar4=(RatingBar) view.findViewById(R.id.ratingbar4);
		evaluateText=(TextView) view.findViewById(R.id.content_text);
		workId=getIntent().getStringExtra("workId");
		starsLayout1=(StarLinearLayout) view.findViewById(R.id.mystar_view1);
		starsLayout2=(StarLinearLayout) view.findViewById(R.id.mystar_view2);
		starsLayout3=(StarLinearLayout) view.findViewById(R.id.mystar_view3);
		params1 = new StarLayoutParams();
		params2 = new StarLayoutParams();
		params3 = new StarLayoutParams();
	}
	/**
	 * 联网查看数据
	 */
	private void getEvaluateData(){
		// The dialog is shown before the network check, so the offline branch has to dismiss it
		// again right after the toast.
		mDataLoadingDialog.show();
		if (!AppInit.getContext().isNetworkAvailable(this)) {
			ToastUtil.showShort(this, "请检查网络设置");
			mDataLoadingDialog.dismiss();
		}else{
			RequestParams params=new RequestParams();
			// The server expects the work id under the key "transworkId".
			params.put("transworkId", workId);
			HttpUtil.post("http://www.resume.example/R2Score/customerEvaluate/getEvaluateInfo", params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode==200) {
							Log.v("查看评价数据-----", responseString);
							mDataLoadingDialog.dismiss();
								// Success is decided by a substring match on the raw body, not by
								// parsing a code field; if "200" is absent nothing is rendered and
								// the views keep their layout defaults.
								if (responseString.contains("200")) {
									Gson gson=new Gson();
									EvaluateCheckInfo info=gson.fromJson(responseString, EvaluateCheckInfo.class);
									// Each star row is display-only, with 5 stars in total and 20
									// spacing, and the score sets how many are highlighted: an
									// information score of 3 lights 3 of the 5 stars.
									params1.setNormalStar(getResources().getDrawable(R.mipmap.icon_star_pre))
							        .setSelectedStar(getResources().getDrawable(R.mipmap.icon_star_selected))
							        .setSelectable(false)
							        .setSelectedStarNum(info.getData().getResult().getInformation())
							        .setTotalStarNum(5)
							        .setStarHorizontalSpace(20);
							        starsLayout1.setStarParams(params1);
							        
							        params2.setNormalStar(getResources().getDrawable(R.mipmap.icon_star_pre))
							        .setSelectedStar(getResources().getDrawable(R.mipmap.icon_star_selected))
							        .setSelectable(false)
							        .setSelectedStarNum(info.getData().getResult().getReward())
							        .setTotalStarNum(5)
							        .setStarHorizontalSpace(20);
							        starsLayout2.setStarParams(params2);
							        
							       
							        params3.setNormalStar(getResources().getDrawable(R.mipmap.icon_star_pre))
								        .setSelectedStar(getResources().getDrawable(R.mipmap.icon_star_selected))
								        .setSelectable(false)
								        .setSelectedStarNum(info.getData().getResult().getLogistics())
								        .setTotalStarNum(5)
								        .setStarHorizontalSpace(20);
								        starsLayout3.setStarParams(params3);
								        // TextUtils.isEmpty treats null and "" alike, so a missing
								        // comment field also shows the placeholder; that branch
								        // leaves visibility as the layout set it.
								        if (!TextUtils.isEmpty(info.getData().getResult().getOther())) {
								        	evaluateText.setVisibility(View.VISIBLE);
									        evaluateText.setText(info.getData().getResult().getOther());
										}else{
											evaluateText.setText("暂无评价详情");
										}
								}
						}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// On failure only a toast is shown and the dialog closed; the star rows stay
					// unconfigured.
					ToastUtil.showShort(CheckEvaluateActivity.this, "请求数据失败");
					mDataLoadingDialog.dismiss();
					
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The label must match the one passed to onPageStart so the page visit is closed.
		TCAgent.onPageEnd(CheckEvaluateActivity.this, "评价");
	}
	
}
