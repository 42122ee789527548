/*
 * Supplies the two pages of the partner screen to a ViewPager, with tab titles from TITLES.
 */
package com.dorraria.r2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorraria.r2.fragment.BestPartnerFragment;
import com.dorraria.r2.fragment.BlockPartnerFragment;

/**
 * 我的搭档分页：第一页最佳搭档，第二页黑名单（标题给 TabPageIndicator）
 */
public class MyPartnerPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"最佳搭档", "黑名单"};

    public MyPartnerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the blacklist page; the pager asks only for 0 and 1,
        // since the count is the title count.
        if (position == 0) {
            return new BestPartnerFragment();
        }
        return new BlockPartnerFragment();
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
