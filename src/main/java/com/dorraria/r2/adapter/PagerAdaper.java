/*
 * Supplies a ViewPager with fragments from a replaceable list and builds tab views with three
 * fixed titles. getItemPosition reports every page as gone, so after setFragments or
 * notifyDataSetChanged the pager drops its pages and asks getItem for them again.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorraria.r2.R;

import java.util.ArrayList;

/**
 * Implementation of FragmentPagerAdapter that
 * returns a fragment corresponding to one of the tabs.
 */
public class PagerAdaper extends FragmentPagerAdapter {
    private Context                 mContext;
    private ArrayList<Fragment>     list_fragment;

    /**
     * Tab titles by position; getTabView throws ArrayIndexOutOfBoundsException for a position of 3
     * or more.
     */
    private static final String[] mTitles = new String[] {
            "Experience", "Educational", "Personal"};

    public PagerAdaper(FragmentManager fm, Context context,ArrayList<Fragment> list_fragment) {
        super(fm);
        mContext = context;
        this.list_fragment = list_fragment;
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the pager destroy and re-create every page on each data change
        // instead of keeping the old fragments.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }


    public View getTabView(int position, boolean isSelected) {

        // Inflated with no parent, so layout params from the root of table_title are not applied;
        // unselected tabs keep the layout's text colour.
        View v = LayoutInflater.from(mContext).inflate(R.layout.table_title, null);
        TextView tv_tab = (TextView) v.findViewById(R.id.tv);
        tv_tab.setText(mTitles[position]);
        if (isSelected){
            tv_tab.setTextColor(mContext.getResources().getColor(R.color.r2_blue));
        }
        return v;
    }

    public void setFragments(FragmentManager fm, ArrayList<Fragment> fragments) {
        // The old fragments are removed and the transaction executed at once; otherwise
        // FragmentPagerAdapter would find them by their tags and show them in place of the new
        // list.
        if (list_fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : list_fragment) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        list_fragment = fragments;
        notifyDataSetChanged();
    }


}
