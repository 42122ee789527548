/*
 * Lets a user edit their English-language interpreter profile and save it to the server. initViews
 * fills the form from EnglishManager's stored UserAllInfo. onCreate then builds the option lists;
 * the language and industry arrays are static and come from system values that SystemDBManager
 * stores as JSON. Most choice fields are edited through one shared OptionsPickerView, a date
 * picker, or multi-choice dialogs. Skilled industries are picked in ChooseTagsActivity, and the
 * chosen tags come back through onActivityResult. The Save button runs checkInfo and then
 * saveData, which posts every field; on an accepted reply it writes the same values back through
 * EnglishManager and finishes.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.utils.DateStyle;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EN_EditPersonalInfoActivity extends CommonActivity {
    /**
     * Tag for every Log call in this activity.
     */
    public static final String TAG = EN_EditPersonalInfoActivity.class
            .getSimpleName();
    //语种的信息集合初始化到此集合着去
    static String[] ENlanguages;
    /**
     * Category names copied by addindustry from the system values; static, so the array is shared
     * by all instances and keeps its contents between openings within the process.
     * selectSkilledIndustry reads it.
     */
    static String[] industries;
    static String[] cities1;
    /**
     * One picker is shared by the gender, work pattern, overseas, interpret type and both salary
     * choosers. Each select method replaces its data, selection, title and listener before showing
     * it, so only the most recently configured chooser is live. onKeyDown also checks whether it
     * is showing.
     */
    private OptionsPickerView pvOptions;
    private NumberPicker numberPicker;
    private NumberPicker mTongchuanNumberPicker;
    private NumberPicker mJiaochuanNumberPicker;
    private TextView mTongchuanText;
    private TextView mJiaochuanText;

    private ClearEditText mRealNameEdit;
    private ClearEditText mPhoneNumEdit;
    private ClearEditText mPlaceEdit;
    private TextView mGenderText;
    private TextView mAgeText;
    private TextView mWorkPattenText;
    private TextView mInterpretTypeText;
    private TextView mSkilledLanText;
    private TextView mSkilledIndText;
    private TextView mOverseasText;

    private ViewGroup mGenderView;
    private ViewGroup mAgeView;
    private ViewGroup mWorkPatternView;
    private ViewGroup mInterpretTypeView;
    private ViewGroup mSkilledLanguageView;
    private ViewGroup mSkilledIndustryView;
    private ViewGroup mOverseasExperView;
    private ViewGroup mTongchuanView;
    private ViewGroup mJiaochuanView;
    public DataLoadingDialog loadingdialog;
    /**
     * Indices into ENlanguages of the languages ticked in the language dialog, in the order they
     * were ticked. The confirm handler joins them in that same order.
     */
    private List<Integer> addWhich = new ArrayList<Integer>();
    /**
     * Indices of the industries ticked in the industry dialog, kept the same way as addWhich.
     */
    private List<Integer> addWhichIndustry = new ArrayList<Integer>();
    /**
     * Parsed system values. It stays null if parsing throws in onCreate, and then the language and
     * industry arrays are not filled.
     */
    private SystemValueRoot systemValueRoot;

    /**
     * Used three ways: as the request code when starting ChooseTagsActivity, as the "codeNum"
     * extra, and as the result code that onActivityResult waits for.
     */
    private int CODENUM = 1010;
    private String dataFlag = "ENDataFlag";


    /**
     * Builds the screen, then parses the system values, then fills the option lists. The click
     * handlers only read those lists later, so the lists must be filled here before any picker
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("Edit profile");
        super.getBtn_option().setText("Save");
        // The base class's option button acts as Save; its clicks arrive in onClick under
        // R.id.btn_option.
        getBtn_option().setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_en__edit_personal_info, null);
        // The inflated form goes into the base class's content container, filling it in both
        // directions.
        super.getContentView().addView(view, params);
        // Must run after inflation, because it looks up every field in the inflated view and
        // prefills it.
        initViews(view);
        TCAgent.onPageStart(this,"编辑个人信息");
        SystemDBManager systemDBManager = new SystemDBManager(EN_EditPersonalInfoActivity.this);
        try {
            // If the stored JSON is missing or malformed, the exception is only printed and
            // systemValueRoot stays null.
            systemValueRoot = HttpJsonParser.getResponse(systemDBManager.getSystemValue(),SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These lists are instance fields that start empty, so each new activity instance appends
        // its entries exactly once.
        addSex();
        addAge();
        addWorkType();
        addOversea();
        addinterreptTypes();
        addsalaryValue();
        // Language and industry arrays are rebuilt only when parsing succeeded. Otherwise the
        // static arrays keep whatever an earlier instance left, or stay null.
        if(systemValueRoot != null) {
            addlanguages();
            addindustry();
        }
    }



    /**
     * Picker index i maps straight to element i of these lists, so their order is also the
     * on-screen order.
     */
    private ArrayList<String> sexs = new ArrayList<>();
    /**
     * Holds ages 5 to 100 inclusive, 96 entries.
     */
    private ArrayList<Integer> ages=new ArrayList<>();
    private ArrayList<String> citys = new ArrayList<>();
    private ArrayList<String> workTypes = new ArrayList<>();
    private ArrayList<String> workOverseas = new ArrayList<>();
    private ArrayList<String> interreptTypes = new ArrayList<>();
    /**
     * Salary choices as strings, so they can be compared with, and copied into, the salary
     * TextViews.
     */
    private ArrayList<String> salaryValue = new ArrayList<>();
    private void addSex(){
        sexs.add("Male");
        sexs.add("Female");

    }
    private void addAge(){
        // Upper bound 101 is exclusive, so the last age added is 100.
        for(int a=5;a<101;a++)
        {
            ages.add(a);
        }
    }

    private void addWorkType(){
        workTypes.add("Freelance");
        workTypes.add("In house");
    }

    private void addOversea(){
        workOverseas.add("Yes");
        workOverseas.add("No");
    }

    private void addinterreptTypes(){
        interreptTypes.add("Simultaneous");
        interreptTypes.add("Consecutive");
        interreptTypes.add("Both");
    }

    private void addsalaryValue(){
        // s runs from 10 to 100 inclusive, giving 91 strings from "1000" to "10000" in steps of
        // 100. For example, index 5 is 15*100, "1500", and index 20 is "3000"; these are the two
        // default salaries set in initViews.
        for(int s=10;s<=100;s++){
            salaryValue.add(String.valueOf(s*100));
        }
    }

    /**
     * Replaces the static industries array with one whose length equals the category count,
     * possibly zero. Each entry is that category's getParme value. Requires systemValueRoot to be
     * non-null, which onCreate checks before calling.
     */
    public void addindustry(){
        List<SystemValueRoot.Category> categoriesList = systemValueRoot.getData().getResult().getCategory();
        industries = new String[categoriesList.size()];
        for (int i = 0; i < industries.length; i++) {
            industries[i] = categoriesList.get(i).getParme();
        }
    }

    //语种的信息初始化到此集合着去
    public void addlanguages(){
        // Replaces the static ENlanguages array with the getParme value of each language, keeping
        // the server's order; selectSkilledLanguage shows them in that order.
        List<SystemValueRoot.Language> languageList = systemValueRoot.getData().getResult().getLanguage();
        ENlanguages = new String[languageList.size()];
        for(int i=0;i<ENlanguages.length;i++){
            ENlanguages[i]=languageList.get(i).getParme();
        }
    }
    /**
     * Creates the shared picker and the loading dialog and wires the clickable rows to this
     * activity's onClick. It then prefills each field from the locally stored profile.
     */
    private void initViews(View view) {
        pvOptions = new OptionsPickerView(EN_EditPersonalInfoActivity.this);
        loadingdialog = new DataLoadingDialog(this);
        mOverseasExperView = (ViewGroup) view.findViewById(R.id.overseas_experience);
        mOverseasExperView.setOnClickListener(this);
        mInterpretTypeView = (ViewGroup) view.findViewById(R.id.interpret_type);
        mInterpretTypeView.setOnClickListener(this);
        mSkilledLanguageView = (ViewGroup) view.findViewById(R.id.skilled_language);
        mSkilledLanguageView.setOnClickListener(this);
        mSkilledIndustryView = (ViewGroup) view.findViewById(R.id.skilled_industry);
        mSkilledIndustryView.setOnClickListener(this);
        mTongchuanView = (ViewGroup) view.findViewById(R.id.tongchuanLayout);
        mTongchuanView.setOnClickListener(this);
        mJiaochuanView = (ViewGroup) view.findViewById(R.id.jiaochuanLayout);
        mJiaochuanView.setOnClickListener(this);

        mGenderView = (ViewGroup) view.findViewById(R.id.gender);
        mGenderView.setOnClickListener(this);
        mAgeView = (ViewGroup) view.findViewById(R.id.age);
        mAgeView.setOnClickListener(this);
        mWorkPatternView = (ViewGroup) view.findViewById(R.id.work_pattern);
        mWorkPatternView.setOnClickListener(this);

        mRealNameEdit = (ClearEditText) view.findViewById(R.id.realNameEdit);
        mGenderText = (TextView) view.findViewById(R.id.genderText);
        mAgeText = (TextView) view.findViewById(R.id.ageText);
        mWorkPattenText = (TextView) view.findViewById(R.id.workPatternText);
        mPhoneNumEdit = (ClearEditText) view.findViewById(R.id.phonenumberEdit);
        mPlaceEdit=(ClearEditText) view.findViewById(R.id.placeEdit);
        mInterpretTypeText = (TextView) view.findViewById(R.id.interpretTypeText);
        mSkilledLanText = (TextView) view.findViewById(R.id.skilledLanguageText);
        mSkilledIndText = (TextView) view.findViewById(R.id.skilledIndustryText);
        mOverseasText = (TextView) view.findViewById(R.id.overseasText);
        mTongchuanText = (TextView) view.findViewById(R.id.tongchuanText);
        mJiaochuanText = (TextView) view.findViewById(R.id.jiaochuanText);
        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
        mRealNameEdit.setText(userAllInfo.getUserName());
        mGenderText.setText(userAllInfo.getUserSex());
        mAgeText.setText(userAllInfo.getUserAge());
        mWorkPattenText.setText(userAllInfo.getWorkType());
        mPlaceEdit.setText(userAllInfo.getUserPlace());
        // A profile phone that is null or empty falls back to the phone number held by
        // LoginManager.
        if (userAllInfo.getUserPhoneNumber()!=null && !userAllInfo.getUserPhoneNumber().equals("")) {
            mPhoneNumEdit.setText(userAllInfo.getUserPhoneNumber());
        } else {
            mPhoneNumEdit.setText(LoginManager.getUserAllInfo().getPhoneNumber());
        }
        mInterpretTypeText.setText(userAllInfo.getInterpretType());
        mSkilledLanText.setText(userAllInfo.getLanguages());
        mSkilledIndText.setText(userAllInfo.getIndustry());
        Log.d(TAG, "英文行业：" + userAllInfo.getIndustry());
        mOverseasText.setText(userAllInfo.getUserOverseas());
        // Only null triggers the defaults 1500 and 3000. Both defaults are entries in salaryValue,
        // so the salary picker can preselect them.
        if (userAllInfo.getJiaochuanmoney()!=null){
            mJiaochuanText.setText(userAllInfo.getJiaochuanmoney());
        }else {
            mJiaochuanText.setText("1500");
        }
        if (userAllInfo.getTongchuanmoney()!=null){
            mTongchuanText.setText(userAllInfo.getTongchuanmoney());
        }else {
            mTongchuanText.setText("3000");
        }
    }

    /**
     * Hides the soft keyboard before handling any click, then dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        hideInput(this, v);
        switch (id) {
            case R.id.btn_option: {
                // Nothing is sent unless every field passes checkInfo, which has already shown a
                // toast for the first field that failed.
                if (checkInfo()) {
                    saveData();
                }
            }
            break;
            case R.id.tongchuanLayout:{
                selectTongSalary();
            }
            break;
            case R.id.jiaochuanLayout:{
                selectJiaoSalary();
            }
            break;

            case R.id.gender: {
                selectGender();

            }
            break;
            case R.id.age: {
                selectAge();
            }
            break;
            case R.id.work_pattern: {
                selectWorkPattern();
            }
            break;

            case R.id.overseas_experience: {
                selectOverseas();
            }
            break;
            case R.id.interpret_type: {
                selectInterpretType();
            }
            break;
            case R.id.skilled_language: {
                // If the static language array was never filled or is empty, tapping the row does
                // nothing.
                if(ENlanguages!=null && ENlanguages.length >0) {
                    selectSkilledLanguage();
                }
            }
            break;
            case R.id.skilled_industry: {
                // Industries are chosen in ChooseTagsActivity. The current "/"-joined text is
                // split and passed as the "array" extra so the chooser can preselect those
                // entries; for example, "IT/Finance" becomes ["IT", "Finance"].
                Intent intent = new Intent(this, ChooseTagsActivity.class);
                if(mSkilledIndText.getText().toString()!=null && !mSkilledIndText.getText().toString().equals("")){
                    String[] split = mSkilledIndText.getText().toString().split("/");
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(split));
                    intent.putStringArrayListExtra("array", list);
                }
                intent.putExtra("dataFlag","EnResumeDataFlag");
                intent.putExtra("codeNum",CODENUM);
                // The chosen tags come back in onActivityResult, keyed by CODENUM.
                startActivityForResult(intent, CODENUM);
			}
            break;
        }
    }


    /**
     * Points the shared picker at the two gender values and starts it at index 0. It then moves
     * the selection to the entry equal to the current text, and on confirm writes the chosen entry
     * back into that text.
     */
    private void selectGender() {
        pvOptions.setPicker(sexs, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Please choose your gender");
        pvOptions.setConfirmTitle("Confirm");
        // When the current text matches no entry, for example when it is empty, the selection
        // stays at index 0.
        if (mGenderText.getText() != null && sexs.size() > 0) {
            for (int i = 0; i < sexs.size(); i++) {
                if (sexs.get(i).equals(mGenderText.getText().toString())) {
                    pvOptions.setSelectOptions(i);

                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mGenderText.setText(sexs.get(options1));

            }
        });

        pvOptions.show();
    }



    /**
     * Despite its name, this picks a date of birth. A new TimePickerView is built on each call,
     * limited to the years 1900 to 2010 and always opened at 1990/1/1. The chosen date is written
     * formatted as DateStyle.YYYY_MM_DD into mAgeText, and saveData sends that text as "age".
     */
    private void selectAge() {
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setRange(1900, 2010);
        pvTime.setTime(DateUtil.StringToDate("1990/1/1"));
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setTitle("Select date of birth");
        pvTime.setConfirmTitle("Confirm");
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mAgeText.setText(DateUtil.DateToString(date, DateStyle.YYYY_MM_DD));
            }
        });
        pvTime.show();

    }

    /**
     * Works like selectGender but uses workTypes. getText().toString() never returns null, so the
     * guard really only checks that the list is non-empty.
     */
    private void selectWorkPattern() {
        pvOptions.setPicker(workTypes, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Please choose your job");
        pvOptions.setConfirmTitle("Confirm");
        if (mWorkPattenText.getText().toString() != null && workTypes.size() > 0) {
            for (int i = 0; i < workTypes.size(); i++) {
                if (String.valueOf(workTypes.get(i)).equals(mWorkPattenText.getText().toString())) {
                    pvOptions.setSelectOptions(i);

                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mWorkPattenText.setText(String.valueOf(workTypes.get(options1)));
            }
        });

        pvOptions.show();

    }

    /**
     * Same flow as selectWorkPattern, over the Yes/No list of overseas experience.
     */
    private void selectOverseas() {
        pvOptions.setPicker(workOverseas, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Please choose your overseas");
        pvOptions.setConfirmTitle("Confirm");
        if (mOverseasText.getText().toString() != null && workOverseas.size() > 0) {
            for (int i = 0; i < workOverseas.size(); i++) {
                if (String.valueOf(workOverseas.get(i)).equals(mOverseasText.getText().toString())) {
                    pvOptions.setSelectOptions(i);

                }
            }
        }
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOverseasText.setText(String.valueOf(workOverseas.get(options1)));
            }
        });
        pvOptions.show();
    }

    /**
     * 获取口译形式
     */
    public void selectInterpretType() {
        // Same flow as the other pickers over the three interpret types; a stored value matching
        // none of them leaves index 0 selected.
        pvOptions.setPicker(interreptTypes, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Please choose the interpret type");
        pvOptions.setConfirmTitle("Confirm");
        if (mInterpretTypeText.getText() != null) {
            for (int i = 0; i < interreptTypes.size(); i++) {
                if (interreptTypes.get(i).equals(mInterpretTypeText.getText().toString())) {
                    pvOptions.setSelectOptions(i);

                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mInterpretTypeText.setText(interreptTypes.get(options1));

            }
        });
        pvOptions.show();
    }

    /**
     * 熟练语言
     */
    public void selectSkilledLanguage() {
        // Opens a multi-choice dialog over ENlanguages. It pre-ticks the languages already in the
        // "/"-joined text and accepts one to three choices on confirm.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] languages = ENlanguages;
        List<String> list = new ArrayList<String>();
        builder.setTitle(getResources().getString(R.string.skilled_language_hint_en));
        for (int i = 0; i < languages.length; i++) {
            list.add(languages[i]);
        }
        // One flag per language. It starts all false and is set from addWhich just below.
        boolean[] selected = new boolean[languages.length];

        if (!TextUtils.isEmpty(mSkilledLanText.getText())) {
            String langugage = mSkilledLanText.getText().toString();
            // addWhich is rebuilt from the text only when the text is non-empty. With empty text,
            // its previous contents stay and are pre-ticked.
            addWhich.clear();
            // Each "/"-separated name is mapped to its index. Names no longer in the list give -1
            // and are skipped; for example, with the list [English, French, German],
            // "French/Latin" yields only index 1.
            if (langugage.contains("/")) {
                String[] lans = langugage.split("/");
                for (int i = 0; i < lans.length; i++) {
                    int index = list.indexOf(lans[i]);
                    if (index >= 0) {
                        addWhich.add(index);
                    }
                }
			}else {
                int index = list.indexOf(langugage);
                if (index >= 0) {
                    addWhich.add(index);
                }
            }
        }
        for (Integer i : addWhich) {
            selected[i] = true;
        }
        // Keeps addWhich in step with the checkboxes. Ticking appends, and unticking removes by
        // value, so the joined text follows click order.
        builder.setMultiChoiceItems(languages, selected, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    addWhich.add(which);
                } else if (addWhich.contains(which)) {
                    addWhich.remove(Integer.valueOf(which));
                }
            }
        });
        // Joins the ticked languages with "/" and cuts the trailing separator. Ticks on indices 0
        // and 2 of [English, French, German] give "English/German". More than three choices only
        // shows a warning and leaves the text unchanged; none clears the text and warns.
        builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder sb = new StringBuilder();
                for (Integer i : addWhich) {
                    sb.append(languages[i]).append("/");
                }
                if (addWhich.size() != 0 && addWhich.size() > 3) {
                    ToastUtil.showShort(EN_EditPersonalInfoActivity.this, "Good at languages（Three at most）");
                } else if (addWhich.size() > 0) {
                    mSkilledLanText.setText(sb.substring(0, sb.length() - 1).toString());
                    dialog.dismiss();
                } else {
                    mSkilledLanText.setText(null);
                    ToastUtil.showShort(EN_EditPersonalInfoActivity.this, "One at least");
				}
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

	/**
	 * 擅长行业
	 */
	public void selectSkilledIndustry() {
		// Same multi-choice flow as the language dialog, but for industries and with no upper
		// limit on the count.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.EN_SkilledIndustryTitle);
		String[] industry;
		Log.d(TAG, "industry:" + industries.length);
		// Uses the server categories when their first entry is non-empty, otherwise the built-in
		// resource list. Either way the static array must already exist with at least one entry.
		if (industries[0] != null && !industries[0].equals("")){
			industry = industries;
		}else {
			industry = getResources().getStringArray(R.array.EN_SkilledIndustryList);
		}
		List<String> stringList = new ArrayList<>();

		for (int i = 0; i < industry.length; i++) {
			stringList.add(industry[i]);
		}
		boolean[] selected = new boolean[industry.length];
		if (!TextUtils.isEmpty(mSkilledIndText.getText())) {
			String industrycontent = mSkilledIndText.getText().toString();
			addWhichIndustry.clear();
			// Each saved name is compared with every list entry, and a match adds that name's
			// first index, so names not in the list are ignored.
			if (industrycontent.contains("/")){
				String[] split = industrycontent.split("/");
				for (int i = 0; i < split.length; i++) {
					Log.d(TAG, "-----------"  + split[i]);
					for (String li :stringList){
						if (split[i].equals(li)) {
							int index = stringList.indexOf(split[i]);
							addWhichIndustry.add(index);
						}
					}
					Log.d(TAG, "---------" + addWhichIndustry.size());
				}
			}else {
				for (String li :stringList){
					if (li.equals(industrycontent)){
						int index = stringList.indexOf(industrycontent);
						addWhichIndustry.add(index);
					}
				}
			}
		}
		// Pre-ticks the rebuilt indices. They come from indexOf on a match, so each is within the
		// bounds of selected.
		for (Integer i : addWhichIndustry) {
			selected[i] = true;
		}
		builder.setMultiChoiceItems(industry, selected, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (isChecked) {
					addWhichIndustry.add(which);
				} else if (addWhichIndustry.contains(which)) {
					addWhichIndustry.remove(Integer.valueOf(which));
				}
			}
		});
		// The chosen array is copied to a final local so the confirm listener can index into it.
		final String[] finalIndustry = industry;
		// Joins the ticked industries with "/" in click order, or clears the text when none are
		// ticked, then dismisses the dialog.
		builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuilder sb = new StringBuilder();
				for (Integer inte : addWhichIndustry) {
					sb.append(finalIndustry[inte]).append("/");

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

    //同传价格
    private void selectTongSalary() {
        // Shared picker over the 91 salary strings. The current simultaneous-interpreting rate is
        // matched by exact text; for example, "3000" lands on index 20 and "2550" matches nothing,
        // so index 0 stays.
        pvOptions.setPicker(salaryValue, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Select the base salary");
        pvOptions.setConfirmTitle("Confirm");
        if (mTongchuanText.getText() != null) {
            for (int i = 0; i < salaryValue.size(); i++) {
                if (salaryValue.get(i).equals(mTongchuanText.getText().toString())) {
                    pvOptions.setSelectOptions(i);

                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mTongchuanText.setText(salaryValue.get(options1));

            }
        });

        pvOptions.show();


    }
    //交传价格
    private void selectJiaoSalary() {
        // Same as selectTongSalary, but reads and writes the consecutive-interpreting rate.
        pvOptions.setPicker(salaryValue, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Select the base salary");
        pvOptions.setConfirmTitle("Confirm");
        if (mJiaochuanText.getText() != null) {
            for (int i = 0; i < salaryValue.size(); i++) {
                if (salaryValue.get(i).equals(mJiaochuanText.getText().toString())) {
                    pvOptions.setSelectOptions(i);

                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mJiaochuanText.setText(salaryValue.get(options1));

            }
        });

        pvOptions.show();


    }


    /**
     * Collects every field into one POST. Skilled industries are sent comma-separated instead of
     * "/"-separated, while languages keep their "/" separators.
     */
    private void saveData() {
        String skilledIndustry = mSkilledIndText.getText().toString();
        String industry = "";
        // "IT/Finance/Law" splits into three parts. The loop appends the first two with commas and
        // the last part is added without one, giving "IT,Finance,Law". Text with no "/" is sent
        // unchanged.
        if(skilledIndustry.contains("/")){
            String[] split = skilledIndustry.split("/");
            for (int i = 0; i < split.length-1; i++) {
                industry += split[i] + ",";
            }
            industry += split[split.length-1];
        }else {
            industry = skilledIndustry;
        }
        Log.d(TAG, "industry:" + industry);
        final String finalIndustry = industry;
        RequestParams params = new RequestParams();
        // step1 and step2 are sent as "1" along with the fields.
        params.put("step1", "1");
        params.put("username", mRealNameEdit.getText().toString());
        params.put("sex", mGenderText.getText().toString());
        params.put("age", mAgeText.getText().toString());
        params.put("worktype", mWorkPattenText.getText().toString());
        params.put("country", mPlaceEdit.getText().toString());
        params.put("userphonenumber", mPhoneNumEdit.getText().toString());
        params.put("step2", "1");
        params.put("othercountry", mOverseasText.getText().toString());
        params.put("type", mInterpretTypeText.getText().toString());
        params.put("language", mSkilledLanText.getText().toString());
        params.put("userindestry", finalIndustry);
        params.put("tongchuanmoney", mTongchuanText.getText().toString());
        params.put("jiaochuanmoney", mJiaochuanText.getText().toString());
        // The loading dialog is dismissed in both the failure and the success callback.
        loadingdialog.show();
        HttpUtil.post("http://www.api.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Log.d(TAG, "failure:" + s);
                Util.showToastSHORT("联网请求失败");
                loadingdialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Log.d(TAG, "success:" + s);
                loadingdialog.dismiss();
                // The profile counts as saved only when the HTTP status is 200 and the body
                // contains the substring "200". Any other reply shows the message Tongyong.msgOf
                // extracts and keeps the form open.
                if (statusCode == 200) {
                    if (s.contains("200")){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setUserName(mRealNameEdit.getText().toString());
                        userAllInfo.setUserSex(mGenderText.getText().toString());
                        userAllInfo.setUserAge(mAgeText.getText().toString());
                        userAllInfo.setWorkType(mWorkPattenText.getText().toString());
                        userAllInfo.setUserPlace(mPlaceEdit.getText().toString());
                        userAllInfo.setUserOverseas(mOverseasText.getText().toString());
                        userAllInfo.setUserPhoneNumber(mPhoneNumEdit.getText().toString());
                        userAllInfo.setInterpretType(mInterpretTypeText.getText().toString());
                        userAllInfo.setLanguages(mSkilledLanText.getText().toString());
                        // The local copy stores industries in their "/"-joined display form, not
                        // the comma form that was sent, so initViews can show it again unchanged.
                        userAllInfo.setIndustry(mSkilledIndText.getText().toString());
                        userAllInfo.setTongchuanmoney(mTongchuanText.getText().toString());
                        userAllInfo.setJiaochuanmoney(mJiaochuanText.getText().toString());
                        // The edited profile is written back through EnglishManager before the
                        // activity closes, so the next read of getUserAllInfo sees the new values.
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        finish();
                    }else {
                        String msg = Tongyong.msgOf(s);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }



    /**
     * 检查完整信息
     */
    public boolean checkInfo() {
        // Checks fields in form order and stops at the first empty one, showing its hint and
        // returning false. The phone must also pass Util.isMobileNO on its trimmed text. The two
        // salary fields are checked for emptiness without trimming.
        boolean flag = false;
        if (TextUtils.isEmpty(mRealNameEdit.getText().toString().trim())) {
            Toast.makeText(this, R.string.real_name_hint_en, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mGenderText.getText().toString().trim())) {
            Toast.makeText(this, R.string.gender_hint_en, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mAgeText.getText().toString().trim())) {
            Toast.makeText(this, R.string.age_hint_en, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPlaceEdit.getText().toString().trim())) {
            Toast.makeText(this, R.string.usual_place_hint_en, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mWorkPattenText.getText().toString().trim())) {
            Toast.makeText(this, R.string.work_parttern_hint_en, Toast.LENGTH_SHORT).show();
        } else if ( TextUtils.isEmpty(mPhoneNumEdit.getText().toString().trim()) ) {
            Toast.makeText(this, R.string.phonenumber_hint_en, Toast.LENGTH_SHORT).show();
        } else if (!Util.isMobileNO(mPhoneNumEdit.getText().toString().trim())) {
            Util.showToastSHORT("Please enter the correct phone number");
        } else if (TextUtils.isEmpty(mOverseasText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.overseas_experience_hint_en);
        } else if (TextUtils.isEmpty(mInterpretTypeText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.interpret_type_en);
        } else if (TextUtils.isEmpty(mSkilledLanText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.skilled_language_hint_en);
        } else if (TextUtils.isEmpty(mSkilledIndText.getText().toString().trim())) {
            Util.showToastSHORT(R.string.skilled_industry_hint_en);
        } else  if ( TextUtils.isEmpty(mTongchuanText.getText().toString()) ) {
            Util.showToastSHORT(getString(R.string.tongchuan_hint_en));
        } else if ( TextUtils.isEmpty(mJiaochuanText.getText().toString()) ) {
            Util.showToastSHORT(R.string.jiaochuan_hint_en);
        } else {
            flag = true;
        }
        return flag;
    }



    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Only a result code equal to CODENUM is handled, and then a data Intent is required. A
        // null or empty "result" list leaves the industry text unchanged.
        if(arg1==CODENUM){
            ArrayList<String> result = arg2.getStringArrayListExtra("result");
            StringBuilder sb = new StringBuilder();
            if(result==null || result.size()<=0){

            }else{
                // drop duplicate tags before joining them
                for (int i = 0; i < result.size(); i++) {
                    // For each i, this scans from the end down to i+1 and removes equal entries.
                    // Removing from the back keeps the indices still to be visited valid. For
                    // example, [A, B, A, A] loses index 3 and then index 2, giving [A, B].
                    for (int j = result.size() - 1; j > i; j--) {
                        if (result.get(i).equals(result.get(j))) {
                            result.remove(j);
                        }
                    }
                }
                // Joins the remaining tags with "/" but with no trailing separator, matching the
                // format the industry text is split on elsewhere.
                for(int i=0;i<result.size();i++){
                    sb.append(result.get(i));
                    if(i+1!=result.size()){
                        sb.append("/");
                    }
                }
                mSkilledIndText.setText(sb.toString());
            }
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    /**
     * Back is always consumed. It closes the shared picker if it is showing, and otherwise
     * finishes without saving. If pvOptions were null, back would do nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvOptions != null) {
                if (!pvOptions.isShowing()) {
                    finish();
                } else {
                    pvOptions.dismiss();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /*
     * 用于隐藏键盘
     */
    private void hideInput(Context context, View v) {
        // Hides the soft keyboard using the clicked view's window token.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onPageStart call in onCreate and uses the same page name.
        TCAgent.onPageEnd(this,"编辑个人信息");
    }



}
