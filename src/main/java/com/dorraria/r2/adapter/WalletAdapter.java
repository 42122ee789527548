/*
 * Feeds a ViewPager from a fragment list and a title list that run in parallel. getItem and
 * getCount read the fragments, and getPageTitle reads the title at the same index. setFragments
 * swaps the page list at run time: it first removes from the FragmentManager any added fragment
 * the new list lacks, then notifies the pager.
 */
package com.dorraria.r2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包的分页适配器：未收、已收两页，标题给 TabLayout.setupWithViewPager
 */
public class WalletAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public WalletAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * 换一组页面：旧的页面里不在新列表中的从 FragmentManager 移除
     */
    public void setFragments(FragmentManager fm, ArrayList<Fragment> fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : this.fragments) {
            if (!fragments.contains(f) && f.isAdded()) {
                ft.remove(f);
            }
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state; the removal is then not kept in that saved state.
        ft.commitAllowingStateLoss();
        this.fragments = fragments;
        notifyDataSetChanged();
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
        // titles is indexed like fragments, so it must be at least as long, or this throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
