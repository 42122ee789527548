/*
 * Shows the user's points screen: a header with the score, a rule icon and two tabs (points tasks
 * and points exchange), all inside a pull-to-refresh scroll view. onCreate sets up the title bar,
 * and initViews builds the tabs and pager and then makes the first loadData call. loadData posts
 * to the score task-list endpoint and uses the isRefash flag so that only one request runs at a
 * time. A successful response replaces the task list and the score text. Pull-to-refresh and an
 * "addScoreFlag" EventBus event both call loadData again, and scrolling moves the tab bar between
 * two containers so it stays pinned past a threshold.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XScrollView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.ResumeAdapter;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.InteTaskListInfo;
import com.dorraria.r2.fragment.ExchangeFragment;
import com.dorraria.r2.fragment.IntegralTaskFragment;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyViewPager;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

public class MyScoreActivity extends CommonActivity implements XScrollView.XScrollViewChangeListener, XScrollView.IXScrollViewListener {
	/**
	 * Inflated activity_my_score content; it is placed inside xscroll through setView, not added
	 * to the content view directly.
	 */
	private View view;
	
	private TextView scoreText;// 我的积分
	
	private ImageView ruleImage;// 积分规则

	private RelativeLayout rlayout;
	/**
	 * search01 comes from the outer scroll layout and search02 from the header; onScrollChanged
	 * moves mTabLayout between these two.
	 */
	private LinearLayout search01;
	private LinearLayout search02;
	
	private TabLayout mTabLayout;
	private MyViewPager viewPager;
	
    private IntegralTaskFragment taskFragment;
    private ExchangeFragment recordFragment;
	private ArrayList<Fragment> list_fragments;
	private ArrayList<String> list_titles;
	private ResumeAdapter resumeAdapter;
	private XScrollView xscroll;
	
	private DataLoadingDialog dialog;
	/**
	 * Replaced wholesale on each successful load: cleared first, then refilled from the response
	 * list.
	 */
	private LinkedList<InteTaskListInfo.DataBean.ResultBean.ListBean> inteTaskInfos;
	/**
	 * True while a score request is running; cleared in onFinish after success or failure.
	 */
	private boolean isRefash = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is MATCH_PARENT, so v2 fills the content container in both dimensions.
		ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(-1, -1);
		view = LayoutInflater.from(this).inflate(R.layout.activity_my_score, null);
		// Lets onEvent receive CommonEvent posts; onDestroy unregisters.
		EventBus.getDefault().register(this);
		super.getTitleView().setText("我的积分");
		super.getTitleView().setTextColor(getResources().getColor(R.color.common_write));
		super.getOptionLayout().setVisibility(View.VISIBLE);
		super.getBtn_option().setText("积分记录");
		// a tap on the label goes on to option_layout, which opens the records
		super.getBtn_option().setClickable(false);
		super.getRecordText().setTextColor(getResources().getColor(R.color.common_write));
		super.getTitleLayout().setBackgroundResource(R.mipmap.score_bg1);
		super.getBackImg().setVisibility(View.GONE);
		super.getWriteBack().setVisibility(View.VISIBLE);
		super.getLineView().setVisibility(View.GONE);
		// Needs the inflated view's children and also starts the first data load.
		initViews(view);
		View v2 = LayoutInflater.from(this).inflate(R.layout.layout_ch_resume_base, null);

		search01 = (LinearLayout) v2.findViewById(R.id.search01);
		xscroll = (XScrollView) v2.findViewById(R.id.xscroll);
		xscroll.setPullRefreshEnable(true);
		// Pull-up loading is enabled but onLoadMore has an empty body, and auto-load is off.
		xscroll.setPullLoadEnable(true);
		xscroll.setAutoLoadEnable(false);
		xscroll.setIXScrollViewListener(this);
		xscroll.setXScrollViewChangeListener(this);
		// The refresh header starts out showing the time from DateUtil.getTime.
		xscroll.setRefreshTime(DateUtil.getTime());
		xscroll.setVerticalScrollBarEnabled(false);
		xscroll.setView(view);
		// Paired with onPageEnd in onDestroy under the same page name.
		TCAgent.onPageStart(this, "我的积分"); 
		setImmerseLayout(findViewById(R.id.titlebar));
		super.getContentView().addView(v2, lay);
	}

	private void initViews(View view) {
		dialog = new DataLoadingDialog(this);
		inteTaskInfos = new LinkedList<>();
		// The title-bar option area, not the label button, opens MyRecordActivity with 0.
		super.getOptionLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyRecordActivity.open(MyScoreActivity.this, 0);
			}
		});

		scoreText = (TextView) view.findViewById(R.id.score_text);
		ruleImage = (ImageView) view.findViewById(R.id.rule_img);
		mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		viewPager = (MyViewPager) view.findViewById(R.id.viewpager);
		rlayout = (RelativeLayout) view.findViewById(R.id.rl_head);
		search02 = (LinearLayout) view.findViewById(R.id.search02);
		list_fragments = new ArrayList<>();
		list_titles = new ArrayList<>();
		taskFragment = new IntegralTaskFragment();
		recordFragment = new ExchangeFragment();
		
		// Index order must match list_titles (0 = tasks, 1 = exchange); onPageSelected relies on
		// position 0 being the task tab.
		list_fragments.add(0, taskFragment);
		list_fragments.add(1, recordFragment);
		
		list_titles = new ArrayList<>();
		list_titles.add("积分任务");
		list_titles.add("积分兑换");
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		viewPager.setOffscreenPageLimit(0);
		mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(0)));
		mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(1)));
		resumeAdapter = new ResumeAdapter(getSupportFragmentManager(), list_fragments, list_titles);
		
		if (resumeAdapter != null) {
		}
		viewPager.setAdapter(resumeAdapter);
		// After this call the tab strip follows the adapter's pages and titles.
		mTabLayout.setupWithViewPager(viewPager);
		
		// 设置viewPager页面切换监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any page other than the task tab passes the displayed score text to the exchange
				// fragment and turns pull-refresh off. For example, selecting tab 1 while "120" is
				// shown gives recordFragment "120". Returning to tab 0 turns refresh back on.
				if(0 != position){
					recordFragment.setScouce(scoreText.getText().toString()); 
					xscroll.setPullRefreshEnable(false);
				}else{
					xscroll.setPullRefreshEnable(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		rlayout.setFocusable(true);
		rlayout.setFocusableInTouchMode(true);
		rlayout.requestFocus();

		/**
		 * 积分规则监听
		 */
		ruleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntegralRuleActivity.open(MyScoreActivity.this);
			}
		});
		// A separate record entry in the header opens IntegralRecordActivity with 0.
		view.findViewById(R.id.tv_integral_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntegralRecordActivity.open(MyScoreActivity.this, 0);
			}
		});
		loadData();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	public void loadData(){
		// A call made while a request is running is dropped, so the initial load, pull-refresh and
		// event reloads never overlap.
		if(!isRefash){
			isRefash = true;
			RequestParams params = new RequestParams();
			HttpUtil.post("http://app.example/R2Score/score/getScoreWorkList", params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					dialog.dismiss();
					Util.showToastSHORT("网络请求失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					dialog.dismiss();
					if (statusCode == 200) {
						// The body is parsed only if its text contains "200" somewhere. Otherwise
						// nothing changes apart from the onFinish steps.
						if (responseString.contains("200")) {
							Gson gson = new Gson();
							InteTaskListInfo mInteTaskListInfo = gson.fromJson(responseString, InteTaskListInfo.class);
							if ((mInteTaskListInfo != null) && (mInteTaskListInfo.getData() != null)){
								inteTaskInfos.clear();
								inteTaskInfos.addAll(mInteTaskListInfo.getData().getResult().getList());
								// A response without a score keeps the previously shown value.
								if (mInteTaskListInfo.getData().getResult().getScore() != null){
									scoreText.setText(mInteTaskListInfo.getData().getResult().getScore().toString().trim());
								}
							}
						}
					}
				}

				// onFinish runs after both success and failure. It unlocks loadData and ends the
				// pull-refresh animation.
				@Override public void onFinish() {
					isRefash = false;
					xscroll.stopRefresh();
				}
			});
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The threshold is 100dp converted to pixels, e.g. 300px at 3x density. At or past it the
		// tab bar sits in search01 outside the scrolling header; below it the tab bar goes back
		// into search02. The parent checks make repeated scroll events no-ops.
		if(t >= Util.dip2px(100.0F)){
			if (mTabLayout.getParent() != search01) {
				search02.removeView(mTabLayout);
				search01.addView(mTabLayout);
			}
		}else{
			if (mTabLayout.getParent() != search02) {
				search01.removeView(mTabLayout);
				search02.addView(mTabLayout);
			}
		}
	}

	/**
	 * eventbus 刷新积分
	 * @param commonEvent
	 */
	public void onEvent(CommonEvent commonEvent) {
 		// Only the "addScoreFlag" message triggers a reload; other messages are ignored.
 		if (commonEvent.getMsg().equals("addScoreFlag")) {
			loadData();
		}
 	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		TCAgent.onPageEnd(this, "我的积分"); 
	}
}
