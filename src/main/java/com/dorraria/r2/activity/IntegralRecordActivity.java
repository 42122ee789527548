/*
 * Shows integral records on two tabs, income and exchange, with each page a fragment inside a
 * MyViewPager. open() starts the screen with a tabId extra that picks the first page. onCreate
 * sets the title and inflates the layout into the content area provided by CommonActivity, then
 * initViews builds the fragments and titles, sets up the adapter and links the tabs to the pager.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.markmao.pulltorefresh.widget.XListView;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.ResumeAdapter;
import com.dorraria.r2.fragment.ExchangeRecordFragment;
import com.dorraria.r2.fragment.IntegralRecordFragment;
import com.dorraria.r2.view.MyViewPager;

import java.util.ArrayList;

/**
 * @dec 积分记录，积分收入和积分兑换
 */
public class IntegralRecordActivity extends CommonActivity {

    private TabLayout mTabLayout;
    private MyViewPager viewPager;
    private IntegralRecordFragment mIntegralRecordFragment;//积分收入
    private ExchangeRecordFragment mExchangeRecordFragment;//积分兑换
    private XListView mListView;
    private ArrayList<String> list_titles;
    private ArrayList<Fragment> list_fragments;
    private ResumeAdapter resumeAdapter;

    /**
     * tabId picks the first page: 0 is income and 1 is exchange.
     */
    public static void open(final Context context,int tabId) {
        Intent intent = new Intent(context, IntegralRecordActivity.class);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.getTitleView().setText(R.string.title_inte_record);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_integral_record, null);
        // The inflated layout fills the base class's content container at full width and height.
        super.getContentView().addView(view, params);

        initViews(view);
    }

    private void initViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (MyViewPager) view.findViewById(R.id.inte_record_viewpager);

        list_fragments = new ArrayList<Fragment>();
        list_titles = new ArrayList<String>();

        mIntegralRecordFragment = new IntegralRecordFragment();
        mExchangeRecordFragment = new ExchangeRecordFragment();

        // Fragments and titles are kept in the same order, income at 0 and exchange at 1, and this
        // is the same numbering tabId uses.
        list_fragments.add(0, mIntegralRecordFragment);
        list_fragments.add(1, mExchangeRecordFragment);

        list_titles = new ArrayList<String>();
        list_titles.add("积分收入");
        list_titles.add("积分兑换");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setOffscreenPageLimit(0);
        mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(1)));
        // The adapter receives both lists and the support fragment manager, which holds the two
        // pages.
        resumeAdapter = new ResumeAdapter(getSupportFragmentManager(), list_fragments, list_titles);
        if (resumeAdapter != null) {
        }
        viewPager.setAdapter(resumeAdapter);
        // Links tab selection and page swipes both ways.
        mTabLayout.setupWithViewPager(viewPager);
        // With no tabId extra, the default 0 opens the income tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("tabId", 0));
        // The callbacks are empty, so page changes trigger nothing beyond the tab sync set up
        // above.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
