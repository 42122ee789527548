/*
 * Runs a screen that edits up to two education entries of a resume, each made of degree, entry
 * time, graduation time, school and major. On creation it inflates its form into the base
 * activity's content area and prefills the form from a ResumeEducationInfo extra. Degrees come
 * from a single-choice dialog, and dates come from year and month wheel dialogs that write text
 * such as "2005.09". Every change to any of the ten fields recolors the Save button once an entry
 * is complete. Save posts the complete entries and, on success, hands them back to the caller
 * through the launching intent with result code 1030.
 */
package com.dorraria.r2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.entity.ResumeEducationInfo;
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EN_EditEducationInfoActivity extends CommonActivity implements TextWatcher,NumberPicker.OnValueChangeListener {
	public static final String TAG = EN_EditEducationInfoActivity.class.getSimpleName();
	/**
	 * These fields are reassigned each time a date dialog opens. The confirm handler reads
	 * whichever pickers were inflated most recently, so entry 1's entry-time dialog and graduation
	 * dialog share this pair, and entry 2's dialogs share the 02 pair.
	 */
	private NumberPicker yearPicker01;
	private NumberPicker monthPicker01;
	private NumberPicker yearPicker02;
	private NumberPicker monthPicker02;
	private ClearEditText mMajorEdit2;
	private ClearEditText mSchoolEdit2;
	private ClearEditText mMajorEdit1;
	private ClearEditText mSchoolEdit1;
	private TextView mGraduateTimeText2;
	private TextView mEnterSchoolTimeText2;
	private TextView mEducationText2;
	private TextView mGraduateTimeText1;
	private TextView mEnterSchoolTimeText1;
	private TextView mEducation1Text1;
	/**
	 * The onValueChange handler writes these fields whenever any year or month wheel moves, in any
	 * dialog.
	 */
	private String mEnter_year1;
	private String mEnter_month1;
	private String mEnter_year2;
	private String mEnter_month2;
	private String education1;//教育经历1学历
	private String education2;
	/**
	 * These values are snapshots of the ten fields, taken at the start of nextStep and then sent
	 * and returned.
	 */
	private String major1;
	private String major2;
	private String school1;
	private String school2;
	private String enter_time1;
	private String enter_time2;
	private String end_time1;
	private String end_time2;
	/**
	 * These hold the year parsed from a date field when its dialog opens on text that is already
	 * filled. For "2010.06" the field gets 2010.
	 */
	private int inTime1;
	private int inTime2;
	private int outTime1;
	private int outTime2;
	/**
	 * This is the intent that launched the screen. nextStep adds the edited values to it and
	 * passes it to setResult, so the caller gets back the original extras plus the new ones.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title and the option button belong to CommonActivity. Here the option button becomes
		// a visible Save button.
		super.getTitleView().setText("Edit Education Experience");
		super.getBtn_option().setText("Save");
		super.getBtn_option().setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The layout is inflated without a parent, so the match-parent layout params are supplied
		// when the view is added to the content container.
		View view=LayoutInflater.from(EN_EditEducationInfoActivity.this).inflate(R.layout.activity_en__edit_education_info,null);
		super.getContentView().addView(view,layoutParams);
		initViews(view);
		// This page-start call is paired with onPageEnd in onDestroy under the same page name. The
		// two names must stay identical for the page to be tracked as one.
		TCAgent.onPageStart(this,"编辑教育经历");

	}
	public void initViews(View view){
		// All six row containers route their taps to this activity's onClick, which dispatches on
		// the view id.
		view.findViewById(R.id.education_one).setOnClickListener(this);
		view.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
		view.findViewById(R.id.graduate_time_one).setOnClickListener(this);
		view.findViewById(R.id.education_two).setOnClickListener(this);
		view.findViewById(R.id.enter_school_time_two).setOnClickListener(this);
		view.findViewById(R.id.graduate_time_two).setOnClickListener(this);

		// The watchers are attached before the prefill below. As a result, each setText during
		// prefill already runs onTextChanged, and Save is recolored for loaded data.
		mEducation1Text1 = (TextView) view.findViewById(R.id.educationOneText);
		mEducation1Text1.addTextChangedListener(this);
		mEnterSchoolTimeText1 = (TextView) view.findViewById(R.id.enterTimeText1);
		mEnterSchoolTimeText1.addTextChangedListener(this);
		mGraduateTimeText1 = (TextView) view.findViewById(R.id.graduateTimeText1);
		mGraduateTimeText1.addTextChangedListener(this);
		mSchoolEdit1 = (ClearEditText) view.findViewById(R.id.inputSchool1);
		mSchoolEdit1.addTextChangedListener(this);
		mMajorEdit1 = (ClearEditText) view.findViewById(R.id.inputMajor1);
		mMajorEdit1.addTextChangedListener(this);

		mEducationText2 = (TextView) view.findViewById(R.id.educationTwoText);
		mEducationText2.addTextChangedListener(this);
		mEnterSchoolTimeText2 = (TextView) view.findViewById(R.id.enterTimeText_two);
		mEnterSchoolTimeText2.addTextChangedListener(this);
		mGraduateTimeText2 = (TextView) view.findViewById(R.id.graduateTimeText_two);
		mGraduateTimeText2.addTextChangedListener(this);
		mSchoolEdit2 = (ClearEditText) view.findViewById(R.id.inputSchool_two);
		mSchoolEdit2.addTextChangedListener(this);
		mMajorEdit2 = (ClearEditText) view.findViewById(R.id.inputMajor_two);
		mMajorEdit2.addTextChangedListener(this);

		// getExtras() must be non-null, so this screen must be started with extras. A missing
		// "education" value gives null, and the form then starts empty.
		intent=getIntent();
		ResumeEducationInfo emEduInfo=(ResumeEducationInfo)intent.getExtras().getSerializable("education");
		if(emEduInfo!=null){
			boolean bool1=emEduInfo.isHasEducation1();
			boolean bool2=emEduInfo.isHasEducation2();
			// The three branches fill only the entries whose has-flag is set. When neither flag is
			// set, the form stays empty.
			if(bool1&&!bool2){
				mEducation1Text1.setText(emEduInfo.getEducation1());
				mEnterSchoolTimeText1.setText(emEduInfo.getInTime1());
				mGraduateTimeText1.setText(emEduInfo.getOutTime1());
				mSchoolEdit1.setText(emEduInfo.getSchool1());
				mMajorEdit1.setText(emEduInfo.getMajor1());
			}else if(!bool1&&bool2){
				mEducationText2.setText(emEduInfo.getEducation2());
				mEnterSchoolTimeText2.setText(emEduInfo.getInTime2());
				mGraduateTimeText2.setText(emEduInfo.getOutTime2());
				mSchoolEdit2.setText(emEduInfo.getSchool2());
				mMajorEdit2.setText(emEduInfo.getMajor2());
			}else if(bool1&&bool2){

				mEducation1Text1.setText(emEduInfo.getEducation1());
				mEnterSchoolTimeText1.setText(emEduInfo.getInTime1());
				mGraduateTimeText1.setText(emEduInfo.getOutTime1());
				mSchoolEdit1.setText(emEduInfo.getSchool1());
				mMajorEdit1.setText(emEduInfo.getMajor1());

				mEducationText2.setText(emEduInfo.getEducation2());
				mEnterSchoolTimeText2.setText(emEduInfo.getInTime2());
				mGraduateTimeText2.setText(emEduInfo.getOutTime2());
				mSchoolEdit2.setText(emEduInfo.getSchool2());
				mMajorEdit2.setText(emEduInfo.getMajor2());
			}

		}
	}
	/**
	 * This helper reads the current text of any TextView or edit field as a plain String.
	 */
	private String getTheText(TextView t){
		return t.getText().toString();
	}


	@Override
	public void onClick(View v) {
		// Before any tap is handled, entry 1's school and major fields lose focus and hide their
		// cursor, but only when they already hold text. Entry 2's fields are left as they are.
		if (!TextUtils.isEmpty(mSchoolEdit1.getText())) {
			mSchoolEdit1.clearFocus();
			mSchoolEdit1.setCursorVisible(false);
		}
		if (!TextUtils.isEmpty(mMajorEdit1.getText())) {
			mMajorEdit1.clearFocus();
			mMajorEdit1.setCursorVisible(false);
		}
		switch (v.getId()){
			case R.id.education_one:
				selectEducation_one();
				break;
			case  R.id.enter_school_time_one:
				selectEnterTime_one();
				break;
			case R.id.graduate_time_one:
				selectGraduateTime_one();
				break;
			// This is Save. It proceeds as soon as either entry is complete; otherwise it shows a
			// toast asking for at least one complete entry. For example, if entry 1 lacks a major
			// and entry 2 is full, the first check fails, the second passes, and nextStep runs.
			case R.id.btn_option:
				if(checkInfoResume1()){
					nextStep();
				}else if(checkInfoResume2()){
					nextStep();
				}else if(checkInfoResume1()&&checkInfoResume1()){
					nextStep();
				}else {
					Util.showToastSHORT("请您至少完善一个教育经历");
				}
				break;
			case R.id.education_two:
				selectEducation_two();
				break;
			case R.id.enter_school_time_two:
				selectEnterTime_two();
				break;
			case R.id.graduate_time_two:
				selectGraduateTime_two();
				break;
		}
	}
	/**
	 * This method snapshots all ten fields, then picks which entries to send by checking
	 * completeness again. Only a complete entry is sent; a partly filled one is dropped entirely.
	 * The same values are mirrored into the result intent before the asynchronous post.
	 */
	private void nextStep(){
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
		RequestParams params = new RequestParams();
		// The step3 flag is sent on every save, whichever entries go with it.
		params.add("step3","1");
		if(checkInfoResume1()&&!checkInfoResume2()){
			params.add("education1",education1);
			params.add("intime1",enter_time1);
			params.add("outtime1",end_time1);
			params.add("school1",school1);
			params.add("major1",major1);
			// The result extras reuse the request parameter names. They add hasEducation1 so the
			// caller knows entry 1 is present.
			intent.putExtra("education1",education1);
			intent.putExtra("intime1",enter_time1);
			intent.putExtra("outtime1",end_time1);
			intent.putExtra("school1",school1);
			intent.putExtra("major1",major1);
			intent.putExtra("hasEducation1",true);
		} else if(checkInfoResume2()&&!checkInfoResume1()){
			// If only entry 2 is complete, only the "2" keys are sent and returned, together with
			// hasEducation2.
			params.add("education2",education2);
			params.add("intime2",enter_time2);
			params.add("outtime2",end_time2);
			params.add("school2",school2);
			params.add("major2",major2);
			intent.putExtra("education2",education2);
			intent.putExtra("intime2",enter_time2);
			intent.putExtra("outtime2",end_time2);
			intent.putExtra("school2",school2);
			intent.putExtra("major2",major2);
			intent.putExtra("hasEducation2",true);
		}else if(checkInfoResume1()&&checkInfoResume2()){
			// When both entries are complete, all ten fields are sent and both has-flags are set
			// in the result.
			params.add("education1",education1);
			params.add("intime1",enter_time1);
			params.add("outtime1",end_time1);
			params.add("school1",school1);
			params.add("major1",major1);

			params.add("education2",education2);
			params.add("intime2",enter_time2);
			params.add("outtime2",end_time2);
			params.add("school2",school2);
			params.add("major2",major2);
			intent.putExtra("education1",education1);
			intent.putExtra("intime1",enter_time1);
			intent.putExtra("outtime1",end_time1);
			intent.putExtra("school1",school1);
			intent.putExtra("major1",major1);
			intent.putExtra("hasEducation1",true);
			intent.putExtra("education2",education2);
			intent.putExtra("intime2",enter_time2);
			intent.putExtra("outtime2",end_time2);
			intent.putExtra("school2",school2);
			intent.putExtra("major2",major2);
			intent.putExtra("hasEducation2",true);
		}

		// The post is asynchronous, and this method returns at once. Closing the screen or showing
		// a message happens only in the callbacks below.
		HttpUtil.post("https://app.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure the response is logged and a network-failure toast is shown. The
				// screen stays open with the user's input intact.
				Log.d(TAG,"failure:"+responseString);
				Util.showToastSHORT("联网请求失败");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG,"success:"+responseString);
				if(statusCode==200){
					// Success is decided by whether the raw body text contains "200" anywhere, not
					// by parsing the body. In that case the intent with the new extras is returned
					// under code 1030, and the screen closes.
					if(responseString.contains("200")){
						setResult(1030,intent);
						finish();
					}else {
						// Any other body is parsed as a Tongyong JSON object, and its msg is shown
						// as a toast, so the screen stays open for another try. A body that cannot
						// be parsed shows the generic request failure message. If onSuccess gets
						// a status other than 200, nothing is shown.
						String msg = Tongyong.msgOf(responseString);
						// The toast uses the application context, so it does not depend on this
						// activity still being shown.
						Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	//第一个毕业时间选择器
	public void selectGraduateTime_one() {
		// This method builds entry 1's graduation dialog. The year wheel runs from 1949 to 2049
		// and wraps; months run from 1 to 12 and are shown with two digits. The dialog opens on
		// 2005.09 unless the field already holds a date.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View datePicker = LayoutInflater.from(EN_EditEducationInfoActivity.this).inflate(R.layout.date_dialog, null);
		TextView tv = (TextView) datePicker.findViewById(R.id.year);
		TextView tvTwo = (TextView) datePicker.findViewById(R.id.month);
		tv.setText("Year");
		tvTwo.setText("Month");
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		datePicker.setLayoutParams(layoutParams);
		yearPicker01 = (NumberPicker) datePicker
				.findViewById(R.id.year_picker);
		monthPicker01 = (NumberPicker) datePicker
				.findViewById(R.id.month_picker);
		yearPicker01.setMaxValue(2049);
		yearPicker01.setMinValue(1949);
		yearPicker01.setValue(2005);
		yearPicker01.setWrapSelectorWheel(true);
		yearPicker01.setOnValueChangedListener(this);
		// Blocking descendant focus keeps the picker's inner text box from taking focus. Values
		// then change only by scrolling or tapping the wheel.
		yearPicker01.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker01.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// The formatter pads months to two digits, so 9 is shown as "09". This matches the
				// text written on confirm.
				return String.format("%02d", value);
			}
		});
		monthPicker01.setMaxValue(12);
		monthPicker01.setMinValue(1);
		monthPicker01.setValue(9);
		monthPicker01.setWrapSelectorWheel(true);
		monthPicker01.setOnValueChangedListener(this);
		// Existing text is parsed as YEAR.MONTH. The dot is escaped because split takes a regular
		// expression. For example, "2010.06" splits into "2010" and "06", and the wheels open on
		// 2010 and 6. The text needs a dot with digits on both sides to parse.
		if(!TextUtils.isEmpty(mGraduateTimeText1.getText())){
			String graduateTime = mGraduateTimeText1.getText().toString();
			String[] split = graduateTime.split("\\.");
			String outYear = split[0];
			outTime1 = Integer.valueOf(outYear);
			String month = split[1];
			yearPicker01.setValue(Integer.parseInt(outYear));
			monthPicker01.setValue(Integer.parseInt(month));
		}
		monthPicker01.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		builder.setTitle(R.string.graduate_time_hint_en);
		builder.setView(datePicker);
		builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm writes the year, a dot and the two-digit month; for example, 2005 and 9
				// become "2005.09". This is the same form the dialog parses when it reopens.
				// Setting the text also fires onTextChanged.
				mGraduateTimeText1.setText(String.valueOf(yearPicker01
						.getValue())
						+ "."
						+ String.format("%02d", monthPicker01.getValue()));
				dialog.dismiss();
			}
		});
		// Cancel only closes the dialog, so the field keeps its previous text.
		builder.setNegativeButton(R.string.cancel_en,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	//第一个入学时间选择器
	public void selectEnterTime_one() {
		// This method builds entry 1's entry-time dialog, which is the same as the graduation
		// dialog except that it defaults to 2001.07. It also stores the parsed year in inTime1
		// when the field is already filled.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View datePicker = LayoutInflater.from(EN_EditEducationInfoActivity.this).inflate(R.layout.date_dialog, null);
		TextView tv = (TextView) datePicker.findViewById(R.id.year);
		TextView tvTwo = (TextView) datePicker.findViewById(R.id.month);
		tv.setText("Year");
		tvTwo.setText("Month");
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		datePicker.setLayoutParams(layoutParams);
		yearPicker01 = (NumberPicker) datePicker.findViewById(R.id.year_picker);
		monthPicker01 = (NumberPicker) datePicker.findViewById(R.id.month_picker);
		yearPicker01.setMaxValue(2049);
		yearPicker01.setMinValue(1949);
		yearPicker01.setValue(2001);
		yearPicker01.setWrapSelectorWheel(true);
		yearPicker01.setOnValueChangedListener(this);
		yearPicker01.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker01.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});
		monthPicker01.setMaxValue(12);
		monthPicker01.setMinValue(1);
		monthPicker01.setValue(7);
		if (!TextUtils.isEmpty(mEnterSchoolTimeText1.getText())) {
			String graduateTime = mEnterSchoolTimeText1.getText().toString();
			// These log lines trace the parse step by step: the raw text, the number of parts, the
			// year part and the month part.
			Log.d(TAG,"graduateTime:"+graduateTime);
			String[] split = graduateTime.split("\\.");
			Log.d(TAG,"split:"+split.length);
			String year = split[0];
			Log.d(TAG,"split:"+year);
			inTime1 = Integer.valueOf(year);
			String month = split[1];
			Log.d(TAG,"month:"+month);
			yearPicker01.setValue(Integer.parseInt(year));
			monthPicker01.setValue(Integer.parseInt(month));
		}
		monthPicker01.setWrapSelectorWheel(true);
		monthPicker01.setOnValueChangedListener(this);
		monthPicker01.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		builder.setTitle(R.string.enter_school_time_hint_en);
		builder.setView(datePicker);
		builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen date is written back as YEAR.MM, for example "2001.07", so
				// checkInfoResume1 can see a filled entry time.
				mEnterSchoolTimeText1.setText(String.valueOf(yearPicker01
						.getValue())
						+ "."
						+ String.format("%02d", monthPicker01.getValue()));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel_en,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	//第一个学历的选择
	int Education1selected = 1;
	/**
	 * This list holds the index of the last degree picked for entry 1. It is cleared before each
	 * add, so it never has more than one element, and it stays empty until the first pick.
	 */
	final List<Integer> Education1list = new ArrayList<Integer>();
	/**
	 * This method opens entry 1's degree list with a preselected row. Before any pick, the row is
	 * the item whose text equals the field, or row 1 if nothing matches. For example, if the field
	 * holds the third item, row 2 is checked. After a pick, the stored index is used instead.
	 */
	public void selectEducation_one(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.EN_ResumeTitle));
		final String[] items = getResources().getStringArray(R.array.ENG_ResumeList);
		if (Education1list.size() == 0) {
			Education1selected = 1;
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(getTheText(mEducation1Text1))) {
					Education1selected = i;
				}
			}
		} else {
			// The loop ends on the last element. Since the list holds one element at most, that
			// element is the last pick.
			for (Iterator<Integer> it = Education1list.iterator(); it.hasNext();) {
				Education1selected = it.next();
			}
		}
		dialog.setSingleChoiceItems(items, Education1selected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping a row sets the field at once, records the index and closes the dialog,
				// so no separate confirm button is needed.
				mEducation1Text1.setText(items[which]);
				Education1list.clear();
				Education1list.add(which);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	//第二个毕业时间选择器
	public void selectGraduateTime_two() {
		// This method builds entry 2's graduation dialog. It mirrors entry 1's dialog, with the
		// same 1949 to 2049 range and 2005.09 default, but uses the 02 pickers and writes
		// mGraduateTimeText2 and outTime2.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View datePicker = LayoutInflater.from(EN_EditEducationInfoActivity.this).inflate(R.layout.date_dialog, null);
		TextView tv = (TextView) datePicker.findViewById(R.id.year);
		TextView tvTwo = (TextView) datePicker.findViewById(R.id.month);
		tv.setText("Year");
		tvTwo.setText("Month");
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		datePicker.setLayoutParams(layoutParams);
		yearPicker02 = (NumberPicker) datePicker
				.findViewById(R.id.year_picker);
		monthPicker02 = (NumberPicker) datePicker
				.findViewById(R.id.month_picker);
		yearPicker02.setMaxValue(2049);
		yearPicker02.setMinValue(1949);
		yearPicker02.setValue(2005);
		yearPicker02.setWrapSelectorWheel(true);
		yearPicker02.setOnValueChangedListener(this);
		yearPicker02.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker02.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});
		monthPicker02.setMaxValue(12);
		monthPicker02.setMinValue(1);
		monthPicker02.setValue(9);
		monthPicker02.setWrapSelectorWheel(true);
		monthPicker02.setOnValueChangedListener(this);
		// The text is parsed the same way as for entry 1. For example, "2012.07" opens the wheels
		// on 2012 and 7.
		if(!TextUtils.isEmpty(mGraduateTimeText2.getText())){
			String graduateTime = mGraduateTimeText2.getText().toString();
			String[] split = graduateTime.split("\\.");
			String outYear = split[0];
			outTime2 = Integer.valueOf(outYear);
			String month = split[1];
			yearPicker02.setValue(Integer.parseInt(outYear));
			monthPicker02.setValue(Integer.parseInt(month));
		}
		monthPicker02.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		builder.setTitle(R.string.graduate_time_hint_en);
		builder.setView(datePicker);
		builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This writes entry 2's graduation text in the same YEAR.MM form.
				mGraduateTimeText2.setText(String.valueOf(yearPicker02
						.getValue())
						+ "."
						+ String.format("%02d", monthPicker02.getValue()));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel_en,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	//第二个入学时间选择器
	public void selectEnterTime_two() {
		// This method builds entry 2's entry-time dialog, defaulting to 2001.07. It fills inTime2
		// and the wheels from existing text, then writes the result to mEnterSchoolTimeText2.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View datePicker = LayoutInflater.from(EN_EditEducationInfoActivity.this).inflate(R.layout.date_dialog, null);
		TextView tv = (TextView) datePicker.findViewById(R.id.year);
		TextView tvTwo = (TextView) datePicker.findViewById(R.id.month);
		tv.setText("Year");
		tvTwo.setText("Month");
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		datePicker.setLayoutParams(layoutParams);
		yearPicker02 = (NumberPicker) datePicker.findViewById(R.id.year_picker);
		monthPicker02 = (NumberPicker) datePicker.findViewById(R.id.month_picker);
		yearPicker02.setMaxValue(2049);
		yearPicker02.setMinValue(1949);
		yearPicker02.setValue(2001);
		yearPicker02.setWrapSelectorWheel(true);
		yearPicker02.setOnValueChangedListener(this);
		yearPicker02.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker02.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});
		monthPicker02.setMaxValue(12);
		monthPicker02.setMinValue(1);
		monthPicker02.setValue(7);
		if (!TextUtils.isEmpty(mEnterSchoolTimeText2.getText())) {
			String graduateTime = mEnterSchoolTimeText2.getText().toString();
			Log.d(TAG,"graduateTime2:"+graduateTime);
			String[] split = graduateTime.split("\\.");
			Log.d(TAG,"split:"+split.length);
			String year = split[0];
			Log.d(TAG,"split:"+year);
			inTime2 = Integer.valueOf(year);
			String month = split[1];
			Log.d(TAG,"month:"+month);
			yearPicker02.setValue(Integer.parseInt(year));
			monthPicker02.setValue(Integer.parseInt(month));
		}
		monthPicker02.setWrapSelectorWheel(true);
		monthPicker02.setOnValueChangedListener(this);
		monthPicker02.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		builder.setTitle(R.string.enter_school_time_hint_en);
		builder.setView(datePicker);
		builder.setPositiveButton(R.string.confirm_en, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen date is stored as YEAR.MM; a pick of 2003 and 9, for example, gives
				// "2003.09".
				mEnterSchoolTimeText2.setText(String.valueOf(yearPicker02
						.getValue())
						+ "."
						+ String.format("%02d", monthPicker02.getValue()));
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
	//第二个学历的选择
	int Education2selected = 1;
	/**
	 * Works like Education1list but for the second entry. It holds at most one index and starts
	 * empty, so the dialog opens on the loaded degree, or on item 1.
	 */
	final List<Integer> Education2list = new ArrayList<Integer>();
	/**
	 * This method is entry 2's degree list, with the same row-selection rules as entry 1. It reads
	 * mEducationText2 and Education2list and writes them back on a pick.
	 */
	public void selectEducation_two(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.EN_ResumeTitle));
		final String[] items = getResources().getStringArray(R.array.ENG_ResumeList);
		if (Education2list.size() == 0) {
			Education2selected = 1;
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(getTheText(mEducationText2))) {
					Education2selected = i;
				}
			}
		} else {
			for (Iterator<Integer> it = Education2list.iterator(); it.hasNext();) {
				Education2selected = it.next();
			}
		}
		dialog.setSingleChoiceItems(items, Education2selected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The pick is shown in the field and stored as the only element of the list, then
				// the dialog closes.
				mEducationText2.setText(items[which]);
				Education2list.clear();
				Education2list.add(which);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Entry 1 counts as complete only when all five fields are non-empty after trimming. A school
	 * field holding only spaces therefore makes the entry incomplete.
	 */
	public boolean checkInfoResume1(){
		return !TextUtils.isEmpty(mEducation1Text1.getText().toString().trim()) &&
				!TextUtils.isEmpty(mEnterSchoolTimeText1.getText().toString().trim()) &&
				!TextUtils.isEmpty(mGraduateTimeText1.getText().toString().trim()) &&
				!TextUtils.isEmpty(mSchoolEdit1.getText().toString().trim()) &&
				!TextUtils.isEmpty(mMajorEdit1.getText().toString().trim());
	}
	/**
	 * Entry 2 is checked the same way: all five of its fields must hold text other than
	 * whitespace.
	 */
	public boolean checkInfoResume2(){
		return !TextUtils.isEmpty(mEducationText2.getText().toString().trim()) &&
				!TextUtils.isEmpty(mEnterSchoolTimeText2.getText().toString().trim()) &&
				!TextUtils.isEmpty(mGraduateTimeText2.getText().toString().trim()) &&
				!TextUtils.isEmpty(mSchoolEdit2.getText().toString().trim()) &&
				!TextUtils.isEmpty(mMajorEdit2.getText().toString().trim());
	}
	/**
	 * Both date dialogs inflate the same layout, so their pickers share the year_picker and
	 * month_picker ids. Moving a wheel in any dialog, for either entry, therefore updates
	 * mEnter_year1 or mEnter_month1.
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
	/**
	 * This ends the page tracking that onCreate started, using the same page name.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "编辑教育经历");
	}

	/**
	 * This callback is empty because the TextWatcher interface requires it; only onTextChanged
	 * does work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	/**
	 * Each change to any of the ten fields re-tests all of them with TextUtil.JudgeTextLength.
	 * Save turns to the set color when all five checks pass for either entry; otherwise this
	 * method leaves the color as it is.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean beducation1= TextUtil.JudgeTextLength(mEducation1Text1);
		boolean benterTime1=TextUtil.JudgeTextLength(mEnterSchoolTimeText1);
		boolean bendTime1= TextUtil.JudgeTextLength(mGraduateTimeText1);
		boolean bschool1= TextUtil.JudgeTextLength(mSchoolEdit1);
		boolean bmajor1= TextUtil.JudgeTextLength(mMajorEdit1);

		boolean beducation2= TextUtil.JudgeTextLength(mEducationText2);
		boolean benterTime2=TextUtil.JudgeTextLength(mEnterSchoolTimeText2);
		boolean bendTime2= TextUtil.JudgeTextLength(mGraduateTimeText2);
		boolean bschool2= TextUtil.JudgeTextLength(mSchoolEdit2);
		boolean bmajor2= TextUtil.JudgeTextLength(mMajorEdit2);

		boolean resumeAllone = beducation1 && benterTime1 && bendTime1 && bschool1 && bmajor1;
		boolean resumeAlltwo = beducation2 && benterTime2 && bendTime2 && bschool2 && bmajor2;

		// Entry 1 is tested first and entry 2 second, and both branches set the same color. The
		// entry that qualifies does not change the result.
		if(resumeAllone){
			super.getBtn_option().setTextColor(Color.parseColor("#FF1AB2F5"));
		}else if(resumeAlltwo){
			super.getBtn_option().setTextColor(Color.parseColor("#FF1AB2F5"));
		}else if(resumeAllone&&resumeAlltwo){
			super.getBtn_option().setTextColor(Color.parseColor("#FF1AB2F5"));
		}
	}
	/**
	 * This callback is empty because the interface requires it; all the work happens in
	 * onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}
}
