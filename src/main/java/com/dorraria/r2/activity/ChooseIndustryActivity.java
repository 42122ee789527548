/*
 * Lets the user pick industry tags from category data cached in the local database and returns the
 * pick to the caller as an activity result. onCreate restores the earlier pick, reads the launch
 * flag and the result code, and builds the tag layout. The select listener keeps selectTag and
 * array in step with the layout, and onClick checks the count before returning. The tags and the
 * English title are filled only when dataFlag is "EnWorkFlag" or "EnEditWorkFlag".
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
import com.dorraria.r2.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseIndustryActivity extends BaseActivity implements View.OnClickListener,FlowTagLayout.OnclickSelectCallback{

    private FlowTagLayout industryFlowLayout;
    private LinearLayout backLayout;
    private TextView confirmText;
    private TextView titleText;
    private Bundle extras;
    private LinearLayout tv_cancel;
    private TextView tv_edit;
    private TagAdapter<String> mMobileTagAdapter;
    private SystemValueRoot systemValueRoot;
    /**
     * Labels of the tags now selected, rebuilt from scratch on every select event; this is the
     * list returned on confirm.
     */
    ArrayList<String> selectTag = new ArrayList<>();


    /**
     * Copy of the selection, used to preselect tags when the screen opens and saved across
     * recreation; it comes from the "array" intent extra or from the saved state.
     */
    private ArrayList<String> array;

    private String dataFlag;

    /**
     * Sent back as the result code of setResult, so the caller decides its value.
     */
    private int codeNum;


    List<String> dataSource = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_industry);
        // A fresh launch takes the preselection from the intent, while a recreated screen takes
        // the copy written by onSaveInstanceState.
        if (savedInstanceState == null) {
            array = getIntent().getStringArrayListExtra("array");
        } else {
            array = savedInstanceState.getStringArrayList("array");
        }

        // getExtras() is used without a null check, so the launching intent must carry extras or
        // this throws a NullPointerException.
        dataFlag = getIntent().getExtras().getString("dataFlag");
        codeNum = getIntent().getExtras().getInt("codeNum");

        initView();

        // Paired with onPageEnd in onDestroy under the same page name.
        TCAgent.onPageStart(this,"主攻行业");
    }

    private void initView(){
        backLayout = (LinearLayout) findViewById(R.id.cancel_layout);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        titleText = (TextView) findViewById(R.id.tv_title);
        industryFlowLayout = (FlowTagLayout)findViewById(R.id.industry_flow_layout);

        confirmText.setOnClickListener(this);
        backLayout.setOnClickListener(this);



        mMobileTagAdapter = new TagAdapter<String>(this);

        industryFlowLayout.setTagCheckedMode(2);
        industryFlowLayout.setAdapter(mMobileTagAdapter);
        industryFlowLayout.setOnclickSelectCallback(this);
        // selectedList holds adapter positions, and each is mapped back to its label through the
        // adapter.
        industryFlowLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if(selectedList.size() ==0){
                    selectTag.clear();
                }
                if (selectedList != null && selectedList.size() > 0) {
                    selectTag.clear();
                    for (int i : selectedList) {
                        selectTag.add((String) parent.getAdapter().getItem(i));
                    }
                }
                // A new list is made so that array does not share the object the next select event
                // clears.
                array = new ArrayList<>(selectTag);
            }
        });

        // Categories come from the system values cached in the local database. If parsing fails,
        // systemValueRoot stays null, no tags are shown and a prompt says so.
        SystemDBManager systemDBManager = new SystemDBManager(this);
        try {
            systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(
                    systemDBManager.getSystemValue(), SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (systemValueRoot != null) {
            initInfoData();
        } else {
            CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
            ibuilder.setTitle(R.string.prompt_en);
            ibuilder.setMessage("Failed to load the tags, please try again later");
            ibuilder.setPositiveButton(R.string.confirm_en, null);
            ibuilder.create().show();
        }

        // Runs after initInfoData has filled the adapter, so the saved labels can be matched to
        // tags; with a null array nothing is preselected.
        if(array!=null){
            industryFlowLayout.setSelectShow(array);
        }
    }

    private void initInfoData() {
        List<SystemValueRoot.Category> category =systemValueRoot.getData().getResult().getCategory();
         // With any other flag dataSource stays empty, the adapter gets no tags, and the title and
         // button keep their layout text.
         if ("EnWorkFlag".equals(dataFlag) || "EnEditWorkFlag".equals(dataFlag)) {
            titleText.setText("Industry");
             confirmText.setText("Confirm");
             dataSource.clear();
             for (int i = 0; i < category.size(); i++) {
                 // Tag text here is each category's getParme value.
                 dataSource.add(category.get(i).getParme());
             }
        }




        mMobileTagAdapter.onlyAddAll(dataSource);
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("array", array);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataSource.clear();
        TCAgent.onPageEnd(this,"主攻行业");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cancel_layout:
                finish();
                break;
            case R.id.tv_confirm:
                // Worked cases: with none selected a prompt is shown. With 3 selected they are
                // returned. With 6 selected, the limit prompt is shown under the two English
                // flags; under any other flag nothing happens and the screen stays open.
                if (selectTag.size() <= 0) {

                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(
                            this);
                    ibuilder.setTitle(R.string.prompt_en);
                    ibuilder.setMessage("Select the least one tag");
                    ibuilder.setPositiveButton(R.string.confirm_en, null);
                    ibuilder.create().show();
                } else {
                    if (selectTag.size() > 5) {
                        if ("EnWorkFlag".equals(dataFlag) || "EnEditWorkFlag".equals(dataFlag)) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(
                                    this);
                            ibuilder.setTitle(R.string.prompt_en);
                            ibuilder.setMessage(R.string.confirm_en_tag_message);
                            ibuilder.setPositiveButton(R.string.confirm_en, null);
                            ibuilder.create().show();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("result", selectTag);
                        // The labels go under "result", and codeNum is the result code.
                        setResult(codeNum, intent);
                        finish();
                    }
                }
                break;

        }
    }

    /**
     * Called by the FlowTagLayout through the callback registered in initView; it shows the same
     * limit message as the over-five branch of onClick, and only under the two English flags.
     */
    @Override
    public void OnCallBack() {
        if ("EnWorkFlag".equals(dataFlag) || "EnEditWorkFlag".equals(dataFlag)) {
            CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
            ibuilder.setTitle(R.string.prompt_en);
            ibuilder.setMessage(R.string.confirm_en_tag_message);
            ibuilder.setPositiveButton(R.string.confirm_en, null);
            ibuilder.create().show();
        }
    }
}
