/*
 * Shows the first résumé step, where the user gives a nickname, real name, gender, birth date,
 * work type and usual place, and sends them to the server. Gender, work type and place are picked
 * from string-array resources in wheel pickers, and the birth date comes from a date picker. Each
 * picker writes its choice into a TextView. Every field's text watcher calls back into
 * onTextChanged, which recolours the next button. On submit, checkInfo gates nextStep; a good
 * reply updates the locally stored user record and opens ResumeCompleteActivity.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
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
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.ResumePersonalInfo;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.listener.InputtextWatcher;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateStyle;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Listens for its own clicks and text changes. The four selector rows and the next button route
 * through onClick, and all six input fields report edits to onTextChanged.
 */
public class ResumePersonalInfoActivity extends CommonActivity implements
		View.OnClickListener, TextWatcher {
	public static final String TAG = ResumePersonalInfoActivity.class
			.getSimpleName();
	private DataLoadingDialog dataloadingDialog;
	private TimePickerView pvTime;
	private OptionsPickerView pvOptions;
	private EditText nickNameET;
	private EditText mRealNameEdit;
	private ViewGroup mGenderView; // 性别
	private TextView mGenderText;
	private ViewGroup mAgeView; // 年龄
	private TextView mAgeText;
	private ViewGroup mWorkPatternView; // 工作模式
	private TextView mWorkPattenText;
	private ViewGroup mUsualPlaceView; // 常驻地
	private TextView mUsualPlaceText;
	private Button btn_next;
	private NumberPicker numberPicker;
	private ViewGroup mRealNameView;
	String[] sex;
	String[] city;
	private String token;
	private boolean nextStep;
	/**
	 * Filled only after a successful submit, from LoginManager's stored record, and then written
	 * back with the form values.
	 */
	private UserAllInfo userAllInfo;

	private SystemValueRoot systemValueRoot;

	ArrayList<String> Genders; // 性别
	ArrayList<String> Ages = new ArrayList<String>();
	ArrayList<String> cities = new ArrayList<String>();
	ArrayList<String> citys;

	/**
	 * Loaded from R.array.CH_Job in onCreate; Works wraps the same entries as a list so the
	 * options picker can use them.
	 */
	private String works[];
	ArrayList<String> Works;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText("简历个人信息");
		super.getBtn_back().setVisibility(View.INVISIBLE);
		// 将布局添加到内容区域
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The layout is attached to the parent's content area before initView runs. This matters
		// because initView looks up realNameEdit through the activity rather than through this
		// view.
		View layout = LayoutInflater.from(this).inflate(
				R.layout.activity_resume_personal_info, null);
		super.getContentView().addView(layout, p);

		sex = getResources().getStringArray(R.array.CH_sexList);
		Genders = new ArrayList<String>(Arrays.asList(sex));

		// Builds the strings "5" to "100", 96 entries in all.
		for (int i = 5; i <= 100; i++) {
			Ages.add(i + "");
		}

		addCity();

		works=getResources().getStringArray(R.array.CH_Job);
		Works=new ArrayList<String>(Arrays.asList(works));
		initView(layout);

		SystemDBManager systemDBManager = new SystemDBManager(this);
		// Any parse or database error is only printed, which leaves systemValueRoot null.
		try {
			systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(
					systemDBManager.getSystemValue(), SystemValueRoot.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (systemValueRoot != null) {
		}
		// Matched by onPageEnd in onDestroy.
		TCAgent.onPageStart(this, "简历个人信息");
	}

	/**
	 * Fills both the raw array and the list form. selectUsualPlace reads the list form, citys; the
	 * cities list declared next to it is not used here.
	 */
	public void addCity() {
		city = getResources().getStringArray(R.array.CH_cityList);
		citys = new ArrayList<String>(Arrays.asList(city));
	}

	public void initView(View view) {
		dataloadingDialog = new DataLoadingDialog(this);
		nickNameET = (EditText) view.findViewById(R.id.nicknameEdit);
		nickNameET.addTextChangedListener(this);
		// Each edit text gets two watchers: this activity, for the button colour, and an
		// InputtextWatcher built from the field's current text, a limit string and the field
		// itself.
		nickNameET.addTextChangedListener(new InputtextWatcher(nickNameET
				.getText().toString(), "16", nickNameET));
		mGenderView = (ViewGroup) view.findViewById(R.id.gender);
		mGenderView.setOnClickListener(this);
		mAgeView = (ViewGroup) view.findViewById(R.id.age);
		mAgeView.setOnClickListener(this);
		mWorkPatternView = (ViewGroup) view.findViewById(R.id.work_pattern);
		mWorkPatternView.setOnClickListener(this);
		mUsualPlaceView = (ViewGroup) view.findViewById(R.id.usual_place);
		mUsualPlaceView.setOnClickListener(this);
		btn_next = (Button) view.findViewById(R.id.next);
		btn_next.setOnClickListener(this);
		mRealNameEdit = (EditText) findViewById(R.id.realNameEdit);
		mRealNameEdit.addTextChangedListener(this);
		mRealNameEdit.addTextChangedListener(new InputtextWatcher(
				mRealNameEdit.getText().toString(), "10", mRealNameEdit));
		// The picker-backed TextViews get watchers too, so a value set in code by a picker
		// callback also refreshes the button.
		mGenderText = (TextView) view.findViewById(R.id.genderText);
		mGenderText.addTextChangedListener(this);
		mAgeText = (TextView) view.findViewById(R.id.ageText);
		mAgeText.addTextChangedListener(this);
		mWorkPattenText = (TextView) view.findViewById(R.id.workPatternText);
		mWorkPattenText.addTextChangedListener(this);
		mUsualPlaceText = (TextView) view.findViewById(R.id.usualPlaceText);
		mUsualPlaceText.addTextChangedListener(this);
	}

	private void hideInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		// Drops focus and hides the cursor in the real-name field on any click, but only once it
		// holds text.
		if (!TextUtils.isEmpty(mRealNameEdit.getText())) {
			mRealNameEdit.clearFocus(); // 失去焦点
			mRealNameEdit.setCursorVisible(false); // 隐藏光标
		}
		switch (v.getId()) {
		case R.id.gender: // 性别
			// Each selector closes the soft keyboard before opening its picker, so the picker is
			// not covered.
			hideInput(this, v);
			selectGender();
			break;
		case R.id.age://选择生日
			hideInput(this, v);
			selectAge();
			break;
		case R.id.usual_place://常驻地
			hideInput(this, v);
			selectUsualPlace();
			break;
		case R.id.work_pattern://工作类型
			hideInput(this, v);
			selectWorkPattern();
			break;
		case R.id.next://提交
			// checkInfo shows its own toast on failure, so a failed check needs no further
			// handling here.
			if (checkInfo()) {
				nextStep();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the form as shown on screen. For example, sex is the chosen label from CH_sexList and
	 * age is the birth date in the YYYY_MM_DD style, not a number of years. The loading dialog
	 * shown first is dismissed in the failure callback and in both branches of a 200 reply.
	 */
	private void nextStep() {
		dataloadingDialog.show();
		RequestParams params = new RequestParams();
		params.add("step1", "1");
		params.add("username", nickNameET.getText().toString());
		params.add("realusername", mRealNameEdit.getText().toString());
		params.add("sex", mGenderText.getText().toString());
		params.add("age", mAgeText.getText().toString());
		params.add("worktype", mWorkPattenText.getText().toString());
		params.add("country", mUsualPlaceText.getText().toString());
		params.add("register", "1");
		// The post is asynchronous; the result is handled in the callbacks below, not on return.
		HttpUtil.post("http://api.example/R2houtai/user/updateuserinfo", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
				 
						// Network or HTTP-level failure: the user sees a toast and stays on this
						// screen with the form intact.
						Util.showToastSHORT("联网请求失败");
						dataloadingDialog.dismiss();
					}
 
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
				 
						if (statusCode == 200) {
							// The body counts as success when its text contains "200" and it
							// parses as ResumePersonalInfo with data.result present, since
							// both image fields are read from it.
							ResumePersonalInfo resumePersonalInfo = responseString
									.contains("200") ? new Gson().fromJson(
									responseString, ResumePersonalInfo.class)
									: null;
							if (resumePersonalInfo != null
									&& resumePersonalInfo.getData() != null
									&& resumePersonalInfo.getData().getResult() != null) {
								dataloadingDialog.dismiss();
								Log.v("数据------------注册返回", responseString);
								userAllInfo = LoginManager.getUserAllInfo();
								userAllInfo.setStep1("1");
								// Records the finished step in shared preferences as well as in
								// the user object.
								AppInit.getContext().getSp().edit()
										.putString("step1", "1").commit();
								userAllInfo.setUserName(nickNameET.getText()
										.toString());
								userAllInfo.setRealusername(mRealNameEdit
										.getText().toString());
								userAllInfo.setUserSex(mGenderText.getText()
										.toString());
								userAllInfo.setUserAge(mAgeText.getText()
										.toString());
								userAllInfo.setUserPlace(mUsualPlaceText
										.getText().toString());
								userAllInfo.setWorkType(mWorkPattenText
										.getText().toString());
								userAllInfo.setBgimage(resumePersonalInfo
										.getData().getResult().getBgimage());
								userAllInfo.setLogoimage(resumePersonalInfo
										.getData().getResult().getLogoimage());
								// The phone number comes from shared preferences, not from this
								// form, and falls back to an empty string.
								userAllInfo.setUserPhoneNumber(AppInit
										.getContext().getSp()
										.getString("phonenumber", ""));
								// Modifies the stored record when one exists, otherwise saves a
								// new one.
								if (LoginManager.isExists()) {
									LoginManager.modifyUserAllInfo(userAllInfo);
								} else {
									LoginManager.saveOrUpdate(userAllInfo);
								}
								Intent intent = new Intent(
										getApplicationContext(),
										ResumeCompleteActivity.class);
								Bundle bundle = new Bundle();
								// The token and userid extras fall back to the literal key names
								// when preferences lack them.
								bundle.putString("token", AppInit.getContext()
										.getSp().getString("token", "token"));
								bundle.putString("userid", AppInit.getContext()
										.getSp().getString("userid", "userid"));
								intent.putExtras(bundle);
								startActivity(intent);
								// Finishing removes this step from the back stack, so back from
								// the next screen does not return here.
								finish();
							} else {
								// Any other 200 reply is read as a generic message object, and its
								// msg is toasted.
								Gson gson = new Gson();
								dataloadingDialog.dismiss();
								Tongyong tongyong = gson.fromJson(responseString,
										Tongyong.class);
								String msg = tongyong.getMsg();
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

	}

	/**性别
	 */
	public void selectGender() {
		// A fresh picker is built on every open and stored in pvOptions, which onKeyDown checks.
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(Genders, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择性别");

		// Preselects the entry equal to the current text. If several entries match, the last one
		// wins; with no match, index 0 from above stays.
		if (mGenderText.getText() != null) {
			for (int i = 0; i < Genders.size(); i++) {
				if (Genders.get(i).equals(mGenderText.getText().toString())) {
					pvOptions.setSelectOptions(i);
				}
			}
		}

		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The chosen label lands in mGenderText, which fires onTextChanged.
				mGenderText.setText(Genders.get(options1));
			}
		});
		pvOptions.show();
	}
	
	/**选择出生日期*/
	public void selectAge() {

		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		pvTime.setRange(1900, 2010);
		String dateStr = "1990/1/1";
		Date date = DateUtil.StringToDate(dateStr);
		pvTime.setTime(date);
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("选择出生日期");

		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Stores the date formatted as YYYY_MM_DD. That string is what checkInfo tests and
				// what nextStep sends as age.
				mAgeText.setText(DateUtil.DateToString(date,
						DateStyle.YYYY_MM_DD));
			}
		});
		pvTime.show();
	}

	/**工作类型
	 */
	public void selectWorkPattern() {
		// Built the same way as the gender picker, but over the CH_Job entries.
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(Works, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择工作类型");

		if (mWorkPattenText.getText() != null) {
			for (int i = 0; i < Works.size(); i++) {
				if (Works.get(i)
						.equals(mWorkPattenText.getText().toString())) {
					pvOptions.setSelectOptions(i);
				}
			}
		}

		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				mWorkPattenText.setText(Works.get(options1));
			}
		});
		pvOptions.show();
	}

	/**常驻地点
	 */
	public void selectUsualPlace() {
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(citys, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		// Only this picker wraps around, since it is the only one set cyclic.
		pvOptions.setCyclic(true);
		pvOptions.setTitle("请选择常驻地");

		if (mUsualPlaceText.getText() != null) {
			for (int i = 0; i < citys.size(); i++) {
				if (citys.get(i).equals(mUsualPlaceText.getText().toString())) {
					pvOptions.setSelectOptions(i);
				}
			}
		}

		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				mUsualPlaceText.setText(citys.get(options1));
			}
		});
		pvOptions.show();
	}

	/**
	 * Consumes every back press. It closes an open date picker first, then an open options picker.
	 * It finishes only if some picker has been created at least once; before any picker is opened,
	 * back does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pvTime != null && pvTime.isShowing()) {
				pvTime.dismiss();
			} else if (pvOptions != null && pvOptions.isShowing()) {
				pvOptions.dismiss();
			} else if (pvTime != null || pvOptions != null) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks fields in screen order and toasts only the first empty one. For example, with a
	 * nickname present but no real name, only the real-name toast shows. Values are trimmed, so
	 * text made only of spaces counts as empty.
	 */
	public boolean checkInfo() {
		boolean signup = false;

		if (TextUtils.isEmpty(nickNameET.getText().toString().trim())) {
			Toast.makeText(this, "请填写您的昵称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mRealNameEdit.getText().toString().trim())) {
			Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mGenderText.getText().toString().trim())) {
			Toast.makeText(this, "请填写性别", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mAgeText.getText().toString().trim())) {
			Toast.makeText(this, "请填写出生日期", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mWorkPattenText.getText().toString()
				.trim())) {
			Toast.makeText(this, "请填写工作类型", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mUsualPlaceText.getText().toString()
				.trim())) {
			Toast.makeText(this, "请填写常驻地", Toast.LENGTH_SHORT).show();
		} else {
			signup = true;
		}

		return signup;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recomputed from all six fields on each change to any one of them, not only the field
		// passed in s.
		boolean btn_nickname = false;
		boolean btn_name = false;
		boolean btn_gender = false;
		boolean btn_age = false;
		boolean btn_workPattern = false;
		boolean btn_usualPace = false;
		// Uses untrimmed length. A nickname of "  " therefore counts here and can turn the button
		// blue while checkInfo still rejects it.
		if (nickNameET.getText().toString().length() > 0) {
			btn_nickname = true;
		}
		if (mRealNameEdit.getText().toString().length() > 0) {
			btn_name = true;
		}
		if (mGenderText.getText().toString().length() > 0) {
			btn_gender = true;
		}
		if (mAgeText.getText().toString().length() > 0) {
			btn_age = true;
		}
		if (mWorkPattenText.getText().toString().length() > 0) {
			btn_workPattern = true;
		}
		if (mUsualPlaceText.getText().toString().length() > 0) {
			btn_usualPace = true;
		}
		
		// The button stays clickable either way; only its background changes. Blue means all six
		// are non-empty, otherwise the pre image shows.
		if ((btn_nickname && btn_name) && btn_gender && btn_age
				&& btn_workPattern && btn_usualPace) {
			btn_next.setBackgroundResource(R.mipmap.btn_register_blue);
		} else {
			btn_next.setBackgroundResource(R.mipmap.btn_register_pre);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Left empty so the system back action never closes the screen; leaving goes through onKeyDown
	 * instead.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the page timing started in onCreate.
		TCAgent.onPageEnd(this, "简历个人信息");
	}
}
