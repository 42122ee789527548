/*
 * Lets the user pick tags from the categories cached in the local database and returns them to the
 * caller with result code 10086. onCreate restores the preselection and the current pick, builds
 * and fills the tag layout, then marks the preselected labels. The select listener keeps selectTag
 * and array in step with the layout, and onSaveInstanceState writes both. It reads no flag from
 * the intent, so the tags are always filled when parsing succeeds.
 */
package com.dorraria.r2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.TagAdapter;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseTagActivity extends BaseActivity implements
        View.OnClickListener, FlowTagLayout.OnclickSelectCallback {


    private FlowTagLayout mMobileFlowTagLayout;
    private LinearLayout tv_cancel;
    private TextView tv_edit;
    private TagAdapter<String> mMobileTagAdapter;
    private SystemValueRoot systemValueRoot;
    private ArrayList<String> array;

    private Bundle extras;

    /**
     * Labels of the selected tags, replaced as a whole on each select event and returned on
     * confirm.
     */
    ArrayList<String> selectTag = new ArrayList<>();
    ArrayList<Integer> selectInt = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_tag);
        // A recreated screen restores both lists; selectTag is replaced only when a saved list
        // exists, otherwise the empty list made at construction remains.
        if (savedInstanceState == null) {
            array = getIntent().getStringArrayListExtra("array");
        } else {
            array = savedInstanceState.getStringArrayList("array");
            ArrayList<String> savedTags = savedInstanceState.getStringArrayList("selectTag");
            if (savedTags != null) {
                selectTag = savedTags;
            }
        }

        mMobileFlowTagLayout = (FlowTagLayout) findViewById(R.id.mobile_flow_layout);
        tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
        tv_edit = (TextView) findViewById(R.id.tv_edit);


        mMobileTagAdapter = new TagAdapter<String>(this);

        mMobileFlowTagLayout.setTagCheckedMode(2);
        mMobileFlowTagLayout.setAdapter(mMobileTagAdapter);
        mMobileFlowTagLayout.setOnclickSelectCallback(this);
        // selectedList holds adapter positions, which are mapped to labels through the adapter;
        // array gets a separate copy, so the next clear of selectTag does not empty it.
        mMobileFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                L.e("----", "yes--");
                if (selectedList.size() == 0) {
                    selectTag.clear();
                }
                if (selectedList != null && selectedList.size() > 0) {
                    selectTag.clear();
                    for (int i : selectedList) {
                        selectTag.add((String) parent.getAdapter().getItem(i));
                    }

                }
                array = new ArrayList<>(selectTag);

            }
        });


        tv_cancel.setOnClickListener(this);
        tv_edit.setOnClickListener(this);


        SystemDBManager systemDBManager = new SystemDBManager(this);
        try {
            systemValueRoot = HttpJsonParser.getResponse(
                    systemDBManager.getSystemValue(), SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the cached system values fail to parse, systemValueRoot stays null, the layout has no
        // tags and a prompt says so.
        if (systemValueRoot != null) {
            initMobileData();
        } else {
            CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
            ibuilder.setTitle(R.string.prompt);
            ibuilder.setMessage("标签数据加载失败，请稍后重试。");
            ibuilder.setPositiveButton(R.string.confirm, null);
            ibuilder.create().show();
        }

        if (array != null) {		//	如果array有值---taglayout 添加标签显示的应该是带背景色的，并且提前已经选中了
            // An empty list is skipped as well as null; this runs after initMobileData, so the
            // labels can be matched to tags already in the adapter.
            if (array.size() > 0) {
                mMobileFlowTagLayout.setSelectShow(array);
            }
        }


        TCAgent.onPageStart(this, "标签");
    }




    /**
     * Builds a new list on each call from each category's getValue, where the industry picker
     * shows getParme instead.
     */
    private void initMobileData() {
        List<String> dataSource = new ArrayList<>();

        List<SystemValueRoot.Category> category = systemValueRoot.getData().getResult().getCategory();
        for (int i = 0; i < category.size(); i++) {
            dataSource.add(category.get(i).getValue());
        }

        mMobileTagAdapter.onlyAddAll(dataSource);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current selection is saved, so a recreated screen keeps the user's choice.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("array", array);
        outState.putStringArrayList("selectTag", selectTag);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_edit:
                // With no tag selected, a prompt is shown and the screen stays open; any non-empty
                // selection is returned, because onClick applies no upper limit of its own.
                if (selectTag.size() <= 0) {

                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(
                            this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("那啥，您至少得选择一个标签哈。");
                    ibuilder.setPositiveButton(R.string.confirm, null);
                    ibuilder.create().show();
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("result", selectTag);
                    // 10086 is a fixed result code that the caller must match.
                    setResult(10086, intent);
                    finish();
                }
                break;

        }
    }

    /**
     * Called by the FlowTagLayout through the callback registered in onCreate; it only shows a
     * prompt whose message states a five-tag limit, and it leaves the selection unchanged.
     */
    @Override
    public void OnCallBack() {
        CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(R.string.prompt);
        ibuilder.setMessage("最多只能选择五个标签");
        ibuilder.setPositiveButton(R.string.confirm, null);
        ibuilder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracking begun in onCreate under the same page name.
        TCAgent.onPageEnd(this, "标签");
    }
}
