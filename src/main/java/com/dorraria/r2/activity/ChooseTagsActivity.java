/*
 * Lets the user pick one or more category tags from stored system values and hands them back to
 * the screen that opened it. onCreate reads the earlier selection ("array") from the saved state
 * or the launching intent, along with dataFlag and codeNum. initView then wires the tag layout and
 * fills it with Chinese or English labels, chosen by dataFlag. The selection listener keeps
 * selectTag and array in step with the checked positions. Confirm returns selectTag as the
 * "result" extra, and array is saved across recreation so the same tags can be shown checked
 * again.
 */
package com.dorraria.r2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhl.library.FlowTagsLayout;
import com.hhl.library.OnTagsSelectListener;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.TagAdapter;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 职位类别选择Activity
 * <p>
 * 
 */
public class ChooseTagsActivity extends BaseActivity implements View.OnClickListener, FlowTagsLayout.OnclickSelectCallback {

	private LinearLayout backLayout;
	private TextView confirmText;
	private TextView titleText;
	private FlowTagsLayout industryFlowLayout;
	private TagAdapter<String> mMobileTagAdapter;
	/**
	 * Labels currently checked, rebuilt on every selection change; this is what confirm returns
	 * and what both empty-selection prompts test.
	 */
	ArrayList<String> selectTag = new ArrayList<String>();
	List<String> dataSource = new ArrayList<String>();
	private SystemValueRoot systemValueRoot;
	private Bundle extras;
	private String dataFlag;
	private TextView tv_edit;
	private LinearLayout tv_cancel;

	/**
	 * Selection to show as checked: it comes from the intent or saved state, and after each change
	 * it is replaced by a copy of selectTag, so saving it keeps the latest choice.
	 */
	private ArrayList<String> array;

	/**
	 * Used as the result code in setResult rather than as a request code, so the caller tells
	 * results apart by this value.
	 */
	private int codeNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_tags);
		// A fresh launch takes the preselection from the intent; after recreation the saved bundle
		// is used, so changes made before recreation are kept.
		if (savedInstanceState == null) {
			array = getIntent().getStringArrayListExtra("array");
		} else {
			array = savedInstanceState.getStringArrayList("array");
		}
		// The activity expects to be started with extras carrying dataFlag and codeNum;
		// getExtras() is dereferenced directly.
		dataFlag = this.getIntent().getExtras().getString("dataFlag");
		codeNum = this.getIntent().getExtras().getInt("codeNum");
		initView();
		TCAgent.onPageStart(this, "标签");
	}

	private void initView() {
		backLayout = (LinearLayout) findViewById(R.id.cancel_layout);
		confirmText = (TextView) findViewById(R.id.tv_confirm);
		titleText = (TextView) findViewById(R.id.tv_title);
		industryFlowLayout = (FlowTagsLayout) findViewById(R.id.industry_flow_layout);
		confirmText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		mMobileTagAdapter = new TagAdapter<String>(this);
		industryFlowLayout.setTagCheckedMode(2);
		industryFlowLayout.setAdapter(mMobileTagAdapter);
		industryFlowLayout.setOnclickSelectCallback(this);
		industryFlowLayout.setOnTagSelectListener(new OnTagsSelectListener() {

			@Override
			public void onItemSelect(FlowTagsLayout parent, List<Integer> selectedList) {
				// An empty list clears selectTag; a non-empty list replaces it wholesale with
				// labels looked up by position in the adapter, so the order follows selectedList.
				if (selectedList.size() == 0) {
					selectTag.clear();
				}
				if (selectedList != null && selectedList.size() > 0) {
					selectTag.clear();
					for (int i : selectedList) {
						selectTag.add((String) parent.getAdapter().getItem(i));
					}
				}
				// A copy, so clearing selectTag later does not change what array holds.
				array = new ArrayList<String>(selectTag);
			}
		});
		SystemDBManager systemDBManager = new SystemDBManager(this);
		try {
			// If the stored system values fail to parse, systemValueRoot stays null, no tags
			// are loaded and a prompt says so.
			systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(systemDBManager.getSystemValue(), SystemValueRoot.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (systemValueRoot != null) {
			initInfoData();
		} else {
			CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
			// Only "ChResumeDataFlag" gets the Chinese prompt; any other dataFlag, including null,
			// gets the English one.
			if ("ChResumeDataFlag".equals(dataFlag)) {
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("标签数据加载失败，请稍后重试。");
				ibuilder.setPositiveButton(R.string.confirm, null);
			} else {
				ibuilder.setTitle(R.string.prompt_en);
				ibuilder.setMessage("Failed to load the tags, please try again later");
				ibuilder.setPositiveButton(R.string.confirm_en, null);
			}
			ibuilder.create().show();
		}
		// Runs after initInfoData has filled the adapter; when loading failed it still runs,
		// against an empty adapter.
		if (array != null) {
			industryFlowLayout.setSelectShow(array);
		}
	}

	private void initInfoData() {

		// Each Category carries both labels: getValue feeds the Chinese list, getParme the English
		// one. Any other dataFlag leaves dataSource empty and keeps the layout's own title texts.
		List<SystemValueRoot.Category> category = systemValueRoot.getData().getResult().getCategory();

		if ("ChResumeDataFlag".equals(dataFlag)) {
			titleText.setText("行业标签");
			confirmText.setText("确定");
			dataSource.clear();
			for (int i = 0; i < category.size(); i++) {
				dataSource.add(category.get(i).getValue());
			}
		}
		if ("EnResumeDataFlag".equals(dataFlag)) {
			titleText.setText("Master in");
			confirmText.setText("Confirm");
			dataSource.clear();
			for (int i = 0; i < category.size(); i++) {
				dataSource.add(category.get(i).getParme());
			}
		}
		mMobileTagAdapter.onlyAddAll(dataSource);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores array, not selectTag; it can be null if no preselection was passed and nothing
		// was selected.
		outState.putStringArrayList("array", array);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataSource.clear();
		// Closes the page that onCreate opened with TCAgent.onPageStart under the same name.
		TCAgent.onPageEnd(this, "标签");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_layout:
			this.finish();
			break;
		case R.id.tv_confirm:
			// An empty selection blocks confirm with a prompt in the language given by dataFlag;
			// otherwise selectTag goes back under "result" and the screen closes.
			if (selectTag.size() <= 0) {
				CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
				if ("ChResumeDataFlag".equals(dataFlag)) {
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("至少选择一个标签");
					ibuilder.setPositiveButton(R.string.confirm, null);
				} else {
					ibuilder.setTitle(R.string.prompt_en);
					ibuilder.setMessage("Select the least one tag");
					ibuilder.setPositiveButton(R.string.confirm_en, null);
				}
				ibuilder.create().show();
			} else {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("result", selectTag);
				setResult(codeNum, intent);
				finish();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void OnCallBack() {

		// Called from FlowTagsLayout; it only warns, with a Chinese-only prompt, when nothing is
		// selected, and does nothing otherwise.
		if (selectTag.size() <= 0) {
			CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("至少选择一个标签");
			ibuilder.setPositiveButton(R.string.confirm, null);
			ibuilder.create().show();
		}

	}

}
