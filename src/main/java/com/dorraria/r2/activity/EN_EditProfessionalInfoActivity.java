/*
 * Lets the user edit six professional-profile fields (overseas experience, interpreting type,
 * languages, industries and two salary figures) through dialog pickers, then posts them to the
 * server. onCreate inflates the layout into the base activity's content area, and initViews fills
 * the six TextViews from a ResumeProfessionalInfo extra. Each row click opens a picker that reads
 * the current TextView text to preselect items and writes the choice back, so the TextViews hold
 * the values that saveData later reads. Save runs checkInfo first, and saveData hands a result
 * back to the caller only when the response body contains "200".
 */
package com.dorraria.r2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.entity.ResumeProfessionalInfo;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for six rows and as the TextWatcher on six TextViews in
 * initViews, so one instance handles every row tap and every text change.
 */
public class EN_EditProfessionalInfoActivity extends CommonActivity implements TextWatcher {

    /**
     * Log tag; saveData and the request callback use it to trace the industry conversion and the
     * raw server response.
     */
    public static final String TAG = EN_EditProfessionalInfoActivity.class.getSimpleName();
    private ViewGroup mOverseasExperView;
    private TextView mInterpretTypeText;
    private TextView mSkilledLanText;
    private TextView mSkilledIndText;
    private TextView mOverseasText;
    private TextView mTongchuanText;
    private ViewGroup mJiaochuanView;
    private ViewGroup mInterpretTypeView;
    private TextView mJiaochuanText;
    private ViewGroup mSkilledLanguageView;
    private ViewGroup mSkilledIndustryView;
    private ViewGroup mTongchuanView;
    private SystemValueRoot systemValueRoot;
    /**
     * Indices of checked languages in the order they were clicked, shared by the multi-choice
     * listener and the confirm button. When the language text is non-empty, it is cleared and
     * rebuilt from that text each time the dialog opens.
     */
    private List<Integer> addWhich = new ArrayList<>();
    private List<Integer> addWhichIndustry = new ArrayList<>();
    /**
     * When non-null with a non-empty first entry, selectSkilledIndustry uses this as the option
     * list instead of the bundled resource array.
     */
    static String industries[];
    /**
     * These six strings are filled by saveData just before the request and read again inside the
     * success callback to build the result intent.
     */
    private String interpretType;
    private String skilledLanguage;
    private String skilledIndustry;
    private String overseas;
    private String tongchuan;
    private String jiaochuan;
    private NumberPicker mJiaochuanNumberPicker;
    private NumberPicker mTongchuanNumberPicker;
    /**
     * Picker index of the pending simultaneous-interpreting salary; it is seeded from the picker
     * and updated by its change listener, then read on confirm.
     */
    int tNumberNewVal;
    int jNumberNewVal;
    /**
     * Holds at most one index, the last overseas option picked this session, because the click
     * handler clears it before adding.
     */
    final List<Integer> lists = new ArrayList<>();
    /**
     * Gets every resource option appended on each opening of selectOverseas. indexOf returns the
     * first match, so the repeated entries do not change the looked-up position.
     */
    List<String> overlist = new ArrayList<>();
    int overseaSelected;
    /**
     * Defaults to 1, so the second interpreting type is preselected when nothing has been chosen
     * or loaded.
     */
    int interpretSelectedType =1;
    final List<Integer> listType = new ArrayList<>();
    List<String> interpretList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.getTitleView().setText("Edit Professional Information");
        super.getBtn_option().setText("Save");
        super.getBtn_option().setVisibility(View.VISIBLE);
        // The inflated layout fills the whole content container provided by CommonActivity.
        ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_en__edit_professional_info, null);
        super.getContentView().addView(rootView, matchParams);
        // Page tracking start; it is paired with onPageEnd under the same label in onDestroy.
        TCAgent.onPageStart(this, "编辑职业信息");
        initViews(rootView);
    }

    private void initViews(View rootView) {
        mOverseasExperView = (ViewGroup) rootView.findViewById(R.id.overseas_experience);
        mOverseasExperView.setOnClickListener(this);
        mInterpretTypeView = (ViewGroup) rootView.findViewById(R.id.interpret_type);
        mInterpretTypeView.setOnClickListener(this);
        mSkilledLanguageView = (ViewGroup) rootView.findViewById(R.id.skilled_language);
        mSkilledLanguageView.setOnClickListener(this);
        mSkilledIndustryView = (ViewGroup) rootView.findViewById(R.id.skilled_industry);
        mSkilledIndustryView.setOnClickListener(this);
        mTongchuanView = (ViewGroup) rootView.findViewById(R.id.tongchuanLayout);
        mTongchuanView.setOnClickListener(this);
        mJiaochuanView = (ViewGroup) rootView.findViewById(R.id.jiaochuanLayout);
        mJiaochuanView.setOnClickListener(this);
        mInterpretTypeText = (TextView) rootView.findViewById(R.id.interpretTypeText);
        mInterpretTypeText.addTextChangedListener(this);
        mSkilledLanText = (TextView) rootView.findViewById(R.id.skilledLanguageText);
        mSkilledLanText.addTextChangedListener(this);
        mSkilledIndText = (TextView) rootView.findViewById(R.id.skilledIndustryText);
        mSkilledIndText.addTextChangedListener(this);
        mOverseasText = (TextView) rootView.findViewById(R.id.overseasText);
        mOverseasText.addTextChangedListener(this);
        mTongchuanText = (TextView) rootView.findViewById(R.id.tongchuanText);
        mTongchuanText.addTextChangedListener(this);
        mJiaochuanText = (TextView) rootView.findViewById(R.id.jiaochuanText);
        mJiaochuanText.addTextChangedListener(this);

        // getExtras() must be non-null here, so callers must always pass extras. If the entity is
        // absent, all six fields start blank.
        ResumeProfessionalInfo professionalInfo = (ResumeProfessionalInfo)getIntent().getExtras().getSerializable("professionalInfo_entity");
        if(professionalInfo != null) {
            mInterpretTypeText.setText(professionalInfo.getInterpretType());
            mSkilledLanText.setText(professionalInfo.getLanguages());
            mSkilledIndText.setText(professionalInfo.getIndustry());
            mOverseasText.setText(professionalInfo.getUserOverseas());
            mTongchuanText.setText(professionalInfo.getTongchuanmoney());
            mJiaochuanText.setText(professionalInfo.getJiaochuanmoney());
        }
    }

    private String getTheText(TextView textView) {
        return textView.getText().toString();
    }
    @Override
    public void onClick(View v) {
        // Each row id opens its own picker, and the btn_option case is the Save action.
        switch (v.getId()) {
            case R.id.btn_option:
                // checkInfo toasts the first blank field and returns false, so no request is sent
                // until all six fields are filled.
                if(checkInfo()){
                    saveData();
                }
                break;
            case R.id.tongchuanLayout:
                selectTongSalary();
                break;
            case R.id.jiaochuanLayout:
                selectJiaoSalary();
                break;
            case R.id.overseas_experience:
                selectOverseas();
                break;
            case R.id.interpret_type:
                selectInterpretType();
                break;
            case R.id.skilled_language:
                selectSkilledLanguage();
                break;
            case R.id.skilled_industry:
                selectSkilledIndustry();
                break;
        }
    }

    private void saveData() {
        interpretType = getTheText(mInterpretTypeText);
        skilledLanguage = getTheText(mSkilledLanText);
        skilledIndustry = getTheText(mSkilledIndText);
        overseas = getTheText(mOverseasText);
        tongchuan = getTheText(mTongchuanText);
        jiaochuan = getTheText(mJiaochuanText);

        // Converts the slash-joined display text to a comma-joined value. For example, "A/B/C"
        // splits into three parts; the loop appends "A," and "B,", then the last part gives
        // "A,B,C". Text with no slash is sent unchanged.
        final String[] split;
        String industry = "";
        Log.d(TAG, "skilledIndustry:" + skilledIndustry);
        if (skilledIndustry.contains("/")) {
            split = skilledIndustry.split("/");
            for (int i = 0; i < split.length - 1; i++) {
                industry += split[i] + ",";
            }
            industry += split[split.length - 1];
        } else {
            industry = skilledIndustry;
        }
        Log.d(TAG, "industry:" + industry);
        // A final copy is needed because the anonymous response handler captures it for the result
        // intent.
        final String finalIndustry = industry;
        Log.d(TAG, "finalIndustry:::" + finalIndustry);

        // step2 is always "1". The other keys carry the display text as shown, except
        // userindestry, which uses the comma form.
        RequestParams params = new RequestParams();
        params.put("step2","1");
        params.put("othercountry",overseas);
        params.put("type",interpretType);
        params.put("language",skilledLanguage);
        params.put("userindestry",finalIndustry);
        params.put("tongchuanmoney",tongchuan);
        params.put("jiaochuanmoney",jiaochuan);
        HttpUtil.post("http://www.app-host.example/R2houtai/Euser/updateEuserinfo",params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG, "failure:" + responseString);
                // Network or HTTP failures only show a toast; the activity stays open so the user
                // can retry.
                Util.showToastSHORT("联网请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "success:" + responseString);
                // Success needs both HTTP 200 and a body that contains the substring "200"
                // somewhere; any other body has its message extracted by Tongyong.msgOf and
                // toasted.
                if (statusCode == 200) {
                    if(responseString.contains("200")){
                        // Returns result code 1020 with the overseas, type, language and
                        // comma-form industry values. The two salary fields are sent to the server
                        // but not put into the intent.
                        Intent intent = getIntent();
                        intent.putExtra("overseas",overseas);
                        intent.putExtra("interpretType",interpretType);
                        intent.putExtra("language",skilledLanguage);
                        intent.putExtra("industry",finalIndustry);
                        setResult(1020, intent);

                        finish();
                    }else{
                        //200为请求数据成功，未获取到数据时提示出对应错误信息
                        String msg = Tongyong.msgOf(responseString);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }

    public void selectOverseas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle (R.string.overseas_experience_hint_en);
        final String[] overseas = getResources().getStringArray(R.array.ENG_overseas);
        for (int i = 0; i < overseas.length; i++) {
            overlist.add(overseas[i]);
        }
        // With no pick yet this session, the current text's position is used. indexOf gives -1
        // when the text is not an option, and the dialog then opens with nothing checked.
        if (lists.size() == 0) {
            if (!TextUtils.isEmpty(mOverseasText.getText())) {
                overseaSelected = overlist.indexOf(mOverseasText.getText().toString());
            } else {
                overseaSelected = 0;
            }
        } else {
            // The list holds at most one element, so this loop just takes that element.
            for (Integer i : lists) {
                overseaSelected = i;
            }
        }
        builder.setSingleChoiceItems(overseas, overseaSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking an item writes it and closes the dialog at once; there is no confirm
                // step.
                mOverseasText.setText(overseas[which]);
                lists.clear();
                lists.add(which);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    public void selectInterpretType() {
        final String[] items = getResources().getStringArray(R.array.ENG_InterpretType);
        for (int i = 0; i < items.length; i++) {
            interpretList.add(items[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.interpret_type_hint_en);
        // Same preselection rule as selectOverseas, except that blank text falls back to index 1
        // rather than 0.
        if (listType.size() == 0) {
            if (!TextUtils.isEmpty(mInterpretTypeText.getText())) {
                interpretSelectedType = interpretList.indexOf(mInterpretTypeText.getText().toString());
            } else {
                interpretSelectedType = 1;
            }
        } else {
            for (Integer i : listType) {
                interpretSelectedType = i;
            }
        }

        builder.setSingleChoiceItems(items, interpretSelectedType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mInterpretTypeText.setText(items[which]);
                listType.clear();
                listType.add(which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void selectSkilledLanguage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        List<String> languageList = new ArrayList<>();
        builder.setTitle(getResources().getString (R.string.skilled_language_hint_en));
        final String[] languages = getResources().getStringArray(R.array.ENG_LauguageList);
        final int len = languages.length;
        for (int i = 0; i < languages.length; i++) {
            languageList.add(languages[i]);
        }
        // Starts all false; entries are set below from the names found in the current text.
        final boolean checked[] = new boolean[len];
        if (!TextUtils.isEmpty(mSkilledLanText.getText())) {
            String langugage = mSkilledLanText.getText().toString();
            addWhich.clear();
            // Splits the display text on "/" and maps each name back to its option index. Names
            // that are not in the resource list are dropped.
            if (langugage.contains("/")) {
                final String[] split = langugage.split("/");
                for (int i = 0; i < split.length; i++) {
                    int index = languageList.indexOf(split[i]);
                    if (index >= 0) {
                        addWhich.add(index);
                    }
                }
            } else if (languageList.indexOf(langugage) >= 0) {
                addWhich.add(languageList.indexOf(langugage));
            }
        }
        // Marks every remembered index as checked, including picks kept from an earlier opening
        // when the text was blank.
        for (Integer i : addWhich) {
            checked[i] = true;
        }
        builder.setMultiChoiceItems(languages, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Keeps addWhich in step with the checkboxes. The (Integer) cast makes remove
                // delete by value instead of by position.
                if (isChecked) {
                    addWhich.add(which);
                } else if (addWhich.contains(which)) {
                    addWhich.remove((Integer) which);
                }
            }
        });
        builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder sb = new StringBuilder();
                // Joins in click order, not list order. For example, checking index 3 then index 1
                // gives "languages[3]/languages[1]", and the trailing "/" is cut off below.
                for (int position : addWhich) {
                    sb.append(languages[position]).append("/");
                }
                if (addWhich.size() != 0) {
                    mSkilledLanText.setText(sb.substring(0, sb.length() - 1).toString());
                } else {
                    // If every box is unchecked, the text is cleared, which checkInfo then rejects
                    // on save.
                    mSkilledLanText.setText(null);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    public void selectSkilledIndustry() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.EN_SkilledIndustryTitle);
        final String[] finalIndustry;
        Log.d(TAG, "industry:" + industries);
        // The static industries array is used when its first entry holds a value. Otherwise the
        // bundled resource list is used.
        if (industries == null || industries[0] == null || industries[0].equals("")) {
            // The array chosen here is both the dialog's item list and the lookup for confirmed
            // indices, so stored indices stay valid only against this list.
            finalIndustry = getResources().getStringArray(R.array.EN_SkilledIndustryList);
        } else {
            finalIndustry = industries;
        }
        final List<String> stringList = new ArrayList<>();
        for (int i = 0; i < finalIndustry.length; i++) {
            stringList.add(finalIndustry[i]);
        }
        // Preselection works as in selectSkilledLanguage: the current slash-joined industry text
        // is mapped back to indices in stringList.
        final boolean checked[] = new boolean[finalIndustry.length];
        if (!TextUtils.isEmpty(mSkilledIndText.getText())) {
            String industrycontent = mSkilledIndText.getText().toString();
            addWhichIndustry.clear();
            if (industrycontent.contains("/")) {
                final String[] splits = industrycontent.split("/");
                for (int i = 0; i < splits.length; i++) {
                    int index = stringList.indexOf(splits[i]);
                    if (index >= 0) {
                        addWhichIndustry.add(index);
                    }
                }
            } else if (stringList.indexOf(industrycontent) >= 0) {
                addWhichIndustry.add(stringList.indexOf(industrycontent));
            }
        }
        for (Integer i : addWhichIndustry) {
            checked[i] = true;
        }
        builder.setMultiChoiceItems(finalIndustry, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // As with languages, addWhichIndustry follows the checkbox state, and the
                    // (Integer) cast removes by value.
                    addWhichIndustry.add(which);
                } else if (addWhichIndustry.contains(which)) {
                    addWhichIndustry.remove((Integer) which);
                }
            }
        });
        builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder sb = new StringBuilder();
                // Builds the slash-joined display form in click order; saveData later turns the
                // slashes into commas.
                for (int position : addWhichIndustry) {
                    sb.append(finalIndustry[position]).append("/");
                }
                if (addWhichIndustry.size() != 0) {
                    mSkilledIndText.setText(sb.substring(0, sb.length() - 1).toString());
                } else {
                    mSkilledIndText.setText(null);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void selectTongSalary() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle (R.string.tongchuan_hint_en);
        // A new picker is built on every opening. It shows 91 strings from 1000 to 10000 in steps
        // of 100, so index i displays (i + 10) * 100.
        mTongchuanNumberPicker = new NumberPicker(this);
        List<String> salaryValue = new ArrayList<>();
        for (int i = 10; i <= 100; i++) {
            salaryValue.add(String.valueOf(i * 100));
        }
        final String[] baseSalary = salaryValue.toArray(new String[salaryValue.size()]);
        mTongchuanNumberPicker.setDisplayedValues(baseSalary);
        mTongchuanNumberPicker.setMinValue(0);
        mTongchuanNumberPicker.setMaxValue(baseSalary.length - 1);
        // Index 20 displays (20 + 10) * 100 = 3000, the default when no salary is set yet.
        mTongchuanNumberPicker.setValue(20);
        mTongchuanNumberPicker.setWrapSelectorWheel(true);
        mTongchuanNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mTongchuanNumberPicker.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(mTongchuanText.getText())) {
            // Repositions the picker on the saved text, which must exactly match one of the
            // generated strings, such as "2500" at index 15.
            mTongchuanNumberPicker.setValue(salaryValue.indexOf(mTongchuanText.getText().toString()));
        } else {
            mTongchuanNumberPicker.setValue(20);
        }
        // Seeded from the picker so that confirming without scrolling keeps the value shown when
        // the dialog opened.
        tNumberNewVal = mTongchuanNumberPicker.getValue();
        mTongchuanNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                tNumberNewVal = newVal;
            }
        });
        builder.setView(mTongchuanNumberPicker);
        builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the display string at the last index reported by the picker, not the
                // index itself.
                mTongchuanText.setText(baseSalary[tNumberNewVal]);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    private void selectJiaoSalary() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.jiaochuan_hint_en);
        // Built the same way as the simultaneous picker, with the same 1000 to 10000 range in
        // steps of 100.
        mJiaochuanNumberPicker = new NumberPicker(this);
        List<String> salaryValue = new ArrayList<>();
        for (int i = 10; i <= 100; i++) {
            salaryValue.add(String.valueOf(i * 100));
        }

        final String[] baseSalary = salaryValue.toArray(new String[salaryValue.size()]);
        mJiaochuanNumberPicker.setDisplayedValues(baseSalary);
        mJiaochuanNumberPicker.setMinValue(0);
        mJiaochuanNumberPicker.setMaxValue(baseSalary.length - 1);
        // Index 5 displays (5 + 10) * 100 = 1500, a lower default than the 3000 used for
        // simultaneous interpreting.
        mJiaochuanNumberPicker.setValue(5);
        mJiaochuanNumberPicker.setWrapSelectorWheel(true);
        mJiaochuanNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mJiaochuanNumberPicker.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(mJiaochuanText.getText())) {
            mJiaochuanNumberPicker.setValue(salaryValue.indexOf(mJiaochuanText.getText().toString()));
        } else {
            mJiaochuanNumberPicker.setValue(5);
        }
        // Seeded from the picker so that confirming an unchanged wheel writes the value shown at
        // open.
        jNumberNewVal = mJiaochuanNumberPicker.getValue();
        mJiaochuanNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                jNumberNewVal = newVal;
            }
        });
        builder.setView(mJiaochuanNumberPicker);
        builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mJiaochuanText.setText(baseSalary[jNumberNewVal]);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /*校验数据非空*/
    public boolean checkInfo() {
        // Checks the fields in a fixed order and stops at the first blank one after trimming,
        // toasting its hint. It returns true only when all six have text.
        boolean result = false;

        if (TextUtils.isEmpty(mOverseasText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.overseas_experience_hint_en);
        } else if (TextUtils.isEmpty(mInterpretTypeText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.interpret_type_en);
        } else if (TextUtils.isEmpty(mSkilledLanText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.skilled_language_hint_en);
        } else if (TextUtils.isEmpty(mSkilledIndText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.skilled_industry_hint_en);
        } else if (TextUtils.isEmpty(mTongchuanText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.tongchuan_hint_en);
        } else if (TextUtils.isEmpty(mJiaochuanText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.jiaochuan_hint_en);
        } else {
            result = true;
        }

        return result;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracking started in onCreate, using the same label.
        TCAgent.onPageEnd(this, "编辑职业信息");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whichever field changed, all six TextViews are passed to TextUtil.JudgeTextLength again.
        TextUtil.JudgeTextLength(mInterpretTypeText);
        TextUtil.JudgeTextLength(mSkilledLanText);
        TextUtil.JudgeTextLength(mSkilledIndText);
        TextUtil.JudgeTextLength(mOverseasText);
        TextUtil.JudgeTextLength(mTongchuanText);
        TextUtil.JudgeTextLength(mJiaochuanText);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
