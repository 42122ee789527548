/*
 * Provides the points record pages to a ViewPager, one MyRecordFragment per tab.
 */
package com.dorraria.r2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorraria.r2.fragment.MyRecordFragment;

/**
 * 积分记录的分页适配器：积分收入（statusFlag "0"）和积分兑换（statusFlag "1"），标题给 TabPageIndicator
 */
public class MyRecordPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"积分收入", "积分兑换"};

    public MyRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position becomes the fragment's flag as text: position 1 gives "1", the exchange
        // page; page order must match TITLES.
        return MyRecordFragment.newInstance(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
