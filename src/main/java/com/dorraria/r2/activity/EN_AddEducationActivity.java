/*
 * Collects one education entry (degree, enrollment month, graduation month, school and major) for
 * the English profile, validates it and posts it to the server. onCreate puts the layout into the
 * base activity's content area and reads the "edu" extra, which picks whether the entry is stored
 * under suffix 1 or 2. Every click passes through onClick, which first copies all five field texts
 * into fields and then dispatches, so saveData sends the values shown when Save was tapped. When
 * the response contains "200", the same entry is written into the locally stored UserAllInfo and
 * the screen closes.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

public class EN_AddEducationActivity extends CommonActivity implements NumberPicker.OnValueChangeListener {
    public static final String TAG = EN_AddEducationActivity.class.getSimpleName();
    /**
     * Options shown by the degree picker; the index the picker returns is a position in this list,
     * so order matters. It is filled once from initViews, and a second call would add duplicates.
     */
    private ArrayList<String> educations = new ArrayList<>();

    private TextView mEducationText, mEnterSchoolTimeText, mGraduateTimeText;
    private EditText mSchoolEdit, mMajorEdit;

    private NumberPicker yearPicker, monthPicker;
    private OptionsPickerView pvOptions;
    private TimePickerView pvTimeOptions;

    /**
     * Written only by onValueChange, as decimal strings of the picked year and month.
     */
    private String mEnter_year, mEnter_month;
    /**
     * Copies of the five inputs, refreshed at the start of every onClick and read by saveData and
     * its success callback.
     */
    private String education, enter_time, end_time, school, major;
    /**
     * "2" sends and stores the entry with suffix 2, "1" with suffix 1; with null or any other
     * value only step3 is sent and the local profile is saved back unchanged.
     */
    private String eduFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.getTitleView().setText("Add Education Experience");//设置标题
        super.getBtn_option().setVisibility(View.VISIBLE);
        super.getBtn_option().setText("Save");
        // The inflated layout has no parent, so these match-parent params decide how it fills the
        // base activity's content container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_en__add_education, null);
        super.getContentView().addView(view, layoutParams);

        // The launching intent must carry extras, or getExtras() returns null; a missing "edu" key
        // leaves eduFlag null.
        eduFlag = getIntent().getExtras().getString("edu");
        initViews(view);
        TCAgent.onPageStart(this, "添加英文教育经历");
    }


    public void initViews(View view) {
        // Each of the three rows reports to this activity's onClick, which tells them apart by
        // view id.
        view.findViewById(R.id.education_one).setOnClickListener(this);
        view.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
        view.findViewById(R.id.graduate_time_one).setOnClickListener(this);

        //初始化控件显示文字
        mEducationText = (TextView) view.findViewById(R.id.educationOneText);
        mEnterSchoolTimeText = (TextView) view.findViewById(R.id.enterTimeText1);
        mGraduateTimeText = (TextView) view.findViewById(R.id.graduateTimeText1);
        mSchoolEdit = (EditText) view.findViewById(R.id.inputSchool1);
        mMajorEdit = (EditText) view.findViewById(R.id.inputMajor1);

        // One options picker and one year-month picker are created here and reused; each select
        // method reconfigures them and replaces the listener before showing, so the last listener
        // set decides which text view gets the date.
        pvOptions = new OptionsPickerView(this);
        pvTimeOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

        addEducations();
    }

    private void addEducations() {
        educations.add("College graduate");
        educations.add("Bachelor Degree");
        educations.add("Master Degree");
        educations.add("Doctor Degree");
        educations.add("Post Doctor");
    }

    /**
     * Also used for the EditText fields, since EditText is a TextView.
     */
    private String getTheText(TextView theText) {
        return theText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // The copy happens before the switch, so even the Save click refreshes the values saveData
        // sends.
        education = getTheText(mEducationText);
        enter_time = getTheText(mEnterSchoolTimeText);
        end_time = getTheText(mGraduateTimeText);
        school = getTheText(mSchoolEdit);
        major = getTheText(mMajorEdit);
        // Focus and cursor are dropped only on fields that already hold text; an empty field keeps
        // them.
        if (!TextUtils.isEmpty(mSchoolEdit.getText())) {
            mSchoolEdit.clearFocus();
            mSchoolEdit.setCursorVisible(false);
        }
        if (!TextUtils.isEmpty(mMajorEdit.getText())) {
            mMajorEdit.clearFocus();
            mMajorEdit.setCursorVisible(false);
        }
        // Hides the soft keyboard through the clicked view's window token so it does not cover the
        // picker about to open.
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
            // Save: nothing is sent unless every check in checkInfo passes.
            case R.id.btn_option:
                if (checkInfo()) {
                    saveData();
                }
                break;
        }
    }

    public void selectGraduateTime() {
        // The picker opens at the date parsed from "2009/6" every time, not at the month already
        // shown in the text.
        pvTimeOptions.setTime(DateUtil.StringToDate("2009/6"), "Year", "Month");
        pvTimeOptions.setCyclic(false);
        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("Please choose the time of graduation");
        pvTimeOptions.setConfirmTitle("Confirm");
        //时间选择后回调
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mGraduateTimeText.setText(DateUtil.getYearAndMonth(date));
            }
        });
        pvTimeOptions.show();
    }

    public void selectEnterTime() {
        // Same picker as for graduation, opened at the date parsed from "2005/9"; its listener now
        // writes to the enrollment text instead.
        pvTimeOptions.setTime(DateUtil.StringToDate("2005/9"), "Year", "Month");
        pvTimeOptions.setCyclic(false);
        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("Please choose the time of enrollment");
        pvTimeOptions.setConfirmTitle("Confirm");
        //时间选择后回调
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mEnterSchoolTimeText.setText(DateUtil.getYearAndMonth(date));
            }
        });
        pvTimeOptions.show();
    }

    public void selectEducation1() {
        //选项选择器
        pvOptions.setPicker(educations, null, null, true);
        // Defaults to the first degree; the loop below moves the wheel to the entry matching the
        // current text, e.g. "Master Degree" selects index 2, and text that matches nothing keeps
        // index 0.
        pvOptions.setSelectOptions(0, 0, 0);

        //设置是否循环滚动
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Please to choose the academic degree");
        pvOptions.setConfirmTitle("Confirm");
        //默认选择固定项
        if (mEducationText.getText() != null) {
            if (educations.size() > 0) {
                for (int i = 0; i < educations.size(); i++) {
                    if (educations.get(i).equals(mEducationText.getText().toString())) {
                        pvOptions.setSelectOptions(i);
                    }
                }
            }
        }

        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the chosen wheel position, used directly as an index into
                // educations.
                mEducationText.setText(educations.get(options1));
            }
        });
        pvOptions.show();
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears, naming the
     * earliest missing field.
     */
    public boolean checkInfo() {
        boolean info = false;
        if (TextUtils.isEmpty(mEducationText.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.education_one_hint_en), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEnterSchoolTimeText.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.enter_school_time_hint_en), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mGraduateTimeText.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.graduate_time_en), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mSchoolEdit.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.school_hint_en), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mMajorEdit.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.major_hint_en), Toast.LENGTH_SHORT).show();
        } else if (mEnterSchoolTimeText.getText().toString().trim().compareTo(mGraduateTimeText.getText().toString().trim()) >= 0) {
            Toast.makeText(this, getString(R.string.time_is_wrong), Toast.LENGTH_SHORT).show();
        } else {

            info = true;
        }
        return info;
    }

    /**
     * Parses the part of string before the first cutString, e.g. ("2005/9", "/") gives 2005; an
     * empty cutString parses the whole string. If cutString does not occur, indexOf returns -1 and
     * substring throws, and a non-numeric prefix makes parseInt throw.
     */
    private int cutStringToInt(String string, String cutString) {
        int inhibinB;
        if ("".equals(cutString)) { //不需要截取直接转换
            inhibinB = Integer.parseInt(string);
        } else {
            int index = string.indexOf(cutString); //获得指定切断的字符的index位置
            String newString = string.substring(0, index);  //形成新的字符串
            inhibinB = Integer.parseInt(newString);
        }
        return inhibinB;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Tells the year and month pickers apart by view id; the month case is last, so it needs
        // no break.
        switch (numberPicker.getId()) {
            case R.id.year_picker:
                mEnter_year = String.valueOf(newVal);
                break;
            case R.id.month_picker:
                mEnter_month = String.valueOf(newVal);
        }
    }

    private void saveData() {
        RequestParams params = new RequestParams();
        // step3 is sent as "1" on every save, whatever eduFlag is.
        params.add("step3", "1");
        if (eduFlag != null && eduFlag.equals("2")) {
            params.add("education2", education);
            params.add("intime2", enter_time);
            params.add("outtime2", end_time);
            params.add("school2", school);
            params.add("major2", major);
        } else if (eduFlag != null && eduFlag.equals("1")) {
            params.add("education1", education);
            params.add("intime1", enter_time);
            params.add("outtime1", end_time);
            params.add("school1", school);
            params.add("major1", major);
        }
        Log.v("学历参数-----", params.toString());
        // The request is asynchronous; the screen stays open until the success callback finishes
        // it.
        HttpUtil.post("https://api.service.example/R2houtai/Euser/updateEuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG, "failure:" + responseString);
                Util.showToastSHORT("联网请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "success:" + responseString);
                // Success needs both HTTP 200 and the substring "200" anywhere in the body; a
                // different success status falls through with no message and no change.
                if (statusCode == 200) {
                    if (responseString.contains("200")) {
                        Bundle bundle1 = new Bundle();
                        // The local copy takes exactly the values that were sent, under the same
                        // suffix, so the stored profile matches the server without a reload.
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        if (eduFlag != null) {
                            if (eduFlag.equals("2")) {
                                userAllInfo.setInTime2(enter_time);
                                userAllInfo.setOutTime2(end_time);
                                userAllInfo.setEducation2(education);
                                userAllInfo.setSchool2(school);
                                userAllInfo.setMajor2(major);
                            } else if (eduFlag.equals("1")) {
                                userAllInfo.setInTime1(enter_time);
                                userAllInfo.setOutTime1(end_time);
                                userAllInfo.setEducation1(education);
                                userAllInfo.setSchool1(school);
                                userAllInfo.setMajor1(major);
                            }
                        }
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        finish();
                    } else {
                        // On rejection the server's message is shown, the shared-preference
                        // "step3" is reset to "0", and the screen stays open so the user can
                        // correct the entry.
                        String message = Tongyong.msgOf(responseString);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        AppInit.getContext().getSp().edit().putString("step3", "0").commit();
                        return;
                    }
                }
            }
        });
    }

    /**
     * 按下键盘按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the options picker first if it is showing, otherwise the time picker, and
        // leaves the page only when neither is open; the event is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 先关闭正在显示的选择器，都未显示时才关闭页面
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
            } else if (pvTimeOptions != null && pvTimeOptions.isShowing()) {
                pvTimeOptions.dismiss();
            } else {
                finish();
            }
            return true;
        }
        // Only Back is consumed here; other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void hideInput(Context context, View view) {
        // Takes the service from the given context and hides the keyboard attached to the view's
        // window, with no flags.
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
