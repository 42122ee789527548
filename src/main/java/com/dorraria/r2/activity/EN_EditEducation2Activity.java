/*
 * Lets the user edit or clear the second education entry of an English-language profile. initViews
 * fills the screen from the UserAllInfo held by EnglishManager. Each click goes through onClick,
 * which first copies the five shown values into fields and then opens a picker, validates and
 * saves, or asks to delete. saveData posts those fields to the server. When the reply contains
 * "200", it writes the same values back into the cached UserAllInfo and closes the activity. The
 * two picker views are built once and set up again each time one is shown.
 */
package com.dorraria.r2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

/**
 * Passing `this` to setOnClickListener requires this class to be a View.OnClickListener, which
 * must come through CommonActivity because this class itself declares only the NumberPicker
 * listener.
 */
public class EN_EditEducation2Activity extends CommonActivity implements NumberPicker.OnValueChangeListener{
	public static final String TAG = EN_EditEducation2Activity.class.getSimpleName();

	private Button mDeleteResume;
	private TextView mEducation1Text, mEnterSchoolTimeText, mGraduateTimeText;
	private ClearEditText mSchoolEdit, mMajorEdit;
	/**
	 * Copied from the views at the start of every click and blanked by the delete dialog. saveData
	 * and its success callback read them, so what gets sent is the state as of the last click.
	 */
	private String education, enter_time, end_time, school, major;

	/**
	 * Written by onValueChange as the decimal text of the picker's new value, for example 9
	 * becomes "9".
	 */
	private String mEnter_year,mEnter_month;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;

	private TimePickerView pvTimeOptions;
	private OptionsPickerView pvOptions;

	/**
	 * Filled once by addEducations. A list index here equals the first-level option index of
	 * pvOptions, which selectEducation1 relies on in both directions.
	 */
	private ArrayList<String> educations = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText("Edit Education Experience");
		super.getBtn_option().setText("Save");
		super.getBtn_option().setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The layout is inflated without a parent, so its size comes from the MATCH_PARENT params
		// given to addView.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_en__edit_education2, null);
		super.getContentView().addView(view, layoutParams);
		initViews(view);
		
	}
	
	private void initViews(View view) {
		view.findViewById(R.id.education_one).setOnClickListener(this);
		view.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
		view.findViewById(R.id.graduate_time_one).setOnClickListener(this);
		view.findViewById(R.id.delete_resume).setOnClickListener(this);
		mDeleteResume = (Button) view.findViewById(R.id.delete_resume);
		mDeleteResume.setOnClickListener(this);


		getIntent().getExtras();
		// Every field below is filled from the second-entry getters of this shared cached profile,
		// the same object saveData updates after a successful save.
		UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();

		mEducation1Text = (TextView) view.findViewById(R.id.educationOneText);
		mEducation1Text.setText(userAllInfo.getEducation2());

		mEnterSchoolTimeText = (TextView) view.findViewById(R.id.enterTimeText1);
		mEnterSchoolTimeText.setText(userAllInfo.getInTime2());

		mGraduateTimeText = (TextView) view.findViewById(R.id.graduateTimeText1);
		mGraduateTimeText.setText(userAllInfo.getOutTime2());

		mSchoolEdit = (ClearEditText) view.findViewById(R.id.inputSchool1);
		mSchoolEdit.setText(userAllInfo.getSchool2());



		mMajorEdit = (ClearEditText) view.findViewById(R.id.inputMajor1);
		mMajorEdit.setText(userAllInfo.getMajor2());


		// One TimePickerView serves both the enrollment and graduation selectors, so each selector
		// must set its own title, start time and listener before calling show.
		pvOptions = new OptionsPickerView(this);
		pvTimeOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		addEducations();
		
	}

	/**
	 * 填充学历选项
	 */
	private void addEducations() {

		educations.add("College graduate");
		educations.add("Bachelor Degree");
		educations.add("Master Degree");
		educations.add("Doctor Degree");
		educations.add("Post Doctor");
	}

	/**
	 * 选择毕业时间
	 */
	public void selectGraduateTime() {
		// Sets the wheel's starting position from a date parsed by DateUtil.StringToDate. The
		// picked Date is then turned into display text by DateUtil.getYearAndMonth.
		pvTimeOptions.setTime(DateUtil.StringToDate("2005/6"), "Year", "Month");
		pvTimeOptions.setCyclic(false);
		pvTimeOptions.setCancelable(true);//点击外部取消Dialog
		pvTimeOptions.setTitle("Please choose the time of graduation");
		pvTimeOptions.setConfirmTitle("Confirm");
		// Replacing the listener here matters. Otherwise a choice made after selectEnterTime last
		// ran would land in the enrollment text.
		pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mGraduateTimeText.setText(DateUtil.getYearAndMonth(date));
			}
		});
		pvTimeOptions.show();
	}
	
	/**
	 * 选择入学时间
	 */
	public void selectEnterTime() {
		pvTimeOptions.setTime(DateUtil.StringToDate("2005/9"), "Year", "Month");
		pvTimeOptions.setCyclic(false);
		pvTimeOptions.setCancelable(true);//点击外部取消Dialog
		pvTimeOptions.setTitle("Please choose the time of enrollment");
		pvTimeOptions.setConfirmTitle("Confirm");
		pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mEnterSchoolTimeText.setText(DateUtil.getYearAndMonth(date));
			}
		});
		pvTimeOptions.show();
	}

	/**
	 * 选择当前学历
	 */
	public void selectEducation1() {
		// Only the first level is filled, with the null second and third levels. The selection is
		// reset to 0, and the loop then moves it to the entry matching the current text. With
		// "Master Degree" shown, i = 2 is chosen. Empty or unmatched text leaves index 0.
		pvOptions.setPicker(educations, null, null, true);

		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("Please to choose the academic degree");
		pvOptions.setConfirmTitle("Confirm");
		if (null != mEducation1Text.getText() && educations.size() > 0) {
			for (int i = 0; i < educations.size(); i++) {
				if (educations.get(i).equals(mEducation1Text.getText().toString())) {
					pvOptions.setSelectOptions(i);
				}
			}
		}

		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1,int option2, int options3) {
				// options1 is the chosen first-level index, which maps straight back into the
				// educations list.
				mEducation1Text.setText(educations.get(options1));
			}
		});
		pvOptions.show();
	}

	/**
	 * 验证信息,即完整性和准确度
	 * @return
	 */
	public boolean checkInfo() {
		// Checks run in a fixed order, and the first empty trimmed field shows its own hint toast
		// and returns false. Only when all five fields are filled is the time order checked.
		boolean result = false;
		if (TextUtils.isEmpty(mEducation1Text.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.education_one_hint_en), Toast.LENGTH_SHORT).show();
			return result;
		}else if (TextUtils.isEmpty(mEnterSchoolTimeText.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.enter_school_time_hint_en), Toast.LENGTH_SHORT).show();
			return result;
		}else  if (TextUtils.isEmpty(mGraduateTimeText.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.graduate_time_en), Toast.LENGTH_SHORT).show();
			return result;
		}else if(TextUtils.isEmpty(mSchoolEdit.getText().toString().trim())){
			Toast.makeText(this, getString(R.string.school_hint_en), Toast.LENGTH_SHORT).show();
			return result;
		}else if(TextUtils.isEmpty(mMajorEdit.getText().toString().trim())){
			Toast.makeText(this, getString(R.string.major_hint_en), Toast.LENGTH_SHORT).show();
			return result;
		}else if(mEnterSchoolTimeText.getText().toString().trim().compareTo(mGraduateTimeText.getText().toString().trim()) >= 0){
			Toast.makeText(this, getString(R.string.time_is_wrong), Toast.LENGTH_SHORT).show();
		}
		else {
			result = true;
		}
		return result;
	}



	/**
	 * 字符串切割并转化为int型数据
	 * @return
	 */
	private int cutStringToInt(String cutString,String token) {
		int resultString;
		if(token == ""){
			resultString = Integer.parseInt(cutString);
		}else{
			int location = cutString.indexOf(token);
			cutString = cutString.substring(0, location);
			resultString = Integer.parseInt(cutString);
		}
		return resultString;
	}
	
	private String getTheText(TextView textView){
		return textView.getText().toString();
	}
	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		// The snapshot is taken before the switch on every click. This is how text typed into the
		// two edit fields and picker results reach saveData, and the delete confirmation later
		// overwrites it.
		education = getTheText(mEducation1Text);
		enter_time = getTheText(mEnterSchoolTimeText);
		end_time = getTheText(mGraduateTimeText);
		school = getTheText(mSchoolEdit);
		major = getTheText(mMajorEdit);
		// The soft keyboard is hidden for every click, so it does not cover a picker or dialog
		// that is about to open.
		hideInput(this, v);
		switch (v.getId()) {
		case R.id.education_one:
			selectEducation1();
			break;
		case R.id.enter_school_time_one:
			selectEnterTime();
			break;
		case R.id.graduate_time_one:
			selectGraduateTime();
			break;
		case R.id.btn_option:
			if (checkInfo()) {
				saveData();
			}
			break;
		case R.id.delete_resume:
			deleteDialog();
			
			break;
		default:
		}
	}

	/**
	 * 确认是否删除的对话框
	 */
	private void deleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.delete_warning));
		builder.setMessage(getString(R.string.delete_education_waring_en));
		builder.setNegativeButton(R.string.cancel_en, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// All five values are blanked before saving, so the server receives empty strings.
				// On success the cached profile is also set to empty strings for the second entry.
				enter_time = "";
				end_time = "";
				education = "";
				school = "";
				major = "";

				saveData();
			}
		});
		builder.show();
	}

	/**
	 * 选择其中一个数改变时调用该方法
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		switch (picker.getId()) {
		case R.id.year_picker:
			mEnter_year = String.valueOf(newVal);
			break;
		case R.id.month_picker:
			mEnter_month = String.valueOf(newVal);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击确定按钮后保存更改的信息
	 */
		private void saveData() {
			// step1 and step2 are always sent as "1", alongside the five second-entry values, for
			// both saving and deleting.
			RequestParams params = new RequestParams();
			params.add("education2", education);
			params.add("intime2", enter_time);
			params.add("outtime2", end_time);
			params.add("school2", school);
			params.add("major2", major);
			params.add("step1", "1");
			params.add("step2", "1");
			HttpUtil.post("https://api.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
					Log.d(TAG,"failure:"+response);
					Util.showToastSHORT("联网请求失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String response) {
					Log.d(TAG,"success:"+response);
					// Only status 200 is handled here. A success callback with any other status
					// does nothing visible.
					if(statusCode == 200){
						// 返回内容中含有 "200" 视为保存成功
						if(response.contains("200"))
						{
							// The local cache is changed only after the server has accepted the
							// update. finish then leaves the screen.
							UserAllInfo enUserAllInfo = EnglishManager.getUserAllInfo();
							enUserAllInfo.setInTime2(enter_time);
							enUserAllInfo.setOutTime2(end_time);
							enUserAllInfo.setEducation2(education);
							enUserAllInfo.setSchool2(school);
							enUserAllInfo.setMajor2(major);
							EnglishManager.modifyUserAllInfo(enUserAllInfo);
							finish();
						}else{
							// Any other 200 reply is parsed as a Tongyong JSON object so that its
							// message can be shown. A body that is not valid JSON would make Gson
							// throw here.
							Gson gson = new Gson();
							Tongyong tongyong = gson.fromJson(response, Tongyong.class);
							String msg = tongyong.getMsg();
							Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
						}
					}
			}
		});
	}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back first closes an open options picker, then an open time picker, and only if
			// neither is showing does it close the activity. Returning true consumes the key in
			// all three cases.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (pvOptions != null && pvOptions.isShowing()) {
					pvOptions.dismiss();
				} else if (pvTimeOptions != null && pvTimeOptions.isShowing()) {
					pvTimeOptions.dismiss();
				} else {
					finish();
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	private void hideInput(Context context, View v){

		// The clicked view's window token decides which window's keyboard gets hidden. Flag 0
		// requests no extra hide conditions.
		InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
