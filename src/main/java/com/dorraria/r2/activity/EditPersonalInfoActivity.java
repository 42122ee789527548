/*
 * Lets a signed-in user edit a profile form and send it to a server. onCreate reads the cached
 * user record from LoginManager and the stored system values from SystemDBManager, fills the
 * option lists, then builds the views with the user's current values. A row click in onClick opens
 * a wheel picker, a date picker, a multi-choice dialog or ChooseTagsActivity, and the choice is
 * written back into that row's text view, so the text views hold the form's state. The save button
 * runs checkInfo and then saveData, which posts every text view; on a parsed success it writes the
 * same values into the cached user record and closes.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dorraria.r2.bean.EditPersonalInfo;
import com.dorraria.r2.bean.EditPersonalinfoActivityRoot;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateStyle;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is the click listener for every row it binds, and onClick also handles btn_option,
 * the base class's right-hand button that this screen labels as save.
 */
public class EditPersonalInfoActivity extends CommonActivity
{

	/**
	 * Serves both as the request code and as the expected result code: ChooseTagsActivity receives
	 * it as the "codeNum" extra, and onActivityResult accepts a result only when resultCode equals
	 * it (1010).
	 */
	private int	CODENUM	= 1010;

	/* 用户名 */
	private ClearEditText	mRealNameEdit;

	/* 性别 */
	private ViewGroup	mGenderView;
	private TextView	mGenderText;

	/* 年龄 */
	private ViewGroup	mAgeView;
	private TextView	mAgeText;

	/* 工作类型 */
	private ViewGroup	mWorkPatternView;
	private TextView	mWorkPattenText;

	/* 常驻地 */
	private ViewGroup	mUsualPlaceView;
	private TextView	mUsualPlaceText;

	/* 手机号码 */
	private ClearEditText	mPhoneNumEdit;

	/* 海外经历 */
	private ViewGroup	mOverseasExperView;
	private TextView	mOverseasText;

	/* 口译类型 */
	private ViewGroup	mInterpretTypeView;
	private TextView	mInterpretTypeText;

	/* 专长语种 */
	private ViewGroup	mSkilledLanguageView;
	private TextView	mSkilledLanText;

	/* 擅长行业 */
	private ViewGroup	mSkilledIndustryView;
	private TextView	mSkilledIndText;

	/* 同传价格 */
	private ViewGroup	mTongchuanView;
	private TextView	mTongchuanText;

	/* 交传基础价 */
	private ViewGroup	mJiaochuanView;
	private TextView	mJiaochuanText;

	public static final String	TAG				= EditPersonalInfoActivity.class
														.getSimpleName();
	/**
	 * Shown just before the save request is posted and dismissed in both the failure and success
	 * callbacks.
	 */
	public DataLoadingDialog	loadingdialog;

	/**
	 * Copy of the cached user record taken in onCreate and used only to prefill the views;
	 * saveData asks LoginManager for the record again before writing to it.
	 */
	private UserAllInfo			userAllInfo;

	/**
	 * One picker shared by every single-choice row; each select method resets its list, start
	 * position, title and listener before showing it, so the row that opened it last receives the
	 * result.
	 */
	private OptionsPickerView	pvOptions;
	/**
	 * Stays null when the stored JSON can't be read or parsed, which leaves the sex, place,
	 * language, interpret type and industry choices empty.
	 */
	private SystemValueRoot		systemValueRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.getTitleView().setText("编辑个人资料");//设置标题
		super.getBtn_option().setText("保存");//设置右边按钮
		super.getBtn_option().setVisibility(View.VISIBLE);
		userAllInfo = LoginManager.getUserAllInfo();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent, so the layout params for the content area are supplied here
		// when the view is added.
		View view = inflater.inflate(R.layout.activity_edit_personal_info, null);
		super.getContentView().addView(view, params);//填充View到内容区域中

		SystemDBManager dbManager = new SystemDBManager(this);
		try
		{
			// Stored system values supply the server-side option lists; any exception is only
			// printed.
			String system = dbManager.getSystemValue();
			systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(system,
					SystemValueRoot.class);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// The fixed option lists are always filled. The lists from the stored system values are
		// filled only when those values parse; otherwise their pickers open empty. The static
		// arrays keep whatever an earlier instance left, or stay null.
		addAge();
		addWorkType();
		addOversea();
		addsalaryValue();
		if (systemValueRoot != null)
		{
			addSex();
			addCity();
			addlanguages();
			addinterreptTypes();
			addindustry();
		}
		// initViews calls getters on userAllInfo directly, so LoginManager.getUserAllInfo() must
		// have returned a record.
		initViews(view);

		// Starts page tracking under the same name that onDestroy passes to onPageEnd.
		TCAgent.onPageStart(EditPersonalInfoActivity.this, "编辑个人资料");
	}

	/**
	 * Binds the professional rows and their text views and prefills them from userAllInfo;
	 * initViews later replaces an empty price with its default.
	 */
	private void initProfessInfoViews(View view)
	{
		mOverseasExperView = (ViewGroup) view
				.findViewById(R.id.overseas_experience);
		mOverseasExperView.setOnClickListener(this);

		mInterpretTypeView = (ViewGroup) view.findViewById(R.id.interpret_type);
		mInterpretTypeView.setOnClickListener(this);

		mSkilledLanguageView = (ViewGroup) view
				.findViewById(R.id.skilled_language);
		mSkilledLanguageView.setOnClickListener(this);

		mSkilledIndustryView = (ViewGroup) view
				.findViewById(R.id.skilled_industry);
		mSkilledIndustryView.setOnClickListener(this);

		mTongchuanView = (ViewGroup) view.findViewById(R.id.tongchuanLayout);
		mTongchuanView.setOnClickListener(this);

		mJiaochuanView = (ViewGroup) view.findViewById(R.id.jiaochuanLayout);
		mJiaochuanView.setOnClickListener(this);

		mInterpretTypeText = (TextView) view.findViewById(R.id.interpretTypeText);
		mSkilledLanText = (TextView) view.findViewById(R.id.skilledLanguageText);
		mSkilledIndText = (TextView) view.findViewById(R.id.skilledIndustryText);
		mOverseasText = (TextView) view.findViewById(R.id.overseasText);
		mTongchuanText = (TextView) view.findViewById(R.id.tongchuanText);
		mJiaochuanText = (TextView) view.findViewById(R.id.jiaochuanText);

		mInterpretTypeText.setText(userAllInfo.getInterpretType());
		mSkilledLanText.setText(userAllInfo.getLanguages());
		mSkilledIndText.setText(userAllInfo.getIndustry());
		mOverseasText.setText(userAllInfo.getUserOverseas());
		mTongchuanText.setText(userAllInfo.getTongchuanmoney());
		mJiaochuanText.setText(userAllInfo.getJiaochuanmoney());
	}

	/**
	 * Static, so one array is shared by every instance; the positions in it are the indexes that
	 * the industry dialog keeps in addWhichIndustry.
	 */
	static String[] industries;

	private void addindustry()
	{
		// Assumes getData, getResult and getCategory are non-null; the array is sized to the list
		// and filled with each value in server order.
		List<SystemValueRoot.Category> category = systemValueRoot.getData().getResult()
				.getCategory();
		industries = new String[category.size()];
		for (int i = 0; i < industries.length; i++)
		{
			industries[i] = category.get(i).getValue();
		}
	}

	/**
	 * Language names in server order; the language dialogs store positions in this array in
	 * addWhich, and selectSkilledLanguage treats null as an empty list.
	 */
	static String[] languages1;

	private void addlanguages()
	{
		List<SystemValueRoot.Language> languageArray = systemValueRoot.getData().getResult()
				.getLanguage();

		languages1 = new String[languageArray.size()];

		for (int i = 0; i < languages1.length; i++)
		{
			languages1[i] = languageArray.get(i).getValue();
		}

	}

	/**
	 * Only appended to, never cleared; onCreate fills it once per instance.
	 */
	private ArrayList<String> interreptTypes = new ArrayList<String>();

	private void addinterreptTypes()
	{
		List<SystemValueRoot.Type> type = systemValueRoot.getData().getResult().getType();
		for (int i = 0; i < type.size(); i++)
		{
			interreptTypes.add(type.get(i).getValue());
		}
	}

	private ArrayList<String> salaryValue = new ArrayList<String>();

	/**
	 * Holds 91 prices from 1000 to 10000 in steps of 100: i runs from 10 to 100 and each is
	 * multiplied by 100, e.g. i = 15 gives "1500".
	 */
	private void addsalaryValue()
	{
		for (int i = 10; i <= 100; i++)
		{
			salaryValue.add(String.valueOf(i * 100));
		}
	}

	private void initViews(View view)
	{
		initProfessInfoViews(view);
		loadingdialog = new DataLoadingDialog(EditPersonalInfoActivity.this);
		pvOptions = new OptionsPickerView(this);
		mGenderView = (ViewGroup) view.findViewById(R.id.gender);
		mGenderView.setOnClickListener(this);

		mAgeView = (ViewGroup) view.findViewById(R.id.age);
		mAgeView.setOnClickListener(this);

		mWorkPatternView = (ViewGroup) view.findViewById(R.id.work_pattern);
		mWorkPatternView.setOnClickListener(this);

		mUsualPlaceView = (ViewGroup) view.findViewById(R.id.usual_place);
		mUsualPlaceView.setOnClickListener(this);

		mRealNameEdit = (ClearEditText) view.findViewById(R.id.realNameEdit);
		mGenderText = (TextView) view.findViewById(R.id.genderText);
		mAgeText = (TextView) view.findViewById(R.id.ageText);
		mWorkPattenText = (TextView) view.findViewById(R.id.workPatternText);
		mUsualPlaceText = (TextView) view.findViewById(R.id.usualPlaceText);
		mPhoneNumEdit = (ClearEditText) view.findViewById(R.id.phonenumberEdit);

		mRealNameEdit.setText(userAllInfo.getRealusername());
		mGenderText.setText(userAllInfo.getUserSex());
		mAgeText.setText(userAllInfo.getUserAge());
		mWorkPattenText.setText(userAllInfo.getWorkType());
		mUsualPlaceText.setText(userAllInfo.getUserPlace());
		// When the snapshot has no phone number, LoginManager is asked once more for its record's
		// number.
		if (userAllInfo.getUserPhoneNumber() == null)
		{
			mPhoneNumEdit.setText(LoginManager.getUserAllInfo()
					.getUserPhoneNumber());
		} else
		{
			mPhoneNumEdit.setText(userAllInfo.getUserPhoneNumber());
		}
		// Empty or missing prices default to 3000 and 1500, which are both entries of salaryValue,
		// so the price pickers open on them and checkInfo never finds these rows empty.
		if (userAllInfo.getTongchuanmoney() == null
				|| userAllInfo.getTongchuanmoney().equals(""))
		{
			mTongchuanText.setText("3000");
		} else
		{
			mTongchuanText.setText(userAllInfo.getTongchuanmoney());
		}

		if (userAllInfo.getJiaochuanmoney() == null
				|| userAllInfo.getJiaochuanmoney().equals(""))
		{
			mJiaochuanText.setText("1500");
		} else
		{
			mJiaochuanText.setText(userAllInfo.getJiaochuanmoney());
		}

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Closes the keyboard left open by the name or phone field before any picker or dialog
		// covers the screen.
		hideInput(this, v);
		switch (id)
		{
		case R.id.btn_option:
			// checkInfo toasts the first missing or invalid field and returns false, so nothing is
			// sent until every field passes.
			if (checkInfo())
			{
				saveData();// 保存按钮

			}
			break;
		case R.id.tongchuanLayout:
			selectTongSalary();//同传
			break;
		case R.id.jiaochuanLayout:
			selectJiaoSalary();//交传
			break;
		case R.id.gender:
			selectGender();// 性别
			break;
		case R.id.age:
			selectAge();// 年龄
			break;
		case R.id.usual_place:
			selectUsualPlace();// 常驻地
			break;
		case R.id.work_pattern:
			selectWorkPattern();// 工作模式
			break;
		case R.id.overseas_experience:
			selectOverseas();// 海外经历
			break;
		case R.id.interpret_type:
			selectInterpretType();// 口译类型
			break;
		case R.id.skilled_language:
			// 语种
			selectSkilledLanguage();
			break;
		case R.id.skilled_industry:
			// 主攻行业
			Intent intent = new Intent(EditPersonalInfoActivity.this,
					ChooseTagsActivity.class);
			// The current industries are passed under "array" as a list split on "/"; an empty
			// text sends no list.
			if (mSkilledIndText.getText().toString() != null
					&& !mSkilledIndText.getText().toString().equals(""))
			{
				String[] split = mSkilledIndText.getText().toString()
						.split("/");
				List<String> asList = Arrays.asList(split);
				ArrayList<String> list = new ArrayList<String>(asList);
				intent.putStringArrayListExtra("array", list);
			}
			// The chosen tags come back in onActivityResult under "result".
			intent.putExtra("dataFlag", "ChResumeDataFlag");
			intent.putExtra("codeNum", CODENUM);

			startActivityForResult(intent, CODENUM);
			break;
		default:
			break;
		}

	}

	/**
	 * Filled only from the system values, so it is empty when they failed to load.
	 */
	private ArrayList<String>	sexs	= new ArrayList<String>();

	/**
	 * Like every single-choice row, the wheel starts at index 0 and then moves to the entry equal
	 * to the current text; with no match it stays at 0.
	 */
	public void selectGender()
	{// 性别
		// Only the first list is given, so the picker shows one wheel and options1 is the index
		// into sexs.
		pvOptions.setPicker(sexs, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择性别");

		if (mGenderText.getText() != null && sexs.size() > 0)
		{
			for (int i = 0; i < sexs.size(); i++)
			{
				if (sexs.get(i).equals(mGenderText.getText().toString()))
				{
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3)
					{
						mGenderText.setText(sexs.get(options1));
					}
				});
		pvOptions.show();
	}

	private void addSex()
	{
		// Appends each value from the system sex list in server order.
		List<SystemValueRoot.Sex> sexList = systemValueRoot.getData().getResult().getSex();
		for (int i = 0; i < sexList.size(); i++)
		{
			sexs.add(sexList.get(i).getValue());
		}

	}

	private ArrayList<String>	workTypes	= new ArrayList<String>();

	/**
	 * Fixed list of two work types, not taken from the system values.
	 */
	private void addWorkType()
	{
		workTypes.add("自由译者");
		workTypes.add("专职译员");

	}

	private ArrayList<String>	workOverseas	= new ArrayList<String>();

	private void addOversea()
	{
		workOverseas.add("有");
		workOverseas.add("无");

	}

	private ArrayList<Integer>	ages	= new ArrayList<Integer>();

	/**
	 * Holds the integers 5 through 100, which is 96 entries.
	 */
	private void addAge()
	{
		for (int i = 5; i < 101; i++)
		{
			ages.add(i);
		}

	}

	private ArrayList<String>	citys	= new ArrayList<String>();

	private void addCity()
	{
		// The place list comes from the country entries of the system values.
		List<SystemValueRoot.Country> cityList = systemValueRoot.getData().getResult()
				.getCountry();
		for (int i = 0; i < cityList.size(); i++)
		{
			citys.add(cityList.get(i).getValue());

		}

	}

	/**
	 * The age row stores a birth date, not a number: the picker spans the years 1900 to 2010,
	 * opens on 1990/1/1, and writes the chosen date in the YYYY_MM_DD style, which saveData sends
	 * as "age".
	 */
	private void selectAge()
	{// 年龄
		TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setRange(1900, 2010);
		pvTime.setTime(DateUtil.StringToDate("1990/1/1"));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("选择出生日期");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
		{

			@Override
			public void onTimeSelect(Date date)
			{
				mAgeText.setText(DateUtil.DateToString(date,
						DateStyle.YYYY_MM_DD));
			}
		});
		// 弹出时间选择器
		pvTime.show();
	}

	private void selectWorkPattern()
	{// 工作模式
		pvOptions.setPicker(workTypes, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择工作类型");

		if (mWorkPattenText.getText().toString() != null && workTypes.size() > 0)
		{
			for (int i = 0; i < workTypes.size(); i++)
			{
				if (String.valueOf(workTypes.get(i)).equals(
						mWorkPattenText.getText().toString()))
				{
					pvOptions.setSelectOptions(i);
				}
			}
		}

		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3)
					{
						mWorkPattenText.setText(String.valueOf(workTypes
								.get(options1)));
					}
				});
		pvOptions.show();
	}

	private void selectUsualPlace()
	{// 常驻地
		pvOptions.setPicker(citys, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		// Unlike the other rows, this wheel is cyclic, so it wraps from the last place back to the
		// first.
		pvOptions.setCyclic(true);
		pvOptions.setTitle("选择常驻地");

		if (mUsualPlaceText.getText().toString() != null && citys.size() > 0)
		{
			for (int i = 0; i < citys.size(); i++)
			{
				if (citys.get(i).equals(mUsualPlaceText.getText().toString()))
				{
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3)
					{
						mUsualPlaceText.setText(citys.get(options1));
					}
				});
		pvOptions.show();
	}

	private void selectOverseas()
	{// 海外经历
		pvOptions.setPicker(workOverseas, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("请选择是否有海外经历");

		if (mOverseasText.getText().toString() != null
				&& workOverseas.size() > 0)
		{
			for (int i = 0; i < workOverseas.size(); i++)
			{
				if (String.valueOf(workOverseas.get(i)).equals(
						mOverseasText.getText().toString()))
				{
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3)
					{
						mOverseasText.setText(String.valueOf(workOverseas
								.get(options1)));
					}
				});
		pvOptions.show();
	}

	public void selectInterpretType()
	{// 口译类型
		pvOptions.setPicker(interreptTypes, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("选择口译类型");

		if (mInterpretTypeText.getText() != null)
		{
			for (int i = 0; i < interreptTypes.size(); i++)
			{
				if (interreptTypes.get(i).equals(
						mInterpretTypeText.getText().toString()))
				{
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3)
					{
						mInterpretTypeText.setText(interreptTypes.get(options1));
					}
				});
		pvOptions.show();
	}

	private View			mView;
	private ListView			mListView;
	private ArrayAdapter	mAdapter;

	/**
	 * Shows the language list full-screen in a multi-choice ListView popup and rebuilds addWhich
	 * from the current text, one entry per "/"-separated name, where a name not in the list gives
	 * -1.
	 */
	private void selectSkilledLanguages()
	{// 拼接语种
		mView = View.inflate(this, R.layout.language_popwindow_layout, null);

		final PopupWindow popupWindow = new PopupWindow(mView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		mListView = (ListView) mView.findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		boolean[] items = new boolean[languages1.length];
		List<String> languagelist = new ArrayList<String>();
		for (int i = 0; i < languages1.length; i++)
		{
			languagelist.add(languages1[i]);
		}
		if (!TextUtils.isEmpty(mSkilledLanText.getText()))
		{
			String langugage = mSkilledLanText.getText().toString();
			addWhich.clear();
			if (langugage.contains("/"))
			{
				String[] split = langugage.split("/");
				for (int i = 0; i < split.length; i++)
				{
					int indexOf = languagelist.indexOf(split[i]);
					addWhich.add(indexOf);
				}
			} else
			{
				addWhich.add(languagelist.indexOf(langugage.toString()));
			}
		}
		// 将回冲的数据item调为true
		for (int j = 0; j < addWhich.size(); j++)
		{
			for (int i = 0; i < languages1.length; i++)
			{
				if (languages1[i].equals(addWhich.get(j)))
				{
					mListView.setItemChecked(i, true);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Joins the checked languages as "/a/b" and then drops the leading slash; with nothing checked
	 * it shows a fixed message instead.
	 */
	public void showSelectAuthors(View v)
	{
		String result = "";
		long[] ids = getListSelectededItemIds(this.mListView);
		if (ids.length > 0)
		{
			for (int i = 0; i < ids.length; i++)
			{
				result += "/" + languages1[(int) ids[i]];
			}
			result = result.substring(1);
		} else
		{
			result = "请至少选择一位作家！";
		}
		Toast.makeText(EditPersonalInfoActivity.this, result, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Returns the positions of the checked rows in ascending order: it fills an array as long as
	 * the list, then copies out the first j entries when fewer than all rows are checked, e.g.
	 * five rows with 1 and 3 checked give [1, 3].
	 */
	public long[] getListSelectededItemIds(ListView listview)
	{
		long[] ids = new long[listview.getCount()];
		int j = 0;
		for (int i = 0; i < listview.getCount(); i++)
		{
			if (listview.isItemChecked(i))
			{
				ids[j++] = i;
			}
		}
		if (j < listview.getCount())
		{
			long[] ls = new long[j];
			System.arraycopy(ids, 0, ls, 0, j);
			return ls;
		}
		return ids;
	}

	// 专长语种
	public void selectSkilledLanguage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		List<String> languagelist = new ArrayList<String>();
		builder.setTitle(R.string.skilled_language_hint);
		// A null array becomes an empty one, so the dialog opens with no items rather than
		// failing.
		String[] languages = languages1 != null ? languages1 : new String[0];
		for (int i = 0; i < languages.length; i++)
		{
			languagelist.add(languages[i]);
		}
		boolean[] items = new boolean[languages.length];
		if (!TextUtils.isEmpty(mSkilledLanText.getText()))
		{
			String langugage = mSkilledLanText.getText().toString();
			addWhich.clear();
			if (langugage.contains("/"))
			{
				String[] split = langugage.split("/");
				for (int i = 0; i < split.length; i++)
				{
					int indexOf = languagelist.indexOf(split[i]);
					// Names missing from the list are dropped, so every index kept is in range for
					// items below.
					if (indexOf >= 0) addWhich.add(indexOf);
				}
			} else
			{
				int indexOf = languagelist.indexOf(langugage.toString());
				if (indexOf >= 0) addWhich.add(indexOf);
			}
		}

		// 将回冲的数据item调为true
		for (Integer i : addWhich)
		{
			items[i] = true;
		}
		builder.setMultiChoiceItems(languages, items,
				new DialogInterface.OnMultiChoiceClickListener()
				{
					// 设置对话框多选列表事件监听
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked)
					{
						if (isChecked)
						{
							// A re-checked item is appended at the end, so the saved text follows
							// the order of clicks, not the list order.
							addWhich.add(which);
						} else if (addWhich.contains(which))
						{
							// Removes by value through Integer.valueOf; remove(int) would treat
							// which as a position.
							addWhich.remove(Integer.valueOf(which));

						}

					}
				});

		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						StringBuilder stringBuilder = new StringBuilder();
						for (Integer i : addWhich)
						{
							stringBuilder.append(languages[i]).append("/");
						}
						// More than three shows a toast and leaves the text as it was; one to
						// three are joined with the final slash cut, e.g. indexes [2, 0] give
						// languages1[2] + "/" + languages1[0]; none clears the text and shows a
						// toast.
						if (addWhich.size() > 3)
						{
							ToastUtil.showShort(EditPersonalInfoActivity.this,
									"最多可以选择三种语种");
						} else if (addWhich.size() > 0)
						{
							mSkilledLanText.setText(stringBuilder.substring(0,
									stringBuilder.length() - 1).toString());
							dialog.dismiss();
						} else
						{
							mSkilledLanText.setText(null);
							ToastUtil.showShort(EditPersonalInfoActivity.this,
									"至少选择一种语种");
						}

					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Indexes into languages1, kept as a field so both language methods share it and it lasts
	 * between openings of the dialog.
	 */
	List<Integer>	addWhich	= new ArrayList<Integer>();

	// 主攻行业
	List<Integer>			addWhichIndustry	= new ArrayList<Integer>();

	/**
	 * Same pattern as the language dialog, over the static industries array and without a count
	 * limit; confirm joins the checked names with "/", or clears the text when none are left.
	 */
	public void selectSkilledIndustry()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.CH_SkilledIndustryTitle);
		Log.d(TAG, "ind::::" + industries.length);
		String[] industry = industries;
		List<String> lists = new ArrayList<String>();
		for (int i = 0; i < industry.length; i++)
		{
			lists.add(industry[i]);
		}
		boolean[] items = new boolean[industry.length];
		if (!TextUtils.isEmpty(mSkilledIndText.getText()))
		{
			String industrycontent = mSkilledIndText.getText().toString();
			addWhichIndustry.clear();
			if (industrycontent.contains("/"))
			{
				String[] split = industrycontent.split("/");
				for (int i = 0; i < split.length; i++)
				{
					// Matches by exact name and then takes indexOf, so a name that appears twice
					// in the list adds its first position twice.
					for (String string : lists)
					{
						if (split[i].equals(string))
						{
							int indexOf = lists.indexOf(split[i]);
							addWhichIndustry.add(indexOf);
						}
					}
				}
			} else
			{
				for (String str : lists)
				{
					if (str.equals(industrycontent))
					{
						int i = lists.indexOf(industrycontent);
						addWhichIndustry.add(i);
					}
				}
			}
		}

		// 将回冲的数据item调为true
		for (Integer i : addWhichIndustry)
		{
			items[i] = true;
		}
		builder.setMultiChoiceItems(industry, items,
				new DialogInterface.OnMultiChoiceClickListener()
				{
					// 设置对话框多选列表事件监听
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked)
					{
						if (isChecked)
						{
							addWhichIndustry.add(which);
						} else if (addWhichIndustry.contains(which))
						{
							addWhichIndustry.remove(Integer.valueOf(which));

						}

					}
				});

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						StringBuilder stringBuilder = new StringBuilder();
						for (Integer i : addWhichIndustry)
						{
							stringBuilder.append(industry[i]).append("/");
						}
						if (addWhichIndustry.size() != 0)
						{
							mSkilledIndText.setText(stringBuilder.substring(0,
									stringBuilder.length() - 1).toString());
						} else
						{
							mSkilledIndText.setText(null);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Opens on the current price when it is one of the salaryValue entries; otherwise the wheel
	 * stays on 1000.
	 */
	private void selectTongSalary()
	{

		pvOptions.setPicker(salaryValue, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("选择同传基础价");

		if (mTongchuanText.getText() != null)
		{
			for (int i = 0; i < salaryValue.size(); i++)
			{
				if (salaryValue.get(i).equals(
						mTongchuanText.getText().toString()))
				{
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3)
					{
						mTongchuanText.setText(salaryValue.get(options1));
					}
				});
		pvOptions.show();

	}

	/**
	 * Same as the simultaneous price picker, but reads and writes the consecutive price text.
	 */
	private void selectJiaoSalary()
	{

		pvOptions.setPicker(salaryValue, null, null, true);
		pvOptions.setSelectOptions(0, 0, 0);
		pvOptions.setCyclic(false);
		pvOptions.setTitle("选择交传基础价");

		if (mJiaochuanText.getText() != null)
		{
			for (int i = 0; i < salaryValue.size(); i++)
			{
				if (salaryValue.get(i).equals(
						mJiaochuanText.getText().toString()))
				{
					pvOptions.setSelectOptions(i);
				}
			}
		}
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3)
					{
						mJiaochuanText.setText(salaryValue.get(options1));
					}
				});
		pvOptions.show();

	}

	//保存个人资料
	private void saveData()
	{
		
		// The server gets industries joined by commas while the text view uses "/", e.g. "A/B/C"
		// becomes "A,B,C"; text without "/" is sent as it is.
		String skilledIndustry = mSkilledIndText.getText().toString();
		String industry = "";
		if (skilledIndustry.contains("/"))
		{
			String[] split = skilledIndustry.split("/");
			// The loop stops before the last part so no trailing comma is added; the last part is
			// appended after it.
			for (int i = 0; i < split.length - 1; i++)
			{
				industry += split[i] + ",";
			}
			industry += split[split.length - 1];
		} else
		{
			industry = skilledIndustry;
		}
		final String finalIndustry = industry;
		
		RequestParams params = new RequestParams();
		// Both step flags are sent as "1" along with the fields of their sections.
		params.put("step1", "1");
		params.put("realusername", mRealNameEdit.getText().toString());
		params.put("sex", mGenderText.getText().toString());
		params.put("age", mAgeText.getText().toString());
		params.put("worktype", mWorkPattenText.getText().toString());
		params.put("country", mUsualPlaceText.getText().toString());
		params.put("userphonenumber", mPhoneNumEdit.getText().toString()
				.trim());
		params.put("step2", "1");
		params.put("othercountry", mOverseasText.getText().toString());
		params.put("type", mInterpretTypeText.getText().toString());
		params.put("language", mSkilledLanText.getText().toString());
		params.put("userindestry", finalIndustry);
		params.put("tongchuanmoney", mTongchuanText.getText().toString());
		params.put("jiaochuanmoney", mJiaochuanText.getText().toString());

		loadingdialog.show();
		Log.v("数据-------------提交", params + "");
		HttpUtil.post("https://www.service.example/R2houtai/user/updateuserinfo", params,
				new TextHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable)
					{
						Util.showToastSHORT("联网请求失败");
						loadingdialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString)
					{
						String string = responseString;
						// NetDateUtil parses the body as EditPersonalinfoActivityRoot, and whether
						// that result is null decides success or failure below.
						EditPersonalinfoActivityRoot edit = (EditPersonalinfoActivityRoot) NetDateUtil
								.onSuccess(statusCode, headers, responseString,
										EditPersonalInfoActivity.this,
										EditPersonalinfoActivityRoot.class);
						loadingdialog.dismiss();
						Log.v("数据-------------", string);
						// Only status 200 is handled; any other status that reaches onSuccess does
						// nothing beyond closing the dialog.
						if (statusCode == 200)
						{

							// The body is a success when its status is 200 (NetDateUtil gave the
							// parsed answer). Anything else is parsed as a Tongyong, and its
							// message is shown.
							if (edit != null)
							{
								// The same body is parsed again as EditPersonalInfo to read the
								// image fields of the result.
								Gson gson = new Gson();
								EditPersonalInfo info = gson.fromJson(string,
										EditPersonalInfo.class);
								// Both step flags are stored in the shared preferences, each with
								// its own commit.
								AppInit.getContext().getSp().edit().putString("step2", "1").commit();
								AppInit.getContext().getSp().edit().putString("step1", "1").commit();
								// A fresh record from LoginManager is updated field by field with
								// what was sent, except that industry is stored in its "/" form.
								UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
								
								userAllInfo.setStep2("1");
								userAllInfo.setStep1("1");
								userAllInfo.setRealusername(mRealNameEdit.getText().toString());
								userAllInfo.setUserSex(mGenderText.getText().toString());
								userAllInfo.setUserAge(mAgeText.getText().toString());
								userAllInfo.setWorkType(mWorkPattenText.getText().toString());
								userAllInfo.setUserPlace(mUsualPlaceText.getText().toString());
								userAllInfo.setUserOverseas(mOverseasText.getText().toString());
								userAllInfo.setInterpretType(mInterpretTypeText.getText().toString());
								userAllInfo.setUserPhoneNumber(mPhoneNumEdit.getText().toString().trim());
								userAllInfo.setLanguages(mSkilledLanText.getText().toString());
								userAllInfo.setIndustry(mSkilledIndText.getText().toString());
								userAllInfo.setJiaochuanmoney(mJiaochuanText.getText().toString());
								userAllInfo.setTongchuanmoney(mTongchuanText.getText().toString());
								// The background image is replaced only when the response has one,
								// while the logo image is set whenever a result exists, even to
								// null.
								if(info != null && info.getData() != null && info.getData().getResult() != null && info.getData().getResult().getBgimage() != null){
									userAllInfo.setBgimage(info.getData().getResult().getBgimage());
								}
								if(info != null && info.getData() != null && info.getData().getResult() != null){
									userAllInfo.setLogoimage(info.getData().getResult().getLogoimage());
								}
								// Updates the stored record when one exists, otherwise saves it as
								// new.
								if(LoginManager.isExists()){
									LoginManager.modifyUserAllInfo(userAllInfo);
								}else{
									LoginManager.saveOrUpdate(userAllInfo);
								}
								
								
								ToastUtil.showShort(
										EditPersonalInfoActivity.this,
										R.string.save_success);

								finish();
							} else
							{

								Gson gson = new Gson();
								Tongyong succeed = gson.fromJson(string,
										Tongyong.class);
								String msg = succeed.getMsg();
								// A duration of 0 is Toast.LENGTH_SHORT.
								Toast.makeText(getApplicationContext(), msg, 0)
										.show();

							}

						}

					}
				});

	}

	/**
	 * Checks the fields in screen order and stops at the first problem with one toast; it returns
	 * true only when every field is non-blank after trimming and the phone number passes
	 * Util.isMobileNO.
	 */
	public boolean checkInfo()
	{
		boolean flag = false;
		if (TextUtils.isEmpty(mRealNameEdit.getText().toString().trim()))
		{
			Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mGenderText.getText().toString().trim()))
		{
			Toast.makeText(this, "请填写性别", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mAgeText.getText().toString().trim()))
		{
			Toast.makeText(this, "请填写年龄", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mWorkPattenText.getText().toString()
				.trim()))
		{
			Toast.makeText(this, "请填写工作形式", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mUsualPlaceText.getText().toString()
				.trim()))
		{
			Toast.makeText(this, "请填写常驻地", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mPhoneNumEdit.getText().toString().trim()))
		{
			Util.showToastSHORT("请填写手机号码");
		} else if (!Util.isMobileNO(mPhoneNumEdit.getText().toString().trim()))
		{
			Util.showToastSHORT("手机号格式不正确");
		} else if (TextUtils.isEmpty(mOverseasText.getText().toString().trim()))
		{
			Util.showToastSHORT("请填写海外经历");
		} else if (TextUtils.isEmpty(mInterpretTypeText.getText().toString()
				.trim()))
		{
			Toast.makeText(this, "请填写口译类型", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mSkilledLanText.getText().toString()
				.trim()))
		{
			Toast.makeText(this, "请填写擅长语种", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mSkilledIndText.getText().toString()
				.trim()))
		{
			Toast.makeText(this, "请填写主攻行业", Toast.LENGTH_SHORT).show();
		} else if (TextUtils
				.isEmpty(mTongchuanText.getText().toString().trim()))
		{
			Toast.makeText(this, "请填写同传基础价", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mJiaochuanText.getText().toString().trim()))
		{
			Toast.makeText(this, "请填写交传基础价", Toast.LENGTH_SHORT).show();
		}

		else
		{
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Checks resultCode, not requestCode, against CODENUM; any other result is passed to the
		// base class unhandled.
		if (resultCode == CODENUM)
		{
			ArrayList<String> list = data.getStringArrayListExtra("result");
			StringBuilder sb = new StringBuilder();
			if (list != null && list.size() > 0)
			{
				// Removes duplicates and keeps the first occurrence: for each i, j scans backward
				// from the end and removes later equal entries, so ["a", "b", "a"] becomes ["a",
				// "b"].
				for (int i = 0; i < list.size(); i++)
				{
					// Scanning backward means a removal only shifts entries that were already
					// compared.
					for (int j = list.size() - 1; j > i; j--)
					{
						if (list.get(i).equals(list.get(j)))
						{
							list.remove(j);
						}
					}
				}
				// Joins with "/" between entries; an empty or missing list leaves the current text
				// unchanged.
				for (int i = 0; i < list.size(); i++)
				{
					sb.append(list.get(i));
					if ((i + 1) != list.size())
					{
						sb.append("/");
					}
				}
				mSkilledIndText.setText(sb.toString());
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (pvOptions != null)
			{
				// Back first closes the shared picker when it is showing, and only otherwise
				// finishes the activity.
				if (!pvOptions.isShowing())
				{
					finish();
				} else
				{
					pvOptions.dismiss();
				}
			}
		}
		// Back is consumed here. Other keys get their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/** 隐藏输入法 **/
	private void hideInput(Context context, View view)
	{
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked view's window token, so the keyboard of this window is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 计算年龄
	 */
	public int getAge(Date birth)
	{
		int age = 0;
		Calendar now = Calendar.getInstance(); // 当前时间
		Calendar old = Calendar.getInstance();
		now.setTime(new Date());

		old.setTime(birth);
		if (old.after(now))
		{
			ToastUtil.showShort(this, "日期格式选择错误");
		} else
		{
			age = now.get(Calendar.YEAR) - old.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < old.get(Calendar.DAY_OF_YEAR))
			{
				age -= 1;
			}
		}
		return age;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Ends the page tracking started in onCreate.
		TCAgent.onPageEnd(EditPersonalInfoActivity.this, "编辑个人资料");
	}
}
