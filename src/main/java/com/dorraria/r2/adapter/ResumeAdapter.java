/*
 * Pages a caller-built list of fragments in a ViewPager, each titled by the string at the same
 * index.
 */
package com.dorraria.r2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 简历、积分等页面的分页适配器：一页一个 Fragment，标题给 TabLayout.setupWithViewPager
 */
public class ResumeAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are kept by reference; titles needs at least as many entries as fragments, since
     * the count follows fragments alone.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public ResumeAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
