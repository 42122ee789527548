/*
 * Shows the partner lists as ViewPager pages with a tab indicator, inside the frame provided by
 * CommonActivity. The starting page comes from the "tabId" extra. The title bar's "添加" button is
 * shown only while page 0 is current, and opens AddPartnerActivity.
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
import com.dorraria.r2.adapter.MyPartnerPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

public class MyPartnerActivity extends CommonActivity {

	private TabPageIndicator mTab;

	public static void open(Context context, int tabId) {
		Intent intent = new Intent(context, MyPartnerActivity.class);
		intent.putExtra("tabId", tabId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText(R.string.title_mine_partner);
		// Made visible here, then initViews sets the final visibility from the starting tab.
		super.getRightLayout().setVisibility(View.VISIBLE);
		super.getRecordText().setVisibility(View.VISIBLE);
		super.getRecordText().setText("添加");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Inflated without a parent, so the root's XML layout params are ignored. The explicit
		// MATCH_PARENT params supply them when the view is added.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_mypartner, null);
		super.getContentView().addView(view, params);
		initViews(view);
		TCAgent.onPageStart(this, "我的搭档");
	}

	private void initViews(View view) {

		MyPartnerPagerAdapter mAdapter = new MyPartnerPagerAdapter(
				getSupportFragmentManager());
		// Declared final so the click listener can read the current page.
		final ViewPager pager = (ViewPager) findViewById(R.id.pager_my_partner);
		pager.setAdapter(mAdapter);

		mTab = (TabPageIndicator) findViewById(R.id.tab_indicator);
		mTab.setViewPager(pager);
		// Defaults to 0, the first page, when the intent has no "tabId".
		final int index = getIntent().getIntExtra("tabId", 0);
		// 只有最佳翻译官时才显示添加按钮
		if (index == 0) {
			super.getRightLayout().setVisibility(View.VISIBLE);
		} else {
			super.getRightLayout().setVisibility(View.GONE);
		}

		// Re-checks the current page on click, so only page 0 opens the add screen.
		super.getRightLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 添加伙伴
				if (pager.getCurrentItem() == 0) {
					AddPartnerActivity.open(MyPartnerActivity.this);
				}
			}
		});
		// Set before the page listener is attached, so onPageSelected does not fire for the
		// starting page. That is why the button visibility is set by hand above.
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 shows the add button and any other page hides it, e.g. switching to page
				// 1 removes it.
				if (arg0 == 0) {
					MyPartnerActivity.super.getRightLayout().setVisibility(View.VISIBLE);
				} else {
					MyPartnerActivity.super.getRightLayout().setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the page-start analytics call in onCreate.
		TCAgent.onPageEnd(this, "我的搭档");
	}

}
