/*
 * Lets the user edit the professional part of a résumé (overseas experience, interpretation type,
 * skilled languages, main industries and two base rates) and submit it to the server. onCreate
 * takes routing extras from the intent or from saved state, inflates the layout, fills the fields
 * from a ResumeProfessionalInfo extra and builds the picker lists from cached system values.
 * Clicking a row opens a wheel picker, a multi-choice dialog or ChooseTagActivity, and the choice
 * is written back into that row's TextView. checkInfo and saveData read their values from those
 * TextViews. The save button runs checkInfo and then saveData, whose response handler stores the
 * values locally and then either returns a result or opens the next screen, depending on type and
 * the step3 preference.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.entity.ResumeProfessionalInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.NoDoubleClickListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResumeProfessionalInfoActivity extends CommonActivity implements View.OnClickListener, TextWatcher {

	public static final String TAG = ResumeProfessionalInfoActivity.class.getSimpleName();

	/**
	 * Positions in the language array that are checked in the language dialog. Preselection, the
	 * checkbox listener and the confirm handler all share this list, and its order (preselected
	 * first, then click order) sets the order of the joined text.
	 */
	private List<Integer> addWhich = new ArrayList<Integer>();
	private List<Integer> addWhichIndustry = new ArrayList<Integer>();
	/**
	 * Picker option lists. overseas gets its two fixed entries in onCreate. interreptTypes and
	 * industries stay empty unless the cached system values parse, in which case addinterreptTypes
	 * and addindustry append to them.
	 */
	ArrayList<String> overseas = new ArrayList<String>();
	ArrayList<String> interreptTypes = new ArrayList<String>();
	ArrayList<String> industries = new ArrayList<String>();
	// 海外经历
	private ViewGroup mOverseasExperView;
	private TextView mOverseasText;
	private TextView mOverseasFlag;

	// 口译类型
	private ViewGroup mInterpretTypeView;
	private TextView mInterpretTypeText;
	private TextView mInterPretTypeFlag;

	// 擅长语种
	private ViewGroup mSkilledLanguageView;
	private TextView mSkilledLanText;
	private TextView mLanguageFlag;

	// 主攻行业
	private ViewGroup mSkilledIndustryView;
	private TextView mSkilledIndText;
	private TextView mIndustryFlag;

	// 基本薪资
	private TextView mTongchuanText;
	private ViewGroup mTongchuanView;
	private TextView mTongchuanFlag;
	private TextView mJiaochuanText;
	private ViewGroup mJiaochuanView;
	private TextView mJiaochuanFlag;
	
	private NumberPicker mTongchuanNumberPicker;
	private NumberPicker mJiaochuanNumberPicker;

	private TextView mWarningFlag;
	private TextView mBaseSalaryFlag;
	
	String[] workTypes;
	String[] educations;
	String[] languages1;
	String[] cities;
	String[] ENLanguages;

	// 海外经历选择
	private String overseas1;
	/**
	 * Values copied from the TextViews by saveData. The asynchronous response handler copies them
	 * into userAllInfo and into the returned intent.
	 */
	private String interpretType;
	private String skilledLanguage;
	private String skilledIndustry;
	private String jiaochuan;
	private String tongchuan;
	private UserAllInfo userAllInfo;
	/**
	 * Routing values read in onCreate and written back in onSaveInstanceState. type selects the
	 * branch taken after a successful save, and the other values are passed on in the bundle for
	 * the next screen.
	 */
	private String type;
	private String date;
	private String faxianid;
	private String flag;
	private String dayCount;
	private String harfCount;
	/**
	 * The picker built most recently. Each select method replaces it, and onKeyDown checks it to
	 * decide whether Back dismisses a picker or finishes.
	 */
	private OptionsPickerView pvOptions;
	private SystemValueRoot systemValueRoot;
	/**
	 * True while a save request is in flight. The save button skips saveData while it is set, so a
	 * repeated tap does not send a second request. The handlers reset it before finishing or
	 * showing a message.
	 */
	private Boolean isOpen = false;
	
	/**
	 * Option lists for the two rate pickers. Both hold the same 91 strings, built in onCreate.
	 */
	private ArrayList<String> salaryValue;
	private ArrayList<String> salaryValue1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.getTitleView().setText("编辑职业信息");
		super.getBtn_option().setText("保存");
		super.getBtn_option().setVisibility(View.VISIBLE);
		userAllInfo = LoginManager.getUserAllInfo();
		// Validation comes first. checkInfo shows a toast for the first empty field and returns
		// false, so nothing is sent until all six fields have text.
		super.getBtn_option().setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (checkInfo()) {
					if (!isOpen) {
						saveData();
					}
				}
			}
		});

		// After recreation the routing values come from the saved Bundle, whose keys match
		// onSaveInstanceState. On a fresh start they come from the launching intent's extras.
		if (savedInstanceState != null) {
			type = savedInstanceState.getString("type");
			faxianid = savedInstanceState.getString("faxianid");
			date = savedInstanceState.getString("date");
			flag = savedInstanceState.getString("flag");
			harfCount = savedInstanceState.getString("harfCount");
			dayCount = savedInstanceState.getString("dayCount");
		} else {
			type = getIntent().getExtras().getString("type");
			faxianid = getIntent().getExtras().getString("faxianid");
			date = getIntent().getExtras().getString("date");
			flag = getIntent().getExtras().getString("flag");
			harfCount = getIntent().getExtras().getString("harfCount");
			dayCount = getIntent().getExtras().getString("dayCount");
		}
		overseas.add("有");
		overseas.add("无");
		
		// i runs from 10 to 100, so the list is "1000", "1100", … "10000" in steps of 100. Index k
		// holds (k + 10) × 100; for example index 20 is "3000".
		salaryValue = new ArrayList<>();
		for (int i = 10; i <= 100; i++) {
			salaryValue.add(String.valueOf(i * 100));
		}
		
		salaryValue1 = new ArrayList<>();
		for (int i = 10; i <= 100; i++) {
			salaryValue1.add(String.valueOf(i * 100));
		}
		// -1 is MATCH_PARENT, so the inflated form fills the content container in both directions.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_resume_professional_info, null);
		super.getContentView().addView(view, layoutParams);
		// initViews runs after inflation because it looks up every row in the inflated view and
		// may prefill the fields from the intent.
		initViews(view);
		TCAgent.onPageStart(ResumeProfessionalInfoActivity.this, "编辑职业信息");
		
		// The cached system value string is parsed into SystemValueRoot. Any parse exception is
		// printed and swallowed, which leaves systemValueRoot null.
		SystemDBManager sm = new SystemDBManager(this);
		try {
			if (sm.getSystemValue() != null) {
				systemValueRoot = (SystemValueRoot)HttpJsonParser.getResponse
						(sm.getSystemValue(), SystemValueRoot.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The three option sources are filled only when parsing succeeded. Otherwise languages1
		// stays null, and selectSkilledLanguage falls back to an empty array.
		if (systemValueRoot != null) {
			addlanguages();
			addinterreptTypes();
			addindustry();
		}

	}

	public void addindustry() {
		// Appends each category value to industries in list order. Calling it again would append
		// duplicates, because the list is never cleared.
		final List<SystemValueRoot.Category> category1 = systemValueRoot.getData().getResult().getCategory();
        for (int i = 0; i <category1.size() ; i++) {
          industries.add(category1.get(i).getValue());
		}
	}

	public void addlanguages(){
		// Replaces languages1 with a new array sized to the language list, so the dialog's indices
		// line up with these values.
		final List<SystemValueRoot.Language> Lan1 = systemValueRoot.getData().getResult().getLanguage();
		languages1=new String[Lan1.size()];
		for (int i = 0; i <Lan1.size() ; i++) {
			languages1[i]=Lan1.get(i).getValue();
		}

	}
	//类型
	public void addinterreptTypes() {
		// Appends each type value to interreptTypes in source order. The order sets the picker's
		// indices.
		final List<SystemValueRoot.Type> interrept = systemValueRoot.getData().getResult().getType();
		for(int i = 0;i<interrept.size();i++){
			interreptTypes.add(interrept.get(i).getValue());
		}
	}

	private void hideInput(Context context, View view) {
		// Hides the soft keyboard for the window holding the clicked view, so it does not cover
		// the picker or dialog that opens next.
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These six keys must match the ones read in onCreate. A key missing here would come back
		// null after the activity is recreated.
		outState.putString("type", type);
		outState.putString("date", date);
		outState.putString("faxianid", faxianid);
		outState.putString("flag", flag);
		outState.putString("harfCount", harfCount);
		outState.putString("dayCount", dayCount);
	}

	private void initViews(View view) {


		// 海外经历
		mOverseasExperView = (ViewGroup) view.findViewById(R.id.overseas_experience);
		mOverseasExperView.setOnClickListener(this);

		// 口译类型
		mInterpretTypeView = (ViewGroup) view.findViewById(R.id.interpret_type);
		mInterpretTypeView.setOnClickListener(this);

		// 擅长语种
		mSkilledLanguageView = (ViewGroup) view.findViewById(R.id.skilled_language);
		mSkilledLanguageView.setOnClickListener(this);

		// 主攻行业
		mSkilledIndustryView = (ViewGroup) view.findViewById(R.id.skilled_industry);
		mSkilledIndustryView.setOnClickListener(this);
		
		// 基本薪资
		mTongchuanView = (ViewGroup) view.findViewById(R.id.tongchuanLayout);
		mTongchuanView.setOnClickListener(this);
		mJiaochuanView = (ViewGroup) view.findViewById(R.id.jiaochuanLayout);
		mJiaochuanView.setOnClickListener(this);

		mInterpretTypeText = (TextView) view.findViewById(R.id.interpretTypeText);
		mInterpretTypeText.addTextChangedListener(this);
		mSkilledLanText = (TextView) view.findViewById(R.id.skilledLanguageText);
		mSkilledLanText.addTextChangedListener(this);
		mSkilledIndText = (TextView) view.findViewById(R.id.skilledIndustryText);
		mSkilledIndText.addTextChangedListener(this);

		mOverseasText = (TextView) view.findViewById(R.id.overseasText);
		mOverseasText.addTextChangedListener(this);
		
		mTongchuanText = (TextView) view.findViewById(R.id.tongchuanText);
		mTongchuanText.addTextChangedListener(this);
		mJiaochuanText = (TextView) view.findViewById(R.id.jiaochuanText);
		mJiaochuanText.addTextChangedListener(this);

		// The ResumeProfessionalInfo extra supplies the current values. Each setText fires
		// onTextChanged.
		ResumeProfessionalInfo professionalInfo = (ResumeProfessionalInfo) getIntent().getExtras()
				.getSerializable("professionalInfo_entity");
		if (professionalInfo != null) {
			// 初始化编辑职业信息页面显示的文字
			mInterpretTypeText.setText(professionalInfo.getInterpretType());
			mSkilledLanText.setText(professionalInfo.getLanguages());
			mSkilledIndText.setText(professionalInfo.getIndustry());
			mOverseasText.setText(professionalInfo.getUserOverseas());
			mTongchuanText.setText(professionalInfo.getTongchuanmoney());
			mJiaochuanText.setText(professionalInfo.getJiaochuanmoney());

			// 初始化各个flag
			mOverseasFlag = (TextView) view.findViewById(R.id.overseas_flag);
			mInterPretTypeFlag = (TextView) view.findViewById(R.id.interpret_type_flag);
			mLanguageFlag = (TextView) view.findViewById(R.id.language_flag);
			mIndustryFlag = (TextView) view.findViewById(R.id.industry_flag);
			mTongchuanFlag = (TextView) view.findViewById(R.id.tongchuan_flag);
			mJiaochuanFlag = (TextView) view.findViewById(R.id.jiaochuan_flag);
			mWarningFlag = (TextView) view.findViewById(R.id.warning_flag);
			mBaseSalaryFlag = (TextView) view.findViewById(R.id.base_salary_flag);

			
		}
	}

	/**
	 * API粗暴，没啥好说的，就是用来得到一个TextView的文字，并转化为String
	 * 
	 * @param textView
	 * @return
	 */
	private String getTheText(TextView textView) {
		return textView.getText().toString();
	}

	/**
	 * Back first closes an open picker and only finishes when none is showing. Other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (pvOptions == null || !pvOptions.isShowing()) {
				finish();
			}else {
				pvOptions.dismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View p1) {
		// Each case except the industry row hides the keyboard and opens a picker or dialog that
		// writes its choice back into the row's TextView.
		switch (p1.getId()) {
			case R.id.tongchuanLayout:	//基本薪资
				hideInput(ResumeProfessionalInfoActivity.this, p1);
				selectTongSalary();
				break;
			case R.id.jiaochuanLayout:	//交传薪资
				hideInput(ResumeProfessionalInfoActivity.this, p1);
				selectJiaoSalary();
				break;
			case R.id.overseas_experience:	//海外经历
				hideInput(ResumeProfessionalInfoActivity.this, p1);
				selectOverseas();
				break;

			case R.id.interpret_type:		//口译类型

				hideInput(ResumeProfessionalInfoActivity.this, p1);
				selectInterpretType();
				break;

			case R.id.skilled_language:		//语种
				hideInput(ResumeProfessionalInfoActivity.this, p1);
				selectSkilledLanguage();
				break;

			case R.id.skilled_industry:		//行业
			{
				// Sends the current industries to ChooseTagActivity as a list, split on "/". For
				// example, "A/B" is sent as ["A","B"]. An empty field sends no "array" extra.
				Bundle bat = new Bundle();
				Intent intent = new Intent(this, ChooseTagActivity.class);
				if (mSkilledIndText.getText().toString() != null && !mSkilledIndText.getText().toString().equals("")) {
					String[] result = mSkilledIndText.getText().toString().split("/");
					ArrayList<String> arrayList = 
						new ArrayList<String>(Arrays.asList(result));
					intent.putStringArrayListExtra("array", arrayList);
				}
				// 10086 is the request code. onActivityResult reads the chosen tags when the
				// result code equals that same number.
				startActivityForResult(intent, 10086);	
			}
			break;
			default:
				break;
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this result code is handled. Any other result leaves the industry text unchanged
		// and goes straight to super.
		if (resultCode == 10086) {
			ArrayList<String> result = data.getStringArrayListExtra("result");
			StringBuilder sb = new StringBuilder();
			if (result != null && result.size() > 0) {
				// Removes repeated tags in place and keeps the first occurrence of each. For i = 0
				// on [A,B,A,C,B], j walks down from the end and removes the A at index 2, giving
				// [A,B,C,B]. For i = 1 it removes the last B, giving [A,B,C]. Walking j downward
				// keeps the indices still to be checked valid after a removal.
				for (int i = 0; i < result.size(); i++) {
					for (int j = result.size() - 1; j > i; j--) {
						if (result.get(i).equals(result.get(j))) {
							result.remove(j);
						}
					}
				}
				// Joins the tags with "/" and no trailing separator, so [A,B,C] becomes
				// "A/B,C"-free "A/B/C". A null or empty result leaves the field as it was.
				for (int i = 0; i < result.size(); i++) {
					sb.append(result.get(i));
					if (i + 1 != result.size()) {
						sb.append("/");
					}
				}
				mSkilledIndText.setText(sb.toString());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void saveData() {
		// The request is built from the six TextViews, which checkInfo has already confirmed are
		// non-empty.
		interpretType = getTheText(mInterpretTypeText);
		skilledLanguage = getTheText(mSkilledLanText);
		skilledIndustry = getTheText(mSkilledIndText);
		overseas1 = mOverseasText.getText().toString();
		tongchuan = getTheText(mTongchuanText);
		jiaochuan = getTheText(mJiaochuanText);
		String finalIndustry = "";
		// The server field takes commas, so "A/B/C" becomes "A,B,C". Text without "/" is sent
		// unchanged.
		if (skilledIndustry.contains("/")) {
			String[] industry = skilledIndustry.split("/");
			for (int i = 0; i < industry.length - 1; i++) {
				finalIndustry += industry[i] + ",";
			}
			finalIndustry += industry[industry.length - 1];
		} else {
			finalIndustry = skilledIndustry;
		}

		// step2 is sent as "1", which marks this profile step as completed together with the
		// edited fields.
		RequestParams requestParams = new RequestParams();
		requestParams.put("step2", "1");
		requestParams.put("othercountry", overseas1);
		requestParams.put("type", interpretType);
		requestParams.put("language", skilledLanguage);
		requestParams.put("userindestry", finalIndustry);
		requestParams.put("tongchuanmoney", tongchuan);
		requestParams.put("jiaochuanmoney", jiaochuan);
		// Set before the request starts, so a tap during the request finds it true and skips
		// saving.
		isOpen = true;
		// The response handler is an anonymous class, so it needs a final copy of the joined
		// industry string.
		final String finalIndustry1 = finalIndustry;
		HttpUtil.get("http://www.app.example/R2houtai/user/updateuserinfo", requestParams, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				isOpen = false;
				Util.showToastSHORT("联网请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Non-200 statuses do nothing in this handler. A 200 response whose body contains
				// "200" is treated as success; any other body is parsed as a Tongyong message.
				if (statusCode == 200) {
					if (responseString.contains("200")) {
						userAllInfo.setStep2("1");
						// The step2 preference is set to "1" before branching, so every success
						// path records it.
						AppInit.getContext().getSp().edit().putString("step2","1").commit();
						if (type != null) {
							// type "0": the edited values are put on the launching intent and
							// copied into userAllInfo. The user record is then updated, or saved
							// when none exists, and the intent is returned with result 102.
							if (type.equals("0")) {
								Intent intent = getIntent();
								intent.putExtra("overseas", overseas1);
								intent.putExtra("interpretType", interpretType);
								intent.putExtra("language", skilledLanguage);
								intent.putExtra("industry", finalIndustry1);
								userAllInfo.setUserOverseas(overseas1);
								userAllInfo.setInterpretType(interpretType);
								userAllInfo.setLanguages(skilledLanguage);
								userAllInfo.setIndustry(finalIndustry1);
								userAllInfo.setJiaochuanmoney(jiaochuan);
								userAllInfo.setTongchuanmoney(tongchuan);
								userAllInfo.setStep2("1");
								if (LoginManager.isExists()) {
									LoginManager.modifyUserAllInfo(userAllInfo);
								} else {
									LoginManager.saveOrUpdate(userAllInfo);
								}
								setResult(102, intent);
								AppInit.getContext().getSp().edit().putString("step2", "1").commit();
								isOpen = false;
								finish();
							} else {
								// Any type other than "0" continues into a multi-step flow. If the
								// step3 preference is not "1", the education screen opens next;
								// otherwise step3 is marked on the user and the confirm screen
								// opens. Both carry the same routing bundle.
								if (!AppInit.getContext().getSp().getString("step3", "").equals("1")) {
									Bundle bundle = new Bundle();
									bundle.putString("faxianid", faxianid);
									bundle.putString("type", type);
									bundle.putString("date", date);
									bundle.putString("tongchuan", tongchuan);
									bundle.putString("flag", flag);
									bundle.putString("harfCount", harfCount);
									bundle.putString("dayCount", dayCount);
									
									userAllInfo.setJiaochuanmoney(jiaochuan);
									userAllInfo.setTongchuanmoney(tongchuan);
									LoginManager.modifyUserAllInfo(userAllInfo);
									
									// The two rates are also kept in the preferences, read again
									// from the TextViews, so later screens can read them without
									// the user record.
									AppInit.getContext().getSp().edit()
											.putString("jiaochuanmoney", 
													(String) mJiaochuanText.getText().toString()).commit();
									AppInit.getContext().getSp().edit()
											.putString("tongchuanmoney", 
													(String) mTongchuanText.getText().toString()).commit();
									isOpen = false;
									Util.startActivity(ResumeProfessionalInfoActivity.this, ResumeEducationalExpActivity.class, -1, bundle);
									finish();
								} else {
									Bundle bundle = new Bundle();
									bundle.putString("faxianid", faxianid);
									bundle.putString("type", type);
									bundle.putString("date", date);
									bundle.putString("tongchuan", tongchuan);
									bundle.putString("flag", flag);
									bundle.putString("harfCount", harfCount);
									bundle.putString("dayCount", dayCount);
									
									// Marks step3 on the stored user before opening the confirm
									// screen.
									userAllInfo.setStep3("1");
									userAllInfo.setJiaochuanmoney(jiaochuan);
									userAllInfo.setTongchuanmoney(tongchuan);
									LoginManager.modifyUserAllInfo(userAllInfo);
									
									AppInit.getContext().getSp().edit()
											.putString("jiaochuanmoney", 
													(String) mJiaochuanText.getText().toString()).commit();
									AppInit.getContext().getSp().edit()
											.putString("tongchuanmoney", 
													(String) mTongchuanText.getText().toString()).commit();
									isOpen = false;
									Util.startActivity(ResumeProfessionalInfoActivity.this, JoinConfirmActivity.class, -1, bundle);
									finish();
								}
							}
						} else {
							// With no type, the behaviour matches type "0": the values are
							// returned on the intent with result 102. Here the stored user is
							// always modified and never saved as new.
							Intent intent = getIntent();
							intent.putExtra("overseas", overseas1);
							intent.putExtra("interpretType", interpretType);
							intent.putExtra("language", skilledLanguage);
							intent.putExtra("industry", finalIndustry1);
							userAllInfo.setStep2("1");
							userAllInfo.setUserOverseas(overseas1);
							userAllInfo.setInterpretType(interpretType);
							userAllInfo.setLanguages(skilledLanguage);
							userAllInfo.setIndustry(finalIndustry1);
							userAllInfo.setJiaochuanmoney(jiaochuan);
							userAllInfo.setTongchuanmoney(tongchuan);
							LoginManager.modifyUserAllInfo(userAllInfo);
							AppInit.getContext().getSp().edit()
									.putString("jiaochuanmoney", 
											(String) mJiaochuanText.getText().toString()).commit();
							AppInit.getContext().getSp().edit()
									.putString("tongchuanmoney", 
											(String) mTongchuanText.getText().toString()).commit();
							setResult(102, intent);
							isOpen = false;
							AppInit.getContext().getSp().edit().putString("step2", "1").commit();
							finish();
						}
					} else {
						// The body is decoded as Tongyong and its message shown as a toast. step2
						// is set back to "0" in the preferences, so the step is not recorded as
						// done.
						Gson gson = new Gson();
						Tongyong decode = gson.fromJson(responseString, Tongyong.class);
						String msg = decode.getMsg();
						Toast.makeText(ResumeProfessionalInfoActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						isOpen = false;
						AppInit.getContext().getSp().edit().putString("step2", "0").commit();
					}
				}
			}
		});
	}

	public void selectOverseas() {
		// A new single-wheel picker is built on each open and stored in pvOptions so Back can
		// close it.
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(overseas, null, null, true);
		// Index 0 is the default. The loop below moves the wheel to the entry equal to the current
		// text, so reopening shows the previous choice.
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("是否具有海外经历");
		if (mOverseasText.getText() != null) {
			for (int i = 0; i < overseas.size(); i++) {
				if (overseas.get(i).equals(mOverseasText.getText().toString())) {
					pvOptions.setSelectOptions(i);
				}
			}
		}
		// Confirming writes the chosen entry into the field. That fires onTextChanged, and
		// saveData reads the field later.
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 海外经历选择
				mOverseasText.setText(overseas.get(options1));
			}
		});	
		pvOptions.show();
	}

	// 选择口译类型
	public void selectInterpretType() {
		pvOptions = new OptionsPickerView(this);
		// With no parsed system values this list is empty, and the picker opens with no entries.
		pvOptions.setPicker(interreptTypes, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("选择口译类型");
		// Moves the wheel to the type equal to the current text. If nothing matches, index 0 stays
		// selected.
		if (mInterpretTypeText.getText() != null) {
			for (int i = 0; i < interreptTypes.size(); i++) {
				String intertypetext = interreptTypes.get(i);
				String InPretTypeText = mInterpretTypeText.getText().toString();
				if (intertypetext.equals(InPretTypeText)) {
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

	// 擅长语种
	public void selectSkilledLanguage() {
		// A multi-choice dialog is used because several languages can be chosen. The result is
		// stored as "/"-joined text.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final List<String> languageList = new ArrayList<String>();

		builder.setTitle(R.string.skilled_language_hint);
		// Falls back to an empty array when languages1 was never filled, so the dialog opens with
		// no items instead of failing on a null array.
		final String[] languages = languages1 != null ? languages1 : new String[0];
		for (int i = 0; i < languages.length; i++) {
			languageList.add(languages[i]);
		}
		boolean[] selected = new boolean[languages.length];
		// 获取TextView已经有的擅长语种

		if (!TextUtils.isEmpty(mSkilledLanText.getText())) {
			// addWhich is rebuilt from the current text. Each "/"-separated name is looked up in
			// the list, and names not in the list (indexOf -1) are skipped. Text without "/" is
			// treated as a single name.
			String langugage = mSkilledLanText.getText().toString();
			// 记录已有语种在列表中的位置，用于预先勾选
			addWhich.clear();
			if (langugage.contains("/")) {
				String[] readed = langugage.split("/");
				for (int i = 0; i < readed.length; i++) {
					int index = languageList.indexOf(readed[i]);
					if (index >= 0) {
						addWhich.add(index);
					}
				}
			} else {
				int index = languageList.indexOf(langugage);
				if (index >= 0) {
					addWhich.add(index);
				}
			}

		}
		// Marks the stored indices as checked so the dialog opens with the current languages
		// ticked.
		for (Integer i : addWhich) {
			selected[i] = true;
		}
		// Checking adds the index to addWhich. Unchecking removes it by value (Integer.valueOf),
		// not by position, which would be remove(int).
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
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuilder sb = new StringBuilder();
				// Joins the checked languages in addWhich order, each followed by "/". For example
				// [2, 0] gives "L2/L0/", and substring then drops the final "/". With no indices
				// the field is cleared.
				for (Integer i : addWhich) {
					sb.append(languages[i]).append("/");
				}
				if (addWhich.size() != 0) {
					mSkilledLanText.setText(sb.substring(0, sb.length() - 1).toString());
				} else {
					mSkilledLanText.setText(null);
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 选择主攻行业
	public void selectSkilledIndustry() {
		// Single-choice industry wheel that cycles. It preselects the entry equal to the whole
		// field text, so text holding several "/"-joined industries matches none and index 0
		// stays.
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(industries, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(true);
		pvOptions.setTitle("选择擅长行业");
		if (mSkilledIndText.getText() != null) {
			for (int i = 0; i < industries.size(); i++) {
				String indus = industries.get(i);
				String indusTxt = mSkilledIndText.getText().toString();
				if (indus.equals(indusTxt)) {
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				mSkilledIndText.setText(industries.get(options1));
			}
		});
		pvOptions.show();
	}
	
	private void selectTongSalary() {
		// Picks the first rate from salaryValue. The wheel cycles, so scrolling past "10000" wraps
		// back to "1000".
		pvOptions = new OptionsPickerView(ResumeProfessionalInfoActivity.this);
		pvOptions.setPicker(salaryValue, null, null, true);
		// Default index 20 is "3000". If the field already holds one of the listed values, the
		// loop moves the wheel to it.
		pvOptions.setSelectOptions(20, 0, 0);
		pvOptions.setCyclic(true);
		pvOptions.setTitle("选择基本薪资");
		if (mTongchuanText.getText() != null) {
			for (int i = 0; i < salaryValue.size(); i++) {
				String indus = salaryValue.get(i);
				String indusTxt = mTongchuanText.getText().toString();
				if (indus.equals(indusTxt)) {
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
	
	private void selectJiaoSalary() {
		// Picks the second rate from salaryValue1, with the same 91 values as the first rate.
		pvOptions = new OptionsPickerView(ResumeProfessionalInfoActivity.this);
		pvOptions.setPicker(salaryValue1, null, null, true);
		// Default index 5 is (5 + 10) × 100 = "1500". A matching current value overrides it.
		pvOptions.setSelectOptions(5, 0, 0);
		pvOptions.setCyclic(true);
		pvOptions.setTitle("选择基本薪资");
		if (mJiaochuanText.getText() != null) {
			for (int i = 0; i < salaryValue1.size(); i++) {
				String indus = salaryValue1.get(i);
				String indusTxt = mJiaochuanText.getText().toString();
				if (indus.equals(indusTxt)) {
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				mJiaochuanText.setText(salaryValue1.get(options1));
			}
		});
		pvOptions.show();
	}

	public boolean checkInfo() {
		// Fields are checked in screen order, and only the first empty one is reported. trim()
		// makes text of only spaces count as empty.
		boolean flag = false;
		if (TextUtils.isEmpty(mOverseasText.getText().toString().trim())) {
			Util.showToastSHORT("请填写海外经历");
		} else if (TextUtils.isEmpty(mInterpretTypeText.getText().toString().trim())) {
			Toast.makeText(this, "请填写口译类型", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mSkilledLanText.getText().toString().trim())) {
			Toast.makeText(this, "请填写擅长语种", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mSkilledIndText.getText().toString().trim())) {
			Toast.makeText(this, "请填写主攻行业", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mTongchuanText.getText().toString().trim())) {
			Toast.makeText(this, "请填写同传基础价", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mJiaochuanText.getText().toString().trim())) {
			Toast.makeText(this, "请填写交传基础价", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Paired with the TCAgent.onPageStart call in onCreate for the same page name.
		TCAgent.onPageEnd(ResumeProfessionalInfoActivity.this, "编辑职业信息");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whichever field changed, TextUtil.JudgeTextLength is run on all six value fields.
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
