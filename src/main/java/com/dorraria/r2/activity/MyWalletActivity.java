/*
 * Shows the wallet screen with two tabs, unreceived and received coins, backed by NoHaveFragment
 * and HaveFragment through a WalletAdapter. onCreate sets the title and a "统计" option that opens
 * StatisticsActivity, adds the inflated content to the base container, and then calls initViews to
 * connect the tabs to the pager. onResume tells the adapter to refresh its pages each time the
 * screen returns.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.WalletAdapter;
import com.dorraria.r2.fragment.HaveFragment;
import com.dorraria.r2.fragment.NoHaveFragment;
import com.dorraria.r2.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletActivity extends CommonActivity {

    public static final String TAG = MyWalletActivity.class.getSimpleName();
    private HaveFragment haveFragment;//已收币
    private NoHaveFragment noHaveFragment;//未收币
    private ArrayList<Fragment> list_fragments;
    private List<String> list_titles;
    private WalletAdapter walletAdapter;
    private TabLayout mTabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("我的钱包");
        super.getBtn_option().setText("统计");
        TCAgent.onPageStart(this, "我的钱包");
        getBtn_option().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivity(MyWalletActivity.this, StatisticsActivity.class, -1);
            }
        });
        ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(-1, -1);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_wallet, null);
        super.getContentView().addView(view, lay);
        initViews(view);
    }

    private void initViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        haveFragment = new HaveFragment();
        noHaveFragment = new NoHaveFragment();

        list_fragments = new ArrayList<Fragment>();
        // Order defines the pages: position 0 is unreceived, position 1 is received; list_titles
        // must keep the same order.
        list_fragments.add(noHaveFragment);
        list_fragments.add(haveFragment);
        list_titles = new ArrayList<>();
        list_titles.add("未收");
        list_titles.add("已收");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The first tab is added already selected.
        mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(1)));

        walletAdapter = new WalletAdapter(getSupportFragmentManager(), list_fragments, list_titles);
        // Hands the adapter the same manager and list that the constructor got.
        walletAdapter.setFragments(getSupportFragmentManager(), list_fragments);
        if (walletAdapter != null) {
            walletAdapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(walletAdapter);
        mTabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after StatisticsActivity closes, so the
        // pages are rebuilt from current data.
        if (walletAdapter != null) {
            walletAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with onPageStart in onCreate under the same page name.
        TCAgent.onPageEnd(this, "我的钱包");

    }
}
