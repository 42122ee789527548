/*
 * Shows the details of one schedule entry, looked up by its id. On create and on every resume it
 * requests the details over HTTP. When the device is offline or the request fails, it falls back
 * to a JSON copy cached under an MD5 key built from the request URL and its parameters. initData
 * then fills the screen from the parsed result. Each optional field is hidden when the server
 * leaves it null, and the edit and call controls depend on state, istransn, isuserlife and the
 * flag extra. The checklist is drawn by ScheduleDetailsAdapter, which gets the same flag so that
 * read-only mode also blocks toggling items.
 */
package com.dorraria.r2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hhl.library.FlowTagLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.TagAdapter_show;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot.Result;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot.Richengtemplatelist;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日程安排详情
 */
public class ScheduleDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	TextView tv_mettingname;// 日程安排名称
	private TextView tv_mettingname1;// 日程安排名称
	TextView tv_mettingtime;// 日程安排时间
	private TextView tv_mettingtime1;// 日程安排时间
	private TextView tv_mettingendtime;// 日程安排结束时间
	private TextView tv_mettingendtime1;// 日程安排时间
	TextView tv_mettingaddress;// 日程安排地点
	private TextView tv_mettingaddress1;// 日程安排地点
	TextView tv_mettinglanguage;// 日程安排语言
	private TextView tv_mettinglanguage1;// 日程安排语言
	LinearLayout ll_things;
	LinearLayout tv_cancel;
	LinearLayout ll_thingsshow;
	TextView tv_industry;// 日程安排行业领域
	TextView tv_type;// 日程安排类型
	TextView tv_source;// 日程安排来源
	MyListView iv_model;
	TextView tv_note;// 日程安排备注
	TextView metting_note;// 日程会议安排
	/**
	 * Schedule id sent as the richengid request parameter, so it is also part of the cache key. It
	 * is read from the intent on a fresh start and from the saved bundle after recreation.
	 */
	String richengid;
	private TextView tv_edit;
	LinearLayout ll_net_state;
	/**
	 * Taken from the intent and kept across recreation through onSaveInstanceState.
	 */
	private String isDorraria = "";
	/**
	 * When false the screen is read-only: initData hides the edit and call buttons, and the
	 * adapter ignores taps on items.
	 */
	private boolean flag = true;
	private DataLoadingDialog loadingDialog;
	ScheduleDetailsAdapter adapter;
	private ScrollView scrollview;// 总列表
	private TagAdapter_show mMobileTagAdapter;
	private FlowTagLayout mobile_flow_layout;
	private TextView tv_state;// 日程安排状态
	private RelativeLayout rl_industry;
	private RelativeLayout rl_type;
	private RelativeLayout rl_source;
	/**
	 * Starts empty and is handed to the adapter before any data exists; initData later gives the
	 * adapter the server's list through setmData.
	 */
	List<Richengtemplatelist> mListData = new ArrayList<Richengtemplatelist>();
	private ImageView iv_phone;// 联系人打电话
	private TextView tv_phone;// 电话号码
	private TextView tv_perple_count;// 联系人
	private RelativeLayout rl_phone;
	/**
	 * Last parsed response, from the network or from the cache; the edit screen receives it whole.
	 */
	private ScheduleDetailsRoot scheduleDetailsRoot;
	/**
	 * Inner result of the last response. onClick reads its phone number, so the call button relies
	 * on initData having run at least once.
	 */
	private Result result;
	RelativeLayout rl_things;
	View xuxian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_schedule_details);
		initLayout(savedInstanceState);
		TCAgent.onPageStart(this, "日程详情");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are the ones initLayout reads back; without them a recreated activity would
		// have no id to request.
		outState.putString("richengid", richengid);
		outState.putString("isDorraria", isDorraria);
		outState.putBoolean("flag", flag);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means changes made in the edit screen appear when the user
		// returns here.
		getNetWokeData();

	}

	@SuppressWarnings("unchecked")
	public void initLayout(Bundle savedInstanceState) {
		// A null bundle means a fresh launch, so the values come from the intent extras; otherwise
		// they are the ones saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			richengid = getIntent().getExtras().getString("richengid");
			// A missing flag extra means the screen is editable.
			flag = getIntent().getExtras().getBoolean("flag", true);
			isDorraria = getIntent().getExtras().getString("isDorraria");
		} else {
			richengid = savedInstanceState.getString("richengid");
			isDorraria = savedInstanceState.getString("isDorraria");
			flag = savedInstanceState.getBoolean("flag");
		}
		// Must be created before getNetWokeData runs, because that method shows the dialog
		// straight away.
		loadingDialog = new DataLoadingDialog(this);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
		tv_mettingname = (TextView) findViewById(R.id.tv_mettingname);
		tv_mettingname1 = (TextView) findViewById(R.id.tv_mettingname1);
		tv_mettingtime = (TextView) findViewById(R.id.tv_mettingtime);
		tv_mettingtime1 = (TextView) findViewById(R.id.tv_mettingtime1);
		tv_mettingendtime = (TextView) findViewById(R.id.tv_mettingendtime);
		tv_mettingendtime1 = (TextView) findViewById(R.id.tv_mettingendtime1);
		tv_mettingaddress = (TextView) findViewById(R.id.tv_mettingaddress);
		tv_mettingaddress1 = (TextView) findViewById(R.id.tv_mettingaddress1);
		tv_mettinglanguage = (TextView) findViewById(R.id.tv_mettinglanguage);
		tv_mettinglanguage1 = (TextView) findViewById(R.id.tv_mettinglanguage1);
		ll_thingsshow = (LinearLayout) findViewById(R.id.ll_thingsshow);
		ll_things = (LinearLayout) findViewById(R.id.ll_things);
		tv_perple_count = (TextView) findViewById(R.id.tv_perple_count);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		xuxian = findViewById(R.id.v_xuxian);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_things = (RelativeLayout) findViewById(R.id.rl_things);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_source = (TextView) findViewById(R.id.tv_source);
		iv_model = (MyListView) findViewById(R.id.iv_model);
		ll_net_state = (LinearLayout) findViewById(R.id.ll_net_state);
		metting_note = (TextView) findViewById(R.id.metting_note);
		tv_note = (TextView) findViewById(R.id.tv_note);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		mobile_flow_layout = (FlowTagLayout) findViewById(R.id.mobile_flow_layout);
		tv_state = (TextView) findViewById(R.id.tv_state);
		rl_industry = (RelativeLayout) findViewById(R.id.rl_industry);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_source = (RelativeLayout) findViewById(R.id.rl_source);
		tv_edit.setOnClickListener(this);
		ll_net_state.setOnClickListener(this);
		// The adapter is attached while its list is still empty and is filled once a response
		// arrives.
		adapter = new ScheduleDetailsAdapter(this, mListData);
		iv_model.setAdapter(adapter);
		tv_cancel.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		scrollview.scrollTo(0, 0);
		getNetWokeData();
	}

	/**
	 * Assumes getData(), getResult(), getIstransn() and getState() are non-null, since equals is
	 * called on them directly. Each call reapplies visibility in both directions, so a refresh can
	 * hide rows that were shown before.
	 */
	public void initData(ScheduleDetailsRoot scheduleDetailsRoot) {
		result = scheduleDetailsRoot.getData().getResult();
		List<Richengtemplatelist> richengtemplatelist = result
				.getRichengtemplatelist();
		// Edit button rules: istransn "1" allows editing only in state "1" or "3"; istransn "2"
		// never allows it; any other istransn hides it only when isuserlife is "2". Example:
		// istransn "0" with isuserlife null leaves the button visible.
		if (result.getIstransn().equals("1")) {
			if (result.getState().equals("1") || result.getState().equals("3")) {
				tv_edit.setVisibility(View.VISIBLE);
			} else {
				tv_edit.setVisibility(View.GONE);
			}
		} else {
			if ("2".equals(result.getIstransn())) {
				tv_edit.setVisibility(View.GONE);
			} else {
				if (result.getIsuserlife() != null
						&& result.getIsuserlife().equals("2")) {
					tv_edit.setVisibility(View.GONE);
				} else {
					tv_edit.setVisibility(View.VISIBLE);
				}
			}
		}
		// Each optional field hides both its value view and its paired "1" view when null. An
		// empty string still counts as present, so the row shows with no text.
		if (result.getMeetingname() == null) {
			tv_mettingname.setVisibility(View.GONE);
			tv_mettingname1.setVisibility(View.GONE);
		} else {
			tv_mettingname.setVisibility(View.VISIBLE);
			tv_mettingname1.setVisibility(View.VISIBLE);
			tv_mettingname.setText(result.getMeetingname());
		}
		if (result.getMeetingstarttime() == null) {
			tv_mettingtime.setVisibility(View.GONE);
			tv_mettingtime1.setVisibility(View.GONE);
		} else {
			tv_mettingtime.setVisibility(View.VISIBLE);
			tv_mettingtime1.setVisibility(View.VISIBLE);
			tv_mettingtime.setText(result.getMeetingstarttime());
		}
		if (result.getMeetingendtime() == null) {
			tv_mettingendtime.setVisibility(View.GONE);
			tv_mettingendtime1.setVisibility(View.GONE);
		} else {
			tv_mettingendtime.setVisibility(View.VISIBLE);
			tv_mettingendtime1.setVisibility(View.VISIBLE);
			tv_mettingendtime.setText(result.getMeetingendtime());
		}

		if (result.getAddress() == null) {
			tv_mettingaddress.setVisibility(View.GONE);
			tv_mettingaddress1.setVisibility(View.GONE);
		} else {
			tv_mettingaddress.setVisibility(View.VISIBLE);
			tv_mettingaddress1.setVisibility(View.VISIBLE);
			tv_mettingaddress.setText(result.getAddress());
		}
		if (result.getLanguage() == null) {
			tv_mettinglanguage.setVisibility(View.GONE);
			tv_mettinglanguage1.setVisibility(View.GONE);
		} else {
			tv_mettinglanguage.setVisibility(View.VISIBLE);
			tv_mettinglanguage1.setVisibility(View.VISIBLE);
			tv_mettinglanguage.setText(result.getLanguage());
		}
		String state;
		// State "1" shows 待定, "3" shows 确认, and any other value shows 关闭.
		if (result.getState().equals("1")) {
			state = "待定";
		} else {
			if (result.getState().equals("3")) {
				state = "确认";
			} else {
				state = "关闭";
			}
		}
		tv_state.setText(state);
		if (result.getCategory() != null) {
			rl_industry.setVisibility(View.VISIBLE);
			// The category is a slash-separated list, so "A/B" becomes the two tags "A" and "B".
			String[] split = result.getCategory().split("/");
			mMobileTagAdapter = new TagAdapter_show<String>(ScheduleDetailsActivity.this);
			mobile_flow_layout.setTagCheckedMode(2);
			mobile_flow_layout.setAdapter(mMobileTagAdapter);
			mMobileTagAdapter.onlyAddAll(Arrays.asList(split));
			// Marks each tag selected and turns off clicks, focus and enabled state, so the tags
			// are display-only. This only reaches child views that exist when the loop runs.
			for (int i = 0; i < mobile_flow_layout.getChildCount(); i++) {
				mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag)
						.setSelected(true);
				mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag)
						.setClickable(false);
				mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag)
						.setFocusable(false);
				mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag)
						.setEnabled(false);
				mobile_flow_layout.getChildAt(i).findViewById(R.id.tv_tag)
						.setOnClickListener(null);
			}
		} else {
			rl_industry.setVisibility(View.GONE);
		}
		if (result.getType() == null) {
			rl_type.setVisibility(View.GONE);
		} else {
			rl_type.setVisibility(View.VISIBLE);
			tv_type.setText(result.getType());
		}
		if (result.getMeetingfrom() == null) {
			rl_source.setVisibility(View.GONE);
		} else {
			rl_source.setVisibility(View.VISIBLE);
			tv_source.setText(result.getMeetingfrom());
		}
		// The contact row appears only in state "3".
		if (result.getState().equals("3")) {
			rl_phone.setVisibility(View.VISIBLE);
			// With no contact name: if there is also no phone, the whole row is hidden; with a
			// phone, only the number and the call icon show.
			if (result.getMeetinguser() == null
					|| result.getMeetinguser().equals("")) {
				tv_perple_count.setVisibility(View.GONE);
				if (result.getUserphonenumber() == null
						|| result.getUserphonenumber().equals("")) {
					iv_phone.setVisibility(View.GONE);
					tv_phone.setVisibility(View.GONE);
					rl_phone.setVisibility(View.GONE);
				} else {
					iv_phone.setVisibility(View.VISIBLE);
					tv_phone.setVisibility(View.VISIBLE);
					tv_phone.setText(result.getUserphonenumber());
				}
			} else {
				// With a contact name: with no phone, only the name shows; with a phone, the name,
				// the call icon and the number all show.
				if (result.getUserphonenumber() == null
						|| result.getUserphonenumber().equals("")) {
					iv_phone.setVisibility(View.GONE);
					tv_phone.setVisibility(View.GONE);
					tv_perple_count.setVisibility(View.VISIBLE);
					tv_perple_count.setText(result.getMeetinguser());
				} else {
					tv_perple_count.setVisibility(View.VISIBLE);
					tv_perple_count.setText(result.getMeetinguser());
					iv_phone.setVisibility(View.VISIBLE);
					tv_phone.setVisibility(View.VISIBLE);
					// The whitespace prefix separates the number from the name shown beside it.
					tv_phone.setText("	" + result.getUserphonenumber());
				}

			}
		}else{
			rl_phone.setVisibility(View.GONE);
		}
		// A null meeting note hides its row together with the xuxian view below it.
		if (result.getMeetingnote() == null) {
			rl_things.setVisibility(View.GONE);
			xuxian.setVisibility(View.GONE);
		} else {
			rl_things.setVisibility(View.VISIBLE);
			xuxian.setVisibility(View.VISIBLE);
		}
		metting_note.setText(result.getMeetingnote());// 会议安排

		// A null list note hides both of its containers; an empty string keeps them visible.
		if (result.getRichenglistnote() == null) {
			ll_things.setVisibility(View.GONE);
			ll_thingsshow.setVisibility(View.GONE);
		} else {
			ll_things.setVisibility(View.VISIBLE);
			ll_thingsshow.setVisibility(View.VISIBLE);
		}
		tv_note.setText(result.getRichenglistnote());
		// 日程安排列表
		if (richengtemplatelist != null) {

			adapter.setmData(richengtemplatelist);

			adapter.notifyDataSetChanged();
		}
		// Applied after the visibility rules above, so read-only mode overrides them. The
		// adapter's rows only pick up the new flag on their next redraw.
		adapter.setFlag(flag);
		if (!flag) {
			tv_edit.setVisibility(View.GONE);
			iv_phone.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// tv_cancel closes the screen, tv_edit opens the editor, ll_net_state retries the load and
		// iv_phone places a call.
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;

		case R.id.tv_edit:
			Bundle mbundle = new Bundle();
			// The editor receives the whole last response under "data"; it is null if no load has
			// succeeded yet.
			mbundle.putSerializable("data", scheduleDetailsRoot);
			Util.startActivity(this, EditScheduleActivity.class, -1, mbundle);
			break;
		case R.id.ll_net_state:
			getNetWokeData();
			break;
		case R.id.iv_phone:
			Intent intent = new Intent();
			// ACTION_CALL dials at once rather than opening the dialer, which on Android needs the
			// CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + result.getUserphonenumber()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Offline, it shows the cached copy or else the error panel. Online, it sends a GET request. A
	 * failed request falls back to the cache the same way, and a successful one with status 200 is
	 * shown and then written to the cache.
	 */
	public void getNetWokeData() {
		// Every path below dismisses this dialog: at once when offline, or in either response
		// callback.
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("richengid", richengid);
		// The cache key is the MD5 of the URL joined with the parameters, so each schedule id has
		// its own entry.
		if (!AppInit.getContext().isNetworkAvailable(this)) {
			loadingDialog.dismiss();
			if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie(
					"http://www.schedule.example/R2houtai/richeng/richengInfo", params)))) {
				scrollview.setVisibility(View.VISIBLE);
				ll_net_state.setVisibility(View.GONE);
				String cachebyJson = CaCheManager.getCachebyJson(Util
						.md5(HttpUtil.PinJie("http://www.schedule.example/R2houtai/richeng/richengInfo", params)));
				// The cached text goes through the same parser as a live response, with a fixed
				// status of 200 and no headers.
				scheduleDetailsRoot = (ScheduleDetailsRoot) NetDateUtil.onSuccess(200, null,
						cachebyJson, this, ScheduleDetailsRoot.class);
				if (scheduleDetailsRoot != null) {
					initData(scheduleDetailsRoot);
				}
			} else {
				// With no cache the content is hidden and ll_net_state is shown; tapping it calls
				// this method again.
				scrollview.setVisibility(View.GONE);
				ll_net_state.setVisibility(View.VISIBLE);
			}
		} else {
			HttpUtil.get("http://www.schedule.example/R2houtai/richeng/richengInfo", params,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// A failed request is handled like the offline case: show the cached
							// copy if there is one, otherwise the retry panel.
							loadingDialog.dismiss();
							if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie(
									"http://www.schedule.example/R2houtai/richeng/richengInfo", params)))) {
								scrollview.setVisibility(View.VISIBLE);
								ll_net_state.setVisibility(View.GONE);
								String cachebyJson = CaCheManager
										.getCachebyJson(Util
												.md5(HttpUtil
														.PinJie(
																"http://www.schedule.example/R2houtai/richeng/richengInfo",
																params)));
								scheduleDetailsRoot = (ScheduleDetailsRoot) NetDateUtil.onSuccess(
										200, null, cachebyJson, ScheduleDetailsActivity.this,
										ScheduleDetailsRoot.class);
								if (scheduleDetailsRoot != null) {
									initData(scheduleDetailsRoot);
								}
							} else {
								scrollview.setVisibility(View.GONE);
								ll_net_state.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							loadingDialog.dismiss();
							scheduleDetailsRoot = (ScheduleDetailsRoot) NetDateUtil.onSuccess(
									statusCode, headers, responseString,
									ScheduleDetailsActivity.this,
									ScheduleDetailsRoot.class);
							// The content is shown before the status is checked, so a non-200
							// response or a failed parse leaves the previous views on screen.
							ll_net_state.setVisibility(View.GONE);
							scrollview.setVisibility(View.VISIBLE);
							// Only 200 responses are drawn and cached. The cache entry is updated
							// when the key exists and saved otherwise, so each key has a single
							// entry.
							if (statusCode == 200) {
								if (scheduleDetailsRoot != null) {
									initData(scheduleDetailsRoot);
								}
								if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie(
										"http://www.schedule.example/R2houtai/richeng/richengInfo", params)))) {
									CaCheManager.UpdateCachebyUrl(Util
											.md5(HttpUtil.PinJie(
													"http://www.schedule.example/R2houtai/richeng/richengInfo",
													params)), responseString);
								} else {
									CaCheManager.saveCaChe(
											Util.md5(HttpUtil.PinJie(
													"http://www.schedule.example/R2houtai/richeng/richengInfo",
													params)), responseString);
								}
							}

						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the analytics page event that onCreate opened under the same name.
		TCAgent.onPageEnd(this, "日程详情");
	}
}
