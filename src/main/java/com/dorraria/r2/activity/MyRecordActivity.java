/*
 * Shows the points-record screen as ViewPager pages with a tab indicator. The content is inflated
 * into the frame provided by CommonActivity. The page to open first comes from the "tabId" extra.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.MyRecordPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 积分记录
 */
public class MyRecordActivity extends CommonActivity {
	private TabPageIndicator mTab;

	/**
	 * Puts the index of the page to open first under "tabId".
	 */
	public static void open(Context context, int tabId) {
		Intent intent = new Intent(context, MyRecordActivity.class);
		intent.putExtra("tabId", tabId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText(R.string.title_inte_record);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Inflated without a parent, so the explicit MATCH_PARENT params below set its size in the
		// content frame.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_myrecord, null);
		super.getContentView().addView(view, params);
		initViews(view);
		TCAgent.onPageStart(this, "积分记录");
	}

	private void initViews(View view) {
		MyRecordPagerAdapter mAdapter = new MyRecordPagerAdapter(
				getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager_my_record);
		pager.setAdapter(mAdapter);

		mTab = (TabPageIndicator) findViewById(R.id.tab_indicator);
		mTab.setViewPager(pager);
		// Falls back to page 0 when no "tabId" is given; setCurrentItem then selects that page.
		int index = getIntent().getIntExtra("tabId", 0);
		pager.setCurrentItem(index);
	}

	@Override
	protected void onDestroy() {
		// Ends the analytics page started in onCreate.
		super.onDestroy();
		TCAgent.onPageEnd(this, "积分记录");
	}

}
