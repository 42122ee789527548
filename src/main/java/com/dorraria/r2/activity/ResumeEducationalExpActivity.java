/*
 * Lets the user fill in up to two education entries (degree, entry month, graduation month,
 * school, major), submits them to the server, and then either returns or moves on. onCreate
 * inflates the layout into the base activity's content view, restores the pass-through extras and
 * builds the degree list, and initViews prefills both entries from a serialized
 * ResumeEducationInfo. Pickers write into read-only text views, and every change to any of the ten
 * fields recolours the save button. A save click validates the dates before nextStep posts the
 * complete entries, updates the cached user record and, on success, finishes with result 103 or
 * opens JoinConfirmActivity depending on type.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.ResumeEducationInfo;
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ResumeEducationalExpActivity extends CommonActivity implements
NumberPicker.OnValueChangeListener,TextWatcher {
	final public static String TAG = ResumeProfessionalInfoActivity.class.getSimpleName();
	
	/**
	 * Entry fields that are filled by the pickers rather than by typing; checkInfoResume1/2,
	 * onTextChanged and nextStep all read their text back.
	 */
	private TextView mEducation1Text1, mEnterSchoolTimeText1, mGraduateTimeText1, mEducationText2,// 两个教育经历的数据
			mEnterSchoolTimeText2, mGraduateTimeText2;
	private String mEnter_year1, mEnter_month1, mEnter_year2, mEnter_month2;//入学年月
	private ClearEditText mSchoolEdit1, mMajorEdit1, mSchoolEdit2, mMajorEdit2;
	/**
	 * Degree labels from R.array.CH_ResumeList, shared by both degree pickers; the picker's
	 * first-column index is used directly as an index into this list.
	 */
	ArrayList<String> Item1;
	/**
	 * Each select method replaces these with a new picker, so they only ever refer to the most
	 * recently opened time picker and options picker, which is what onKeyDown checks.
	 */
	private TimePickerView pvTime;
	private OptionsPickerView pvOptions;
	/**
	 * Captured in onCreate before initViews attaches the text watchers, so prefilled text cannot
	 * have recoloured the button yet; onTextChanged restores it whenever neither entry is
	 * complete.
	 */
	private ColorStateList mBtnOptionColors;//保存按钮未点亮时的颜色

	/**
	 * Loaded from LoginManager in initViews; nextStep copies the complete entries into it, and a
	 * successful response also marks step3 as done before it is persisted again.
	 */
	private UserAllInfo  userAllInfo;//保存要提交的信息
	/**
	 * Snapshots of all ten field texts, taken at the start of nextStep whether or not the entry is
	 * complete.
	 */
	private String education1,enter_time1,end_time1,school1,major1;
	private String education2,enter_time2,end_time2,school2,major2;
    /**
     * The Intent that launched this screen; nextStep adds the submitted values to it as extras,
     * and it is handed back through setResult(103, intent).
     */
    private Intent  intent ;//启动本界面时携带的数据
    
	/**
	 * Pass-through values that this screen never uses itself; they are kept across recreation and
	 * forwarded to JoinConfirmActivity when type is neither null nor "0".
	 */
	private String type;
	private String faxianid;
	private String date;
	private String money;
	private String flag;
	private String harfCount;
	private String dayCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getTitleView().setText("编辑教育经历");
		getBtn_option().setText("保存");
		getBtn_option().setVisibility(View.VISIBLE);
		mBtnOptionColors = getBtn_option().getTextColors();

		ViewGroup.LayoutParams targetLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View targetLayout = LayoutInflater.from(this).inflate(
				R.layout.activity_resume_educational_exp, null);
		
		getContentView().addView(targetLayout,targetLayoutParams);
		// A non-null bundle means the activity is being recreated, so the values come from the
		// keys written by onSaveInstanceState; otherwise the launching intent must carry extras,
		// because getExtras() is dereferenced directly.
		if (savedInstanceState!=null) {
			type = savedInstanceState.getString("type");	
			faxianid = savedInstanceState.getString("faxianid");
			date = savedInstanceState.getString("date");
			// money is always stored and read under the key "tongchuan", here, in
			// onSaveInstanceState and in the bundle sent onward.
			money = savedInstanceState.getString("tongchuan");
			flag = savedInstanceState.getString("flag");
			harfCount = savedInstanceState.getString("harfCount");
			dayCount = savedInstanceState.getString("dayCount");
		}else {
			type = getIntent().getExtras().getString("type");	
			faxianid = getIntent().getExtras().getString("faxianid");
			date = getIntent().getExtras().getString("date");
			money = getIntent().getExtras().getString("tongchuan");
			flag = getIntent().getExtras().getString("flag");
			harfCount = getIntent().getExtras().getString("harfCount");
			dayCount = getIntent().getExtras().getString("dayCount");
		}
		
		// The array is copied into an ArrayList because the options picker takes a list and the
		// selection index maps straight back into it.
		String[] items = getResources().getStringArray(R.array.CH_ResumeList);
		Item1 = new ArrayList<String>(Arrays.asList(items));
		initViews(targetLayout);
		// Starts page tracking under this title; onDestroy ends it under the same title.
		TCAgent.onPageStart(this, "编辑教育经历");//添加统计证据
	}
	
	/**
	 * Saves only the pass-through strings, under the same keys onCreate reads back after
	 * recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", type);
		outState.putString("date", date);
		outState.putString("faxianid", faxianid);
		outState.putString("tongchuan", money);
		outState.putString("flag", flag);
		outState.putString("harfCount", harfCount);
		outState.putString("dayCount", dayCount);
		
	}

	/**
	 * Registers the activity as click listener for the six picker rows and as text watcher for all
	 * ten fields, then prefills. Because the watchers are attached before the prefill, each
	 * setText below fires onTextChanged, so a complete cached entry lights the save button
	 * straight away.
	 */
	public void initViews(View targetLayout) {
	    userAllInfo = LoginManager.getUserAllInfo() ;
		targetLayout.findViewById(R.id.education_one).setOnClickListener(this);// 第一个教育经历的点击事件
		targetLayout.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
		targetLayout.findViewById(R.id.graduate_time_one).setOnClickListener(this);

		targetLayout.findViewById(R.id.education_two).setOnClickListener(this);// 第二个教育经历的点击事件
		targetLayout.findViewById(R.id.enter_school_time_two).setOnClickListener(this);
		targetLayout.findViewById(R.id.graduate_time_two).setOnClickListener(this);

		mEducation1Text1 = (TextView) targetLayout.findViewById(R.id.educationOneText);// 学历一
		mEducation1Text1.addTextChangedListener(this);
		mEnterSchoolTimeText1 = (TextView) targetLayout.findViewById(R.id.enterTimeText1);// 入学时间
		mEnterSchoolTimeText1.addTextChangedListener(this);
		mGraduateTimeText1 = (TextView) targetLayout.findViewById(R.id.graduateTimeText1);// 毕业时间
		mGraduateTimeText1.addTextChangedListener(this);
		mSchoolEdit1 = (ClearEditText) targetLayout.findViewById(R.id.inputSchool1);// 学校名称
		mSchoolEdit1.addTextChangedListener(this);
		mMajorEdit1 = (ClearEditText) targetLayout.findViewById(R.id.inputMajor1);// 所学专业
		mMajorEdit1.addTextChangedListener(this);

		mEducationText2 = (TextView) targetLayout.findViewById(R.id.educationTwoText);// 学历二
		mEducationText2.addTextChangedListener(this);
		mEnterSchoolTimeText2 = (TextView) targetLayout.findViewById(R.id.enterTimeText_two);// 入学时间
		mEnterSchoolTimeText2.addTextChangedListener(this);
		mGraduateTimeText2 = (TextView) targetLayout.findViewById(R.id.graduateTimeText_two);// 毕业时间
		mGraduateTimeText2.addTextChangedListener(this);
		mSchoolEdit2 = (ClearEditText) targetLayout.findViewById(R.id.inputSchool_two);// 学校名称
		mSchoolEdit2.addTextChangedListener(this);
		mMajorEdit2 = (ClearEditText) targetLayout.findViewById(R.id.inputMajor_two);// 所学专业
		mMajorEdit2.addTextChangedListener(this);
		
        intent = getIntent() ;
		// When the launching intent has no "education" extra, cache is null and every field starts
		// empty.
		ResumeEducationInfo cache  = (ResumeEducationInfo) intent.getExtras().getSerializable("education");//已有的教育经历
	
		// Each entry is prefilled only when its has-flag is true; when both flags are false the
		// branches fall through and nothing is filled.
		if (cache != null) {
			
			boolean edu1 = cache.isHasEducation1() ;
			boolean edu2 = cache.isHasEducation2() ;
			if (edu1 && !edu2) {//如果只有第一个教育经历
				mEducation1Text1.setText(cache.getEducation1());// 学历一
				mEnterSchoolTimeText1.setText(cache.getInTime1());// 入学时间
				mGraduateTimeText1.setText(cache.getOutTime1());// 毕业时间
				mSchoolEdit1.setText(cache.getSchool1());// 学校名称
				mMajorEdit1.setText(cache.getMajor1());// 所学专业	
			}else if (!edu1 && edu2) {
				mEducationText2.setText(cache.getEducation2());// 学历二
				mEnterSchoolTimeText2.setText(cache.getInTime2());// 入学时间
				mGraduateTimeText2.setText(cache.getOutTime2());// 毕业时间
				mSchoolEdit2.setText(cache.getSchool2());// 学校名称
				mMajorEdit2.setText(cache.getMajor2());// 所学专业
			}else if (edu1 && edu2) {
				mEducation1Text1.setText(cache.getEducation1());// 学历一
				mEnterSchoolTimeText1.setText(cache.getInTime1());// 入学时间
				mGraduateTimeText1.setText(cache.getOutTime1());// 毕业时间
				mSchoolEdit1.setText(cache.getSchool1());// 学校名称
				mMajorEdit1.setText(cache.getMajor1());// 所学专业
				
				mEducationText2.setText(cache.getEducation2());// 学历二
				mEnterSchoolTimeText2.setText(cache.getInTime2());// 入学时间
				mGraduateTimeText2.setText(cache.getOutTime2());// 毕业时间
				mSchoolEdit2.setText(cache.getSchool2());// 学校名称
				mMajorEdit2.setText(cache.getMajor2());// 所学专业
			}
			
		}
		
	}
	
	//获取文本框的内容
	private String getTheText(TextView t){
		// Returns an empty string for an empty field, never null, so nextStep can pass the result
		// straight into the params.
		return t.getText().toString();
	}

	/**
	 * Handles the six picker rows and the save button by view id; before dispatching, entry one's
	 * school and major fields lose focus and hide the cursor, but only when they already hold
	 * text.
	 */
	@Override
	public void onClick(View v) {
	
		if (!TextUtils.isEmpty(mSchoolEdit1.getText())) {
			mSchoolEdit1.clearFocus();
			mSchoolEdit1.setCursorVisible(false);
		}
		if (!TextUtils.isEmpty(mMajorEdit1.getText())) {
			mMajorEdit1.clearFocus();
			mMajorEdit1.setCursorVisible(false);
		}

		switch (v.getId()) {
		// 当点击到 第一个 学历的时候
		case R.id.education_one:
			// The keyboard is hidden before a picker opens so the picker is not covered by the
			// soft input.
			hideInput(ResumeEducationalExpActivity.this, v);
			selectEducation_one();
			break;
		// 当点击到第一个入学时间的时候
		case R.id.enter_school_time_one:
			hideInput(ResumeEducationalExpActivity.this, v);
			selectEnterTime_one();
			break;
		// 当点击到第一个毕业时间的 时候
		case R.id.graduate_time_one:
			hideInput(ResumeEducationalExpActivity.this, v);
			selectGraduateTime_one();
			break;
		// 点击到保存按钮的时候
		case R.id.btn_option:// 右上角保存的按钮

			// 如果两个教育经历都填写完整
			if (checkInfoResume1() && checkInfoResume2()) {
				
					// Dates are compared as strings, which matches time order only because getTime
					// zero-pads to "yyyy.MM": "2001.07" versus "2005.09" is negative and passes,
					// while equal months give 0 and are rejected. The break leaves the switch
					// without submitting.
					if (mEnterSchoolTimeText1.getText().toString().compareTo(mGraduateTimeText1.getText().toString()) >= 0) {
						Util.showToastSHORT("毕业时间应大于入学时间");
						break;
					}
					if (mEnterSchoolTimeText2.getText().toString().compareTo(mGraduateTimeText2.getText().toString()) >= 0) {
						Util.showToastSHORT("毕业时间应大于入学时间");
						break;
					}
					nextStep(); // 跳转下一步
				
			}else{
				// When the two entries are not both complete, a complete entry one is the one that
				// gets submitted; entry two is checked only when entry one is incomplete, and a
				// partly filled entry is ignored without a message.
				if (checkInfoResume1()) {
					if (mEnterSchoolTimeText1.getText().toString().compareTo(mGraduateTimeText1.getText().toString()) >= 0) {
						Util.showToastSHORT("毕业时间应大于入学时间");
						break;
					}
					nextStep(); // 跳转下一步
					
					}else if(checkInfoResume2()){//如果第2个教育经历有填写的话
						
						if (mEnterSchoolTimeText2.getText().toString().compareTo(mGraduateTimeText2.getText().toString()) >= 0) {
							Util.showToastSHORT("毕业时间应大于入学时间");
							break;
						}
						nextStep(); //跳转下一步
						
					}else{
						
						// Neither entry has all five fields filled, so nothing is sent.
						Util.showToastSHORT("请您至少完善一个教育经历");
					}
			}
			break;
		case R.id.education_two:// 当点击到 第二个 学历的时候
			hideInput(ResumeEducationalExpActivity.this, v);
			selectEducation_two();
			break;
		case R.id.enter_school_time_two:// 当点击到第二个入学时间的时候

			hideInput(ResumeEducationalExpActivity.this, v);
			selectEnterTime_two();
			break;
		case R.id.graduate_time_two:// 当点击到第二个毕业时间的 时候
			hideInput(ResumeEducationalExpActivity.this, v);
			selectGraduateTime_two();
			break;
		default:
			break;
		}
	}

	//点击手机返回键返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first dismisses a showing picker; only when none is showing does the screen close.
		// pvTime and pvOptions hold only the latest picker of each kind. Only back is consumed;
		// every other key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击返回按钮的时候，如果教育经历和入学毕业时间选着Pikcer还在展示，
			// 则收起Picker，再次点击，退出当前的页面
			if (pvTime != null && pvTime.isShowing()) {
				pvTime.dismiss();
			} else if (pvOptions != null && pvOptions.isShowing()) {
				pvOptions.dismiss();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击事件成功时候，收起软键盘
	 * 
	 * @param context
	 * @param text_input
	 */
	private void hideInput(Context context, View text_input) {
		// The window token of the clicked view identifies the window whose soft keyboard is
		// closed; any view attached to this window would work.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text_input.getWindowToken(), 0);
	}

	/**
	 * 跳转到下一步
	 */
	private void nextStep() {
		// All ten values are read even though only the complete entries are used below.
		education1 = getTheText(mEducation1Text1);
		enter_time1 = getTheText(mEnterSchoolTimeText1);
		end_time1 = getTheText(mGraduateTimeText1);
		school1 = getTheText(mSchoolEdit1);
		major1 = getTheText(mMajorEdit1);

		education2 = getTheText(mEducationText2);
		enter_time2 = getTheText(mEnterSchoolTimeText2);
		end_time2 = getTheText(mGraduateTimeText2);
		school2 = getTheText(mSchoolEdit2);
		major2 = getTheText(mMajorEdit2);

		RequestParams pm = new RequestParams();// 发http请求的时候里面携带的参数
		// step3 is always sent as "1", whichever entries are included.
		pm.add("step3", "1");// 第三步

		// These branches repeat onClick's completeness checks: only complete entries go into the
		// request, the returned intent and userAllInfo. An incomplete entry is left out entirely,
		// so whatever userAllInfo held for it stays unchanged.
		if (checkInfoResume1() && !checkInfoResume2()) {// 1学历
			pm.add("education1", education1);
			pm.add("intime1", enter_time1);
			pm.add("outtime1", end_time1);
			pm.add("school1", school1);
			pm.add("major1", major1);
			
			intent.putExtra("education1", education1) ;//把数据存到intent里面
			intent.putExtra("intime1", enter_time1);
			intent.putExtra("outtime1", end_time1);
			intent.putExtra("school1", school1);
			intent.putExtra("major1", major1);
			intent.putExtra("hasEducation1", true);
			
			//把填写的数据存入UserAllInfo
			userAllInfo.setEducation1(education1);
			userAllInfo.setInTime1(enter_time1);
			userAllInfo.setOutTime1(end_time1);
			userAllInfo.setSchool1(school1);
			userAllInfo.setMajor1(major1);
			// The local record is saved before the request is sent, so it keeps the new values
			// even when the post fails.
			LoginManager.modifyUserAllInfo(userAllInfo);


		} else if (checkInfoResume2() && !checkInfoResume1()) {// 2学历
			pm.add("education2", education2);
			pm.add("intime2", enter_time2);
			pm.add("outtime2", end_time2);
			pm.add("school2", school2);
			pm.add("major2", major2);
			
			intent.putExtra("education2", education2) ;
			intent.putExtra("intime2", enter_time2);
			intent.putExtra("outtime2", end_time2);
			intent.putExtra("school2", school2);
			intent.putExtra("major2", major2);
			intent.putExtra("hasEducation2", true);
			
			//把填写的数据存入UserAllInfo
			userAllInfo.setEducation2(education2);
			userAllInfo.setInTime2(enter_time2);
			userAllInfo.setOutTime2(end_time2);
			userAllInfo.setSchool2(school2);
			userAllInfo.setMajor2(major2);
			LoginManager.modifyUserAllInfo(userAllInfo);	

			
		} else if (checkInfoResume1() && checkInfoResume2()) {// 1和2学历
			pm.add("education1", education1);
			pm.add("intime1", enter_time1);
			pm.add("outtime1", end_time1);
			pm.add("school1", school1);
			pm.add("major1", major1);
			
			pm.add("education2", education2);
			pm.add("intime2", enter_time2);
			pm.add("outtime2", end_time2);
			pm.add("school2", school2);
			pm.add("major2", major2);
			
			intent.putExtra("education1", education1) ;
			intent.putExtra("intime1", enter_time1);
			intent.putExtra("outtime1", end_time1);
			intent.putExtra("school1", school1);
			intent.putExtra("major1", major1);
			intent.putExtra("hasEducation1", true);
			
			intent.putExtra("education2", education2) ;
			intent.putExtra("intime2", enter_time2);
			intent.putExtra("outtime2", end_time2);
			intent.putExtra("school2", school2);
			intent.putExtra("major2", major2);
			intent.putExtra("hasEducation2", true);
			
			//把填写的数据存入UserAllInfo
			userAllInfo.setEducation1(education1);
			userAllInfo.setInTime1(enter_time1);
			userAllInfo.setOutTime1(end_time1);
			userAllInfo.setSchool1(school1);
			userAllInfo.setMajor1(major1);
			
			userAllInfo.setEducation2(education2);
			userAllInfo.setInTime2(enter_time2);
			userAllInfo.setOutTime2(end_time2);
			userAllInfo.setSchool2(school2);
			userAllInfo.setMajor2(major2);
			LoginManager.modifyUserAllInfo(userAllInfo);		

		}
		// 向服务器请求，是否请求成功
		HttpUtil.post("https://api.server.example/R2houtai/user/updateuserinfo", pm, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.d(TAG, "failure:" + responseString);
				Util.showToastSHORT("联网请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// 如果提交成功，跳转到下一页
				if (statusCode == 200) {
					// Success needs both HTTP 200 and a body containing the substring "200"
					// anywhere, for example a JSON status field equal to 200.
					if (responseString.contains("200")) {
                        //step3改成1
						userAllInfo.setStep3("1");//第三步完成,添加到userAllInfo类里面
						if  (LoginManager.isExists()){
							LoginManager.modifyUserAllInfo(userAllInfo);//把数据更新到数据库
						}else{
							LoginManager.saveOrUpdate(userAllInfo);
						}
						// Three outcomes: null type returns result 103 with the filled intent and
						// finishes; "0" does the same after saving the record and the preference
						// again; any other value forwards the pass-through values to
						// JoinConfirmActivity without finishing this screen. Every path sets the
						// "step3" preference to "1".
						if (type != null) {
							if (type.equals("0")) {

								setResult(103,intent);
								
								userAllInfo.setStep3("1");//第三步完成,添加到userAllInfo类里面
								if  (LoginManager.isExists()){
									LoginManager.modifyUserAllInfo(userAllInfo);//把数据更新到数据库
								}else{
									LoginManager.saveOrUpdate(userAllInfo);
								}
								AppInit.getContext().getSp().edit().putString("step3", "1").commit();//在APP里配置一下step3的值
								finish();
							} else {
								
								Bundle  bundle = new Bundle();// 创建Bundle对象
								bundle.putString("faxianid", faxianid);
								bundle.putString("type", type);
								bundle.putString("date", date);
								bundle.putString("flag", flag);
								bundle.putString("tongchuan", money);
								bundle.putString("harfCount", harfCount);
								bundle.putString("dayCount", dayCount);
								AppInit.getContext().getSp().edit().putString("step3", "1").commit();//在APP里配置一下step3的值
								
								Util.startActivity(ResumeEducationalExpActivity.this, JoinConfirmActivity.class, -1, bundle);//跳到加入确认界面
							}
						}else {
							setResult(103, intent);
							AppInit.getContext().getSp().edit().putString("step3", "1").commit();//在APP里配置一下step3的值
							finish();
						}
						
					} else {
						// Any other body is parsed as a Tongyong, its message is shown, and the
						// "step3" preference is set back to "0".
						Gson gson = new Gson();
						Tongyong msg1 = gson.fromJson(responseString,
								Tongyong.class);
						String msg = msg1.getMsg();
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
						AppInit.getContext().getSp().edit().putString("step3", "0")
						.commit();//在APP里配置一下step3的值
					}
				}
			}
		});
	}

	/**
	 * 第一个毕业时间的选择器
	 */
	public void selectGraduateTime_one() {
		// Opens a year-month picker for entry one's graduation month, starting at the month
		// DateUtil parses from "2005/9". It is non-cyclic and can be cancelled, and a chosen date
		// is written as getTime text, which triggers onTextChanged.
		pvTime = new TimePickerView(ResumeEducationalExpActivity.this,
				TimePickerView.Type.YEAR_MONTH);
		// 默认显示的时间
		pvTime.setTime(DateUtil.StringToDate("2005/9"));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("选择毕业时间");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mGraduateTimeText1.setText(getTime(date));
			}
		});

		pvTime.show();
	}

	
	/**
	 * 
	 * @param date
	 *            要转化的日期
	 * @return String
	 */
	public static String getTime(Date date) {
		// Formats to four-digit year and two-digit month, so a date in September 2005 becomes
		// "2005.09"; the zero padding is what lets the save check compare dates as strings. It
		// uses the default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy.MM");
		return format.format(date);
	}

	/**
	 * 第一个入学时间的选择器
	 */
	public void selectEnterTime_one() {
		// Same as the graduation picker but for entry one's entry month, starting at the month
		// parsed from "2001/7".
		pvTime = new TimePickerView(ResumeEducationalExpActivity.this,
				TimePickerView.Type.YEAR_MONTH);
		// 默认显示的时间
		pvTime.setTime(DateUtil.StringToDate("2001/7"));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("选择入学时间");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mEnterSchoolTimeText1.setText(getTime(date));

			}
		});

		pvTime.show();
	}

	/**
	 * 第一个教育经历的选择器
	 */
	public void selectEducation_one() {
		// Single-column degree picker for entry one. It first selects index 0, then the loop moves
		// the selection to the label equal to the current text, so an empty or unmatched text
		// opens on the first item, and when a label repeats the last match wins. The chosen index
		// is written back as Item1.get(options1).
		pvOptions = new OptionsPickerView(ResumeEducationalExpActivity.this);
		pvOptions.setPicker(Item1, null, null, true);
		// 设置默认选中的项目
		pvOptions.setSelectOptions(0, 0, 0);

		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择学历");

		if (mEducation1Text1.getText() != null) {

			for (int i = 0; i < Item1.size(); i++) {
				if (Item1.get(i).equals(mEducation1Text1.getText().toString())) {
					pvOptions.setSelectOptions(i);
				}
			}

		}

		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				mEducation1Text1.setText(Item1.get(options1));
			}
		});

		pvOptions.show();
	}

	/**
	 * 第二个毕业时间的选择器
	 */
	public void selectGraduateTime_two() {
		// Graduation-month picker for entry two, set up like the entry-one version but writing
		// into mGraduateTimeText2.
		pvTime = new TimePickerView(ResumeEducationalExpActivity.this,
				TimePickerView.Type.YEAR_MONTH);
		// 默认显示的时间
		pvTime.setTime(DateUtil.StringToDate("2005/9"));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("选择毕业时间");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mGraduateTimeText2.setText(getTime(date));
			}
		});

		pvTime.show();
	}

	/**
	 * 第二个入学时间的选择器
	 */
	public void selectEnterTime_two() {
		// Entry-month picker for entry two, set up like the entry-one version but writing into
		// mEnterSchoolTimeText2.
		pvTime = new TimePickerView(ResumeEducationalExpActivity.this,
				TimePickerView.Type.YEAR_MONTH);
		// 默认显示的时间
		pvTime.setTime(DateUtil.StringToDate("2001/7"));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("选择入学时间");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mEnterSchoolTimeText2.setText(getTime(date));

			}
		});

		pvTime.show();
	}

	/**
	 * 第二个教育经历的选择器
	 */
	public void selectEducation_two() {
		// Degree picker for entry two; the preselection and write-back work as in
		// selectEducation_one, using mEducationText2.
		pvOptions = new OptionsPickerView(ResumeEducationalExpActivity.this);
		pvOptions.setPicker(Item1, null, null, true);
		// 设置默认选中的项目
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择学历");

		if (mEducationText2.getText() != null) {

			for (int i = 0; i < Item1.size(); i++) {
				if (Item1.get(i).equals(mEducationText2.getText().toString())) {
					pvOptions.setSelectOptions(i);
				}
			}

		}
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				mEducationText2.setText(Item1.get(options1));
			}
		});

		pvOptions.show();
	}

	/**
	 * 第一个教育经历，验证
	 */
	public boolean checkInfoResume1() {
		// An entry counts as complete only when all five fields are non-empty after trimming, so a
		// school typed as "   " makes entry one incomplete; onClick and nextStep both rely on this
		// to decide what is submitted.
		return !TextUtils.isEmpty(mEducation1Text1.getText().toString().trim())
				&& !TextUtils.isEmpty(mEnterSchoolTimeText1.getText()
						.toString().trim())
				&& !TextUtils.isEmpty(mGraduateTimeText1.getText().toString()
						.trim())
				&& !TextUtils.isEmpty(mSchoolEdit1.getText().toString().trim())
				&& !TextUtils.isEmpty(mMajorEdit1.getText().toString().trim());
	}

	/**
	 * Same five-field trimmed check for entry two.
	 */
	public boolean checkInfoResume2() {

		return !TextUtils.isEmpty(mEducationText2.getText().toString().trim())
				&& !TextUtils.isEmpty(mEnterSchoolTimeText2.getText()
						.toString().trim())
				&& !TextUtils.isEmpty(mGraduateTimeText2.getText().toString()
						.trim())
				&& !TextUtils.isEmpty(mSchoolEdit2.getText().toString().trim())
				&& !TextUtils.isEmpty(mMajorEdit2.getText().toString().trim());

	}

	/**
	 * Keeps the value from the picker with id year_picker or month_picker as text in mEnter_year1
	 * or mEnter_month1; other pickers are ignored.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		switch (picker.getId()) {
		case R.id.year_picker:
			mEnter_year1 = String.valueOf(newVal);
			break;
		case R.id.month_picker:
			mEnter_month1 = String.valueOf(newVal);
			break;
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		// Ends the page tracking that onCreate started under the same title.
		super.onDestroy();
		TCAgent.onPageEnd(this, "编辑教育经历");//添加统计证据
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Runs for every change in any of the ten watched fields, ignores its arguments and re-checks
	 * all fields with TextUtil.JudgeTextLength. The button is lit with a fixed colour when either
	 * entry passes every check. The colour does not gate the save click, which re-checks
	 * completeness with checkInfoResume1/2.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean beducation1 = TextUtil.JudgeTextLength(mEducation1Text1);
		boolean benterTime1 = TextUtil.JudgeTextLength(mEnterSchoolTimeText1);
		boolean bendTime1 = TextUtil.JudgeTextLength(mGraduateTimeText1);
		boolean bschool1 = TextUtil.JudgeTextLength(mSchoolEdit1);
		boolean bmajor1 = TextUtil.JudgeTextLength(mMajorEdit1);
	
		boolean beducation2 = TextUtil.JudgeTextLength(mEducationText2);
		boolean benterTime2 = TextUtil.JudgeTextLength(mEnterSchoolTimeText2);
		boolean bendTime2 = TextUtil.JudgeTextLength(mGraduateTimeText2);
		boolean bschool2 = TextUtil.JudgeTextLength(mSchoolEdit2);
		boolean bmajor2 = TextUtil.JudgeTextLength(mMajorEdit2);
		
		

		boolean resumeAllone ;
		if (beducation1 && benterTime1 && bendTime1 && bschool1 &&bmajor1) {
			resumeAllone = true ;
		}else {
			resumeAllone = false ;
		}
		boolean resumeAlltwo   ;
		if (beducation2 && benterTime2 && bendTime2 && bschool2 && bmajor2) {
			resumeAlltwo = true ;
		} else {
			resumeAlltwo = false ;
		}
	
		if (resumeAllone) {//如果第1个教育经历填写完整
			getBtn_option().setTextColor(Color.parseColor("#FF1AB2F5"));//点亮
		}else if (resumeAlltwo) {//	如果第2个教育经历填写完整
			getBtn_option().setTextColor(Color.parseColor("#FF1AB2F5"));//点亮
		}else if (resumeAllone && resumeAlltwo) {//如果2个都填写完整
			getBtn_option().setTextColor(Color.parseColor("#FF1AB2F5"));//点亮
		}else {
			// Neither entry passed every check, so the colours captured in onCreate are restored.
			getBtn_option().setTextColor(mBtnOptionColors);
		}
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
