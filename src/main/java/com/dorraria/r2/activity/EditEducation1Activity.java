/*
 * Lets the user edit or delete their first education record: degree, entry month, graduation
 * month, school and major. onCreate reads the stored profile from the local login database and
 * prefills the views. Tapping a row opens a shared options picker or a shared year-month picker,
 * which writes the choice back into a text view. Every click first copies the on-screen texts into
 * member fields, so saveData posts what is shown, while deletion blanks those fields before
 * posting. After a successful server reply the same values go into the cached UserAllInfo and the
 * local database, and the screen closes.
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
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginDBManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.listener.InputtextWatcher;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements NumberPicker.OnValueChangeListener, which stores year and month values into
 * mEnter_year and mEnter_month.
 */
public class EditEducation1Activity extends CommonActivity implements
		NumberPicker.OnValueChangeListener {

	public static final String TAG = EditEducation1Activity.class.getSimpleName();
	/**
	 * education, school, major, enter_time and end_time are snapshots taken at the start of
	 * onClick and sent by saveData; typing does not update them.
	 */
	private String education;
	private EditText mSchoolEdit;
	private EditText mMajorEdit;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private String mEnter_year;
	private String mEnter_month;
	private UserAllInfo userAllInfo;
	private String school;
	private String major;
	private String enter_time;
	private String end_time;
	private String date;
	private OptionsPickerView pvOptions;
	private TimePickerView pvTimeOptions;
	/**
	 * Degree labels for the options picker, filled once by addEducations; a picked index maps
	 * straight into this list.
	 */
	private ArrayList<String> educations = new ArrayList<String>();
	private TextView mEducation1Text;
	private TextView education1;
	private TextView eduTime1;
	private TextView school1;
	private TextView major1;
	private String faxianid;
	private String resume;
	private String type;
	private String money;
	private TextView mEnterSchoolTimeText;
	private TextView mGraduateTimeText;
	private Button mDeleteResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText("编辑教育经历");
		super.getBtn_option().setVisibility(View.VISIBLE);
		super.getBtn_option().setText("保存");
		// Cached profile that prefills the form and is later updated and written back after a
		// successful save.
		userAllInfo = LoginManager.getUserAllInfoDB(new LoginDBManager(this));
		ViewGroup.LayoutParams LPContentView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_edit_education1, null);
		super.getContentView().addView(view, LPContentView);
		initViews(view);
		TCAgent.onPageStart(this, "编辑教育经历");
	}

	public void initViews(View view) {
		view.findViewById(R.id.education_one).setOnClickListener(this);
		view.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
		view.findViewById(R.id.graduate_time_one).setOnClickListener(this);
		mDeleteResume = (Button) view.findViewById(R.id.delete_resume);
		mDeleteResume.setOnClickListener(this);


		// These locals shadow fields of the same name, so only the views get the stored values
		// here; the snapshot fields stay unset until the first click.
		String education = userAllInfo.getEducation1();
		String inTime1 = userAllInfo.getInTime1();
		String outTime1 = userAllInfo.getOutTime1();
		String school1 = userAllInfo.getSchool1();
		String major1 = userAllInfo.getMajor1();
		mEducation1Text = (TextView) view.findViewById(R.id.educationOneText);
		mEducation1Text.setText(education);
		mEnterSchoolTimeText = (TextView) view.findViewById(R.id.enterTimeText1);
		mEnterSchoolTimeText.setText(inTime1);
		mGraduateTimeText = (TextView) view.findViewById(R.id.graduateTimeText1);
		mGraduateTimeText.setText(outTime1);
		mSchoolEdit = (EditText) view.findViewById(R.id.inputSchool1);
		mSchoolEdit.setText(school1);
		mMajorEdit = (EditText) view.findViewById(R.id.inputMajor1);
		mMajorEdit.setText(major1);
		// One picker of each kind is created here and reused by every select method, which
		// reconfigures it on each open.
		pvOptions = new OptionsPickerView<String>(this);
		pvTimeOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		addEducations();


		// Each edit field gets its own watcher, seeded with the text it was prefilled with and the
		// argument "30".
		mSchoolEdit.addTextChangedListener(new InputtextWatcher(mSchoolEdit.getText().toString(), "30", mSchoolEdit));
		mMajorEdit.addTextChangedListener(new InputtextWatcher(mMajorEdit.getText().toString(), "30", mMajorEdit));
	}

	private void addEducations(){
		educations.add("大专");
		educations.add("本科");
		educations.add("硕士");
		educations.add("博士");
		educations.add("博士后");
	}

	private String getTheText(TextView theTextView) {
		return theTextView.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Snapshot first, so the save case posts the current screen contents and deleteDialog has
		// fields it can overwrite.
		education = getTheText(mEducation1Text);
		enter_time = getTheText(mEnterSchoolTimeText);
		end_time = getTheText(mGraduateTimeText);
		school = getTheText(mSchoolEdit);
		major = getTheText(mMajorEdit);

		// Focus is cleared only from fields that hold text; an empty field keeps focus.
		if (!TextUtils.isEmpty(mSchoolEdit.getText())) {
			mSchoolEdit.clearFocus();
		}
		if (!TextUtils.isEmpty(mMajorEdit.getText())) {
			mMajorEdit.clearFocus();
		}

		// Hides the keyboard using the tapped view's window token before any picker or dialog
		// opens.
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
				// Nothing is sent unless checkInfo passes; flag 1 marks a normal save.
				if(checkInfo()){
					saveData(1);
				}
				break;
			case R.id.delete_resume:
				deleteDialog();
				break;
		}
	}

	private void deleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("友情提示");
		builder.setMessage("您确定要删除该教育经历吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blanks every snapshot field, so the request carries empty values, and passes
				// flag 0 so the cached step3 is set to "0".
				dialog.dismiss();
				enter_time = "";
				end_time = "";
				education = "";
				school = "";
				major = "";
				saveData(0);
			}
		});
		builder.show();
	}


	public void selectGraduateTime() {
		// The picker opens at whatever date DateUtil.StringToDate yields for "2005/9", not at the
		// value already shown.
		pvTimeOptions.setTime(DateUtil.StringToDate("2005/9"));
		pvTimeOptions.setCyclic(false);
		pvTimeOptions.setCancelable(true);

		pvTimeOptions.setTitle("选择毕业时间");
		// The shared picker gets a new listener on each open, so a selection only writes into the
		// graduation text if this method opened it last.
		pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mGraduateTimeText.setText(DateUtil.getYearAndMonth(date));
			}
		});
		pvTimeOptions.show();
	}

	public void selectEnterTime() {
		pvTimeOptions.setTime(DateUtil.StringToDate("2005/9"));
		pvTimeOptions.setCyclic(false);
		pvTimeOptions.setCancelable(true);

		pvTimeOptions.setTitle("选择入学时间");
		pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Same shared picker as selectGraduateTime; this listener replaces that one.
				mEnterSchoolTimeText.setText(DateUtil.getYearAndMonth(date));
			}
		});
		pvTimeOptions.show();
	}

	public void selectEducation1() {
		// Only the first column is filled; the two null lists leave the other columns empty.
		pvOptions.setPicker(educations, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		// 设置是否循环滚动
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择学历");
		// Preselects the row matching the current text, e.g. "硕士" matches index 2; with no match
		// the earlier setSelectOptions(0, 0, 0) leaves the first row selected.
		if(mEducation1Text.getText()!=null && educations.size()>0){
			for (int i = 0; i < educations.size(); i++) {
				if(educations.get(i).equals(mEducation1Text.getText().toString())){
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 is an index into educations, so it is read back from the same list the
				// picker showed.
				mEducation1Text.setText(educations.get(options1));
			}
		});
		pvOptions.show();
	}

	/**
	 * Checks in a fixed order and shows one toast for the first failing field only, returning
	 * false; true means all five fields are non-blank and the date check passed.
	 */
	public boolean checkInfo(){
		if(TextUtils.isEmpty(mEducation1Text.getText().toString().trim())){
			Toast.makeText(this,"请填写学历",Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mEnterSchoolTimeText.getText().toString().trim())){
			Toast.makeText(this,"请填写入学时间",Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mGraduateTimeText.getText().toString().trim())){
			Toast.makeText(this,"请填写毕业时间",Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mSchoolEdit.getText().toString().trim())){
			Toast.makeText(this,"请填写学校",Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mMajorEdit.getText().toString().trim())){
			Toast.makeText(this,"请填写专业",Toast.LENGTH_SHORT).show();
		}else if(mEnterSchoolTimeText.getText().toString().trim().compareTo(mGraduateTimeText.getText().toString().trim())>=0){
			Toast.makeText(this,"毕业时间必须大于入学时间",Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Dispatches on the picker's view id; ids other than the two shown are ignored.
		switch (picker.getId()) {
			case R.id.year_picker:
				mEnter_year = String.valueOf(newVal);
				break;
			case R.id.month_picker:
				mEnter_month = String.valueOf(newVal);
				break;
		}
	}

	/**
	 * flag is 1 for a save and 0 for a delete; it only decides the step3 value stored in the
	 * cached profile.
	 */
	private void saveData(final int flag) {
		RequestParams param = new RequestParams();
		param.put("education1", education);
		param.put("intime1", enter_time);
		param.put("outtime1", end_time);
		param.put("school1", school);
		param.put("major1", major);
		// step3 is always posted as "1", whichever flag is passed.
		param.put("step3", "1");

		HttpUtil.post("https://www.app.example/R2houtai/user/updateuserinfo", param, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.d(TAG, "failure:" + responseString);
				Util.showToastSHORT("联网请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, "success:" + responseString);
				// The profile is stored and the screen closes only when the status is 200 and the
				// body contains "200"; a 200 status without it does nothing.
				if (statusCode == 200) {
					if (responseString.contains("200")) {
						// The shared preference step3 becomes "1" on every success, including
						// deletion.
						AppInit.getContext().getSp().edit().putString("step3", "1").commit();
						userAllInfo.setStep3("1");
						// This overrides the setStep3("1") just above, so the cached profile ends
						// with "0" after a delete.
						if (flag==1) {
							userAllInfo.setStep3("1");
						}else{
							userAllInfo.setStep3("0");
						}
						userAllInfo.setInTime1(enter_time);
						userAllInfo.setOutTime1(end_time);
						userAllInfo.setSchool1(school);
						userAllInfo.setMajor1(major);
						userAllInfo.setEducation1(education);
						// Updates the existing local record when one exists, otherwise saves a new
						// one.
						if (LoginManager.isExists()) {
							LoginManager.modifyUserAllInfo(userAllInfo);
						}else{
							LoginManager.saveOrUpdate(userAllInfo);
						}
						finish();
					}
				}else {
					// For non-200 statuses the body is parsed as Tongyong and its msg is shown,
					// and the shared preference step3 is reset to "0".
					Gson gson = new Gson();
					Tongyong resp = gson.fromJson(responseString, Tongyong.class);
					String msg = resp.getMsg();
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					AppInit.getContext().getSp().edit().putString("step3", "0").commit();
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it closes an open picker first and only finishes the
		// activity when no picker is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open picker first, otherwise leaves the screen
			if(pvOptions!=null && pvOptions.isShowing()){
				pvOptions.dismiss();
			}else if(pvTimeOptions!=null && pvTimeOptions.isShowing()){
				pvTimeOptions.dismiss();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Flag 0 passes no extra options to hideSoftInputFromWindow.
	 */
	private void hideInput(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with TCAgent.onPageStart in onCreate, using the same page name so start and end
		// match.
		TCAgent.onPageEnd(this, "编辑教育经历");
	}

}
