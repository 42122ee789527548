/*
 * Second step of the share flow: the user picks industry tags, which are submitted before moving
 * on to step three. onCreate styles the inherited step header, reads the "type" and "isH5" extras
 * and fetches the tag list with them, filling a multi-select flow layout. A selection listener
 * keeps selectTag in step with the checked positions. On "next", duplicates are removed, the tags
 * are joined with "/" into sb and posted with the type and an isH5 flag of "0" or "1". A
 * successful reply builds a share URL from userid and type, plus a model for H5, and passes it to
 * ShareStep3Activity.
 */
package com.dorraria.r2.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hhl.library.FlowTagsLayout;
import com.hhl.library.OnTagsSelectListener;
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
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择h5标签
 */
public class ChooseH5TagsActivity extends SharActivity implements View.OnClickListener {

	public static final String TAG = ChooseH5TagsActivity.class.getSimpleName();

	private DataLoadingDialog mDataLoadingDialog;
	private FlowTagsLayout mMobileFlowTagLayout;
	private TagAdapter<String> mMobileTagAdapter;
	private boolean mIsH5; // 是否是H5
	private String type1;
	private List<String> result;
	private TextView NetTextView;
	private LinearLayout noNetStateLayout;
	private LinearLayout noTagLayout;
	/**
	 * Holds the text of the currently checked tags; the selection listener rebuilds it, and
	 * cancel-all and onDestroy clear it.
	 */
	ArrayList<String> selectTag = new ArrayList<String>();
	/**
	 * Reused across taps of "next"; it is emptied before each join so earlier results do not pile
	 * up, and the confirm path for an empty tag list submits whatever it holds, possibly empty.
	 */
	StringBuilder sb = new StringBuilder();
	
	private RelativeLayout ll_select;
	private TextView tv_select;
	private ImageView iv_select;
	/**
	 * Toggle state of the select-all row; each tap flips it along with the row's label and icon.
	 */
	private boolean isselect = false;
	private String userid;
	private TextView tv_cancel;
	private TextView tv_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getCancelText().setVisibility(View.VISIBLE);
		super.getCancelText().setText("上一步");
		super.getTitleText().setText("行业标签");
		super.getNextText().setText("下一步");
		// The user id is captured once here and later becomes part of the share URL.
		userid = LoginManager.getUserAllInfo().getUserid();
		super.getLine12().setBackgroundResource(R.color.line_blue);
		super.getStep2Image().setImageResource(R.mipmap.share_icon_finished_2x);
		super.getStep2Text().setTextColor(getResources().getColor(R.color.r2_blue));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_h5choose_tag, null);
		super.getShareContainer().addView(view, layoutParams);
		initViews(view);
		// These extras must be read before getNetData_new, since the request sends both; the
		// launching intent must carry extras or getExtras() yields null.
		type1 = getIntent().getExtras().getString("type");
		mIsH5 = getIntent().getExtras().getBoolean("isH5");
		TCAgent.onPageStart(this, "标签");
		getNetData_new();
	}

	private void initViews(View view) {
		mDataLoadingDialog = new DataLoadingDialog(this);
		noNetStateLayout = (LinearLayout) findViewById(R.id.ll_net_state);
		NetTextView = (TextView) findViewById(R.id.work_try);
		NetTextView.setOnClickListener(this);
		noTagLayout = (LinearLayout) findViewById(R.id.ll_tag_empty);
		
		mMobileFlowTagLayout = (FlowTagsLayout) findViewById(R.id.mobile_flow_layout);
		ll_select = (RelativeLayout) findViewById(R.id.ll_select);

		tv_select = (TextView) findViewById(R.id.tv_select);
		iv_select = (ImageView) findViewById(R.id.iv_select);
		mMobileTagAdapter = new TagAdapter<String>(this);
		mMobileFlowTagLayout.setTagCheckedMode(2);
		mMobileFlowTagLayout.setAdapter(mMobileTagAdapter);
		mMobileFlowTagLayout.setOnTagSelectListener(new OnTagsSelectListener() {
			@Override
			public void onItemSelect(FlowTagsLayout parent, List<Integer> selectedList) {
				if (selectedList.size() == 0) {
					selectTag.clear();
				}
				if (selectedList != null && selectedList.size() > 0) {
					selectTag.clear();
					for (int i : selectedList) {
						selectTag.add((String) (parent.getAdapter().getItem(i)));
					}

				}
			}
		});
		ll_select.setOnClickListener(this);
	}

	public void selectAll() {
		// selectTag is not filled here; only the selection listener writes to it, so the logged
		// size shows what the listener has produced by this point.
		mMobileFlowTagLayout.setSelectAll();
		Log.d(TAG, "size::::" + selectTag.size());
	}

	public void selectAllcancel() {
		// Unlike selectAll, the stored tags are cleared directly here rather than through the
		// listener.
		mMobileFlowTagLayout.setSelectAllCancel();
		selectTag.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select:
			// The select-all row acts as a toggle between selecting every tag and clearing the
			// selection.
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
		// Retry button on the no-network layout; it repeats the tag request.
		case R.id.work_try:
			getNetData_new();
			break;
		case R.id.share_cancel:
			finish();
			break;
		case R.id.share_next:
			// Connectivity is checked before any validation, so offline taps never reach the
			// dialogs or the submit.
			if (!AppInit.getContext().isNetworkAvailable(this)) {
				ToastUtil.showShort(this, "您的网络不给力哟");
				return;
			}
			// A null or empty result means no tag list was loaded, which leads to the "profile
			// incomplete" confirmation below.
			if (result != null && result.size() > 0) {
				if (selectTag != null && selectTag.size() > 0) {
					if (selectTag != null && selectTag.size() > 0) {
						// Removes later duplicates while keeping first occurrences; j runs
						// downward so a removal does not shift indexes still to be checked. E.g.
						// [A,B,A,C,B]: i=0 removes index 2 → [A,B,C,B]; i=1 removes index 3 →
						// [A,B,C].
						for (int i = 0; i < selectTag.size(); i++) {
							for (int j = selectTag.size() - 1; j > i; j--) {
								if (selectTag.get(i).equals(selectTag.get(j))) {
									selectTag.remove(j);
								}
							}
						}
						if (sb != null && sb.length() > 0) {
							sb.delete(0, sb.length());
						}
						// Joins with "/" between items only, so [A,B,C] becomes "A/B/C" with no
						// trailing slash.
						for (int i = 0; i < selectTag.size(); i++) {
							sb.append(selectTag.get(i));
							if (i + 1 != selectTag.size()) {
								sb.append("/");
							}
						}
					}
					
					// The flag uses the same "0"/"1" encoding that getNetData_new sends as isH5.
					if (!mIsH5) { // 不是h5 直接提交数据
						submitShareIndustry(sb.toString(), "0", type1);
					}else {
						submitShareIndustry(sb.toString(), "1", type1);
					}
				
				} else {
					// Tags exist but none is chosen: only a notice is shown and nothing is
					// submitted.
					CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("那啥，您至少得选择一个标签哈。");
					ibuilder.setPositiveButton(R.string.confirm, null);
					ibuilder.create().show();
				}
			} else {
				// No tags are available: the user confirms before submitting, and "是" sends sb as
				// it stands.
				CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("个人资料信息不完善，确定要继续分享吗？");
				ibuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ibuilder.dissmiss();
					}
				});
				ibuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!mIsH5) { // 不是h5 直接提交数据
							submitShareIndustry(sb.toString(), "0", type1);
						}else {
							submitShareIndustry(sb.toString(), "1", type1);
						}
						ibuilder.dissmiss();
					}
				});
				ibuilder.create().show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 联网异步请求数据
	 */
	private void getNetData_new() {
		RequestParams params = new RequestParams();
		String flag;
		// The server takes the H5 choice as the string "1" or "0", not a boolean.
		if (mIsH5) {
			flag = "1";
		}else {
			flag = "0";
		}
		params.add("isH5", flag);
		params.add("type", type1);
		mDataLoadingDialog.show();
		// When offline, no request is sent; the dialog stays up for 3 seconds and is then replaced
		// by the no-network layout.
		if (!AppInit.getContext().isNetworkAvailable(this)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mDataLoadingDialog.dismiss();
					noNetStateLayout.setVisibility(View.VISIBLE);
				}
			}, 3000);
		} else {
			HttpUtil.get("http://www.resume.example/R2houtai/share/getjinglicategory", params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					mDataLoadingDialog.dismiss();
					noNetStateLayout.setVisibility(View.VISIBLE);
					Util.showToastSHORT("请求网络失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (statusCode == 200) {
						mDataLoadingDialog.dismiss();
						noNetStateLayout.setVisibility(View.GONE);
						// As in the submit call, success is a substring match for "200" in the
						// body; otherwise the no-network layout is shown and the body is read as a
						// Tongyong to toast its message.
						if (responseString.contains("200")) {
							Gson gson = new Gson();
							ShareIndustryBean bean = gson.fromJson(responseString, ShareIndustryBean.class);
							result = bean.getData().getResult();
							if (result != null && result.size()>0) {
								noTagLayout.setVisibility(View.GONE);
								ll_select.setVisibility(View.VISIBLE);
								// Copies the result into a new list before handing it to the
								// adapter's onlyAddAll.
								List<String> mDataSource = new ArrayList<String>();
								mDataSource.clear();
								for (int i = 0; i < result.size(); i++) {
									mDataSource.add(result.get(i));
								}
								mMobileTagAdapter.onlyAddAll(mDataSource);
							} else {
								ll_select.setVisibility(View.GONE);
								noTagLayout.setVisibility(View.VISIBLE);
							}
						} else {
							noNetStateLayout.setVisibility(View.VISIBLE);
							Gson gson = new Gson();
							Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
							Util.showToastSHORT(tongyong.getMsg());
						}
					} else {
						// For a non-200 status only the dialog is dismissed and the server message
						// is toasted; the no-network layout keeps its current visibility.
						mDataLoadingDialog.dismiss();
						Gson gson=new Gson();
						Tongyong tongyong=gson.fromJson(responseString, Tongyong.class);
						Util.showToastSHORT(tongyong.getMsg());
					}
				}
			});
		}
	}

	/**
	 * categorys is the "/"-joined tag string, isH5 is "0" or "1", and type is passed through from
	 * the intent.
	 */
	private void submitShareIndustry(String categorys,String isH5,String type){
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("categorys", categorys);
		Log.d(TAG, "type:::::" + categorys);
		params.put("isH5", isH5);
		Log.d(TAG, "success:" + params.toString() + mIsH5);
		HttpUtil.post("http://www.resume.example/R2houtai/share/sumbitcategorylist", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.d(TAG, "failure:" + responseString);
				Util.showToastSHORT("请求网络失败");

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, "success:" + responseString);
				if (statusCode == 200) {
					if (responseString.contains("200")) {
						// In H5 mode the "H5" extra picks the model; only "H53" and "H52" lead to
						// step three, and any other value leaves the user on this screen. The
						// extra must be present when isH5 is true.
						String h5 = getIntent().getExtras().getString("H5");
						if (mIsH5) {
							if (h5.equals("H53")) {
								RequestParams params_hand = new RequestParams();
								params_hand.add("userid", String.valueOf(userid));
								params_hand.add("type", type1);
								params_hand.add("model", "H53");
								// The share URL is the base path plus "?" and the encoded userid,
								// type and model parameters; step three receives it under "share".
								String ResumeHandPath = "http://www.resume.example/R2houtai/share/getshareH5?" + params_hand.toString();
								Bundle bundle = new Bundle();
								bundle.putString("share", ResumeHandPath);
								bundle.putString("share", ResumeHandPath);
								bundle.putString("type", type1);
								bundle.putBoolean("isH5", true);
								bundle.putString("H5", "H53");
								Util.startActivity(ChooseH5TagsActivity.this, ShareStep3Activity.class, -1, bundle);
							} else if (h5.equals("H52")) {
								RequestParams params = new RequestParams();
								params.add("userid", String.valueOf(userid));
								params.add("type", type1);
								params.add("model", "H52");
								String ResumeHTMLPath = "http://www.resume.example/R2houtai/share/getshareH5?" + params.toString();
								Bundle bundle = new Bundle();
								bundle.putString("share", ResumeHTMLPath);
								bundle.putString("share", ResumeHTMLPath);
								bundle.putString("type", type1);
								bundle.putBoolean("isH5", true);
								bundle.putString("H5", "H52");
								Util.startActivity(ChooseH5TagsActivity.this, ShareStep3Activity.class, -1, bundle);
							}
						}else{
							// The non-H5 branch builds a PDF link with no model parameter and sets
							// isH5 to false for step three.
							RequestParams params_pdf = new RequestParams();
							params_pdf.add("userid", String.valueOf(userid));
							params_pdf.add("type", type1);
							String ResumePDFPath = "http://www.resume.example/R2houtai/share/pdfweb?" + params_pdf.toString();
							Bundle bundle = new Bundle();
							bundle.putString("share", ResumePDFPath);
							bundle.putString("share", ResumePDFPath);
							bundle.putString("type", type1);
							bundle.putBoolean("isH5", false);
							Util.startActivity(ChooseH5TagsActivity.this, ShareStep3Activity.class, -1, bundle);
						}
					} else {
						// A 200 status whose body lacks "200" is read as a Tongyong so its message
						// can be shown.
						Gson gson=new Gson();
						Tongyong tongyong=gson.fromJson(responseString, Tongyong.class);
						Util.showToastSHORT(tongyong.getMsg());
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection list is emptied before the page-end call, which uses the same label as
		// onPageStart.
		if (selectTag.size() > 0) {
			selectTag.clear();
		}
		TCAgent.onPageEnd(ChooseH5TagsActivity.this, "标签");
	}
}
