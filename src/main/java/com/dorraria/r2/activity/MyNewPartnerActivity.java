/*
 * Shows the "best" and "blocked" partner lists as two fragments stacked in one container. The
 * radio group switches between them by hiding one and showing the other, and the tab choice is
 * kept in a flag. The add button passes that flag to AddPartnerActivity. The activity also
 * subscribes to the EventBus: refresh messages posted elsewhere make the matching fragment reload
 * its data. Registration in onCreate is undone in onDestroy.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.fragment.BestPartnerFragment;
import com.dorraria.r2.fragment.BlockPartnerFragment;
import com.dorraria.r2.utils.L;

import de.greenrobot.event.EventBus;

public class MyNewPartnerActivity extends FragmentActivity implements
		View.OnClickListener {

	/** 我的伙伴显示fragment的父容器 */
	private FrameLayout mPartnerContainer;
	/** 标记最佳翻译官页面 */
	private BestPartnerFragment mBestPartnerFragment;
	/** 黑名单页面 */
	private BlockPartnerFragment mBlockPartnerFragment;
	/**
	 * Holds "best" or "block" to track the visible tab; onClick forwards it to AddPartnerActivity.
	 * It starts as "best" because initViews first shows the best-partner fragment.
	 */
	private String flag = "best";

	private RadioGroup partnerRadioGroup;
	private RadioButton bestRadioButton;
	private RadioButton blockRadioButton;
	private FrameLayout addLayout;
	private LinearLayout cancelLayout;
	/**
	 * Reused for each setup transaction; each one is committed before the field is reassigned to
	 * the next beginTransaction().
	 */
	private FragmentTransaction fragmentTransaction;

	/**
	 * Starts this screen with the tab index stored under the "tabId" extra.
	 */
	public static void open(Context context, int tabId) {
		Intent intent = new Intent(context, MyNewPartnerActivity.class);
		intent.putExtra("tabId", tabId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynew_partner);
		// Must run before any event is posted, or refresh messages are missed. EventBus finds the
		// onEvent method below by its name, and this registration is removed in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		TCAgent.onPageStart(this,"我的搭档");
	}

	private void initViews() {
		// After the activity is recreated, the fragment manager has already restored the fragments
		// under these tags. Reusing them avoids adding a second copy of each to the container.
		mBestPartnerFragment = (BestPartnerFragment) getSupportFragmentManager()
				.findFragmentByTag(BestPartnerFragment.class.getCanonicalName());
		mBlockPartnerFragment = (BlockPartnerFragment) getSupportFragmentManager()
				.findFragmentByTag(BlockPartnerFragment.class.getCanonicalName());
		// Records whether each instance is new, so only new ones are added below; restored ones
		// are already attached.
		boolean addBest = mBestPartnerFragment == null;
		boolean addBlock = mBlockPartnerFragment == null;
		if (addBest) {
			mBestPartnerFragment = new BestPartnerFragment();
		}
		if (addBlock) {
			mBlockPartnerFragment = new BlockPartnerFragment();
		}

		addLayout = (FrameLayout) findViewById(R.id.add_partner_layout);
		partnerRadioGroup = (RadioGroup) findViewById(R.id.partner_radiogroup);
		bestRadioButton = (RadioButton) findViewById(R.id.best_partner_btn);
		blockRadioButton = (RadioButton) findViewById(R.id.block_partner_btn);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_layout);

		addLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		mPartnerContainer = (FrameLayout) findViewById(R.id.partnercontainer);
		// 切换Fragment
		// 最佳搭档

		// Both fragments are added up front, tagged with their canonical class names, unless they
		// were restored. After this, tab switches only hide and show them.
		if (addBest) {
			// commitAllowingStateLoss does not throw if the state has already been saved. In that
			// case the add can be lost on a later restore.
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.partnercontainer, mBestPartnerFragment,
					mBestPartnerFragment.getClass().getCanonicalName());
			fragmentTransaction.commitAllowingStateLoss();
		}
		// 黑名单
		if (addBlock) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.partnercontainer, mBlockPartnerFragment,
					mBlockPartnerFragment.getClass().getCanonicalName());
			fragmentTransaction.commitAllowingStateLoss();
		}
		// 初始化加载显示Fragment
		fragmentTransaction = getSupportFragmentManager().beginTransaction();

		// The block fragment is hidden and the best one shown, which matches the initial flag
		// value "best". The two steps are committed together in a single transaction.
		fragmentTransaction.hide(mBlockPartnerFragment);

		fragmentTransaction.show(mBestPartnerFragment);
		fragmentTransaction.commitAllowingStateLoss();

		partnerRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case swaps fragment visibility, highlights the chosen button in
						// blue and turns the other grey, so the UI matches flag.
						switch (checkedId) {
						case R.id.best_partner_btn:
							getSupportFragmentManager()
									.beginTransaction()
									.hide(mBlockPartnerFragment)
									.show(mBestPartnerFragment)
									.commitAllowingStateLoss();
							bestRadioButton.setTextColor(getResources()
									.getColor(R.color.r2_blue));
							blockRadioButton.setTextColor(getResources()
									.getColor(R.color.common_333333));
							flag = "best";
							break;
						case R.id.block_partner_btn:
							flag = "block";
							getSupportFragmentManager()
									.beginTransaction()
									.hide(mBestPartnerFragment)
									.show(mBlockPartnerFragment)
									.commitAllowingStateLoss();
							blockRadioButton.setTextColor(getResources()
									.getColor(R.color.r2_blue));
							bestRadioButton.setTextColor(getResources()
									.getColor(R.color.common_333333));
							break;

						default:
							break;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Handles clicks only from the cancel and add layouts wired in initViews.
		switch (v.getId()) {
		case R.id.cancel_layout:
			finish();
			break;
		case R.id.add_partner_layout:
			// 添加伙伴
			AddPartnerActivity.open(this, flag);
			break;

		default:
			break;
		}
	}

	/**
	 * Delivered by EventBus for each posted CommonEvent. Message text is matched exactly, so
	 * "doRefreshBestPartner" reloads only the best list, and any other text is only logged.
	 */
	public void onEvent(CommonEvent commonEvent) {
		// 接收广播数据
		L.v("广播接收数据----", commonEvent.getMsg());
		if (commonEvent.getMsg().equals("doRefreshBestPartner")) {
			mBestPartnerFragment.getPartnerData();
		}
		if (commonEvent.getMsg().equals("doRefreshBlockPartner")) {
			mBlockPartnerFragment.getPartnerData();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching a destroyed activity and its fragments.
		EventBus.getDefault().unregister(this);
		TCAgent.onPageEnd(this,"我的搭档");
	}

}
