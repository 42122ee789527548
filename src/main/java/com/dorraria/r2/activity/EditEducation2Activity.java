/*
 * Edits a user's second education record (degree, enrollment and graduation month, school, major),
 * starting from the cached user profile, and saves it to the server. Taps on the rows and on the
 * title bar save button all go to onClick. onClick first copies the current field texts into
 * instance fields, then opens a picker, validates and saves, or asks to confirm deletion. saveData
 * posts those instance fields, so they must be set before it runs. On a successful reply the
 * cached profile is updated with the same values and the screen closes.
 */
package com.dorraria.r2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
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

public class EditEducation2Activity extends CommonActivity implements NumberPicker.OnValueChangeListener {
    public static final String TAG = EditEducation2Activity.class.getSimpleName();
    /**
     * Stored but not read or written anywhere in this class.
     */
    private TextView education2, school2, major2, eduTime2;
    /**
     * Written only by onValueChange from the number pickers' new values.
     */
    private String mEnter_year, mEnter_month;

    private Button mDeleteResume;

    /**
     * Not read or written anywhere in this class.
     */
    private String faxianid, date, type, resume;

    /**
     * Snapshot of the form, set by onClick or cleared by the delete dialog, and sent by saveData.
     */
    private String school, major, education;

    private UserAllInfo userAllInfo;

    private OptionsPickerView pvOptions;
    private TimePickerView pvTimeOptions;
    /**
     * Degree choices for the options picker, filled once by addEducations during initViews.
     */
    private ArrayList<String> educations = new ArrayList<String>();

    private TextView mEducation1Text;
    private TextView mEnterSchoolTimeText, mGraduateTimeText;
    private EditText mSchoolEdit, mMajorEdit;

    /**
     * Enrollment and graduation texts as they were at the last click; saveData sends these, not
     * the live views.
     */
    private String enter_time, end_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("编辑教育经历");
        super.getBtn_option().setVisibility(View.VISIBLE);
        super.getBtn_option().setText("保存");
        // Must be loaded before initViews, which reads the second-education values from it without
        // a null check.
        userAllInfo = LoginManager.getUserAllInfo();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_edit_education2, null);
        super.getContentView().addView(view, lp);
        // Paired with onPageEnd in onDestroy.
        TCAgent.onPageStart(this, "编辑教育经历");
        initViews(view);
    }

    public void initViews(View parentView) {
        parentView.findViewById(R.id.education_one).setOnClickListener(this);

        parentView.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
        parentView.findViewById(R.id.graduate_time_one).setOnClickListener(this);

        mDeleteResume = (Button) parentView.findViewById(R.id.delete_resume);
        mDeleteResume.setOnClickListener(this);
        // Prefills every field from the cached second-education entry, so an unchanged save
        // resends the stored values.
        String education = userAllInfo.getEducation2();
        String time_in = userAllInfo.getInTime2();
        String time_out = userAllInfo.getOutTime2();
        String school = userAllInfo.getSchool2();
        String professional = userAllInfo.getMajor2();
        mEducation1Text = (TextView) parentView.findViewById(R.id.educationOneText);
        mEducation1Text.setText(education);

        mEnterSchoolTimeText = (TextView) parentView.findViewById(R.id.enterTimeText1);
        mEnterSchoolTimeText.setText(time_in);

        mGraduateTimeText = (TextView) parentView.findViewById(R.id.graduateTimeText1);
        mGraduateTimeText.setText(time_out);

        mSchoolEdit = (EditText) parentView.findViewById(R.id.inputSchool1);
        mSchoolEdit.setText(school);

        mMajorEdit = (EditText) parentView.findViewById(R.id.inputMajor1);
        mMajorEdit.setText(professional);

        //条件选择器
        pvOptions = new OptionsPickerView(this);
        //时间选择器
        pvTimeOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Runs once per initViews call; a second call would append the five degrees again and
        // repeat them in the picker.
        addEducations();

        // Watchers are added after the prefill, so the initial setText calls do not reach them;
        // each receives the starting text and the string "30".
        mSchoolEdit.addTextChangedListener(new InputtextWatcher(mSchoolEdit.getText().toString(), "30", mSchoolEdit));
        mMajorEdit.addTextChangedListener(new InputtextWatcher(mMajorEdit.getText().toString(), "30", mMajorEdit));
    }

    private String getTheText(TextView t) {
        return t.getText().toString();
    }

    private void addEducations() {
        educations.add("大专");
        educations.add("本科");
        educations.add("硕士");
        educations.add("博士");
        educations.add("博士后");
    }

    /**
     * Snapshots all five field texts before dispatching, so the save branch posts what is on
     * screen at the moment of the tap.
     */
    @Override
    public void onClick(View view) {
        education = getTheText(mEducation1Text);
        enter_time = getTheText(mEnterSchoolTimeText);
        end_time = getTheText(mGraduateTimeText);
        school = getTheText(mSchoolEdit);
        major = getTheText(mMajorEdit);
        // Focus is cleared only when the field has text; an empty field keeps its focus.
        if (!TextUtils.isEmpty(mSchoolEdit.getText())) {
            mSchoolEdit.clearFocus();
        }
        if (!TextUtils.isEmpty(mMajorEdit.getText())) {
            mMajorEdit.clearFocus();
        }
        //隐藏输入法
        hideInput(this, view);
        switch (view.getId()) {
            case R.id.education_one:
                selectEducation1();
                break;
            case R.id.enter_school_time_one:
                selectEnterTime();
                break;
            case R.id.graduate_time_one:
                selectGraduateTime();
                break;
            // The title bar save button shares this handler; nothing is sent unless every
            // checkInfo rule passes.
            case R.id.btn_option:
                if (checkInfo()) {
                    saveData();
                }
                break;
            case R.id.delete_resume:
                deleteDialog();
                break;
            default:
                break;

        }

    }

    //删除Dialog
    private void deleteDialog() {
        // Confirming the dialog blanks all five snapshot fields and posts them, which empties the
        // second education on the server and skips checkInfo. The dialog callback runs after
        // onClick took its snapshot, so the blanks win.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage("您确定要删除该教育经历吗？");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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
     * The enrollment and graduation pickers share one TimePickerView. Each call therefore resets
     * the start date, title and listener before showing it, and the chosen date goes only to the
     * row that opened it.
     */
    public void selectGraduateTime() {
        // Starts from the same fixed date every time instead of the month already shown in the
        // row.
        Date begin_date = DateUtil.StringToDate("2005/9");
        pvTimeOptions.setTime(begin_date);
        pvTimeOptions.setCyclic(false);
        //设置是否可以取消
        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("选择毕业时间");
        //设置回调
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mGraduateTimeText.setText(DateUtil.getYearAndMonth(date));
            }
        });
        //弹出时间选择器
        pvTimeOptions.show();
    }

    public void selectEnterTime() {
        Date begin_date = DateUtil.StringToDate("2005/9");
        pvTimeOptions.setTime(begin_date);
        pvTimeOptions.setCyclic(false);
        //设置是否可以取消
        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("选择入学时间");
        //设置回调
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mEnterSchoolTimeText.setText(DateUtil.getYearAndMonth(date));
            }
        });
        //弹出时间选择器
        pvTimeOptions.show();
    }

    public void selectEducation1() {
        // Starts at index 0, then moves to the entry equal to the current text. With "硕士" showing,
        // the loop finds i = 2 and the picker opens on it; an empty or unknown text leaves it at
        // 0.
        pvOptions.setPicker(educations, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);

        pvOptions.setCyclic(false);
        pvOptions.setTitle("请选择学历");

        if (mEducation1Text.getText() != null && educations.size() > 0) {
            for (int i = 0; i < educations.size(); i++) {
                if (educations.get(i).equals(mEducation1Text.getText().toString())) {
                    pvOptions.setSelectOptions(i);
                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the first wheel is used, so options1 indexes straight into educations.
                mEducation1Text.setText(educations.get(options1));
            }
        });
        pvOptions.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast per
     * attempt.
     */
    public boolean checkInfo() {
        if (TextUtils.isEmpty(mEducation1Text.getText().toString().trim())) {
            Toast.makeText(this, "请填写学历", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mEnterSchoolTimeText.getText().toString().trim())) {
            Toast.makeText(this, "请填写入学时间", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mGraduateTimeText.getText().toString().trim())) {
            Toast.makeText(this, "请填写毕业时间", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mSchoolEdit.getText().toString().trim())) {
            Toast.makeText(this, "请填写学校", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mMajorEdit.getText().toString().trim())) {
            Toast.makeText(this, "请填写专业", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Compares the two texts as plain strings, character by character. An enrollment text
        // equal to or sorting after the graduation text is rejected.
        if (mEnterSchoolTimeText.getText().toString().trim().compareTo(mGraduateTimeText.getText().toString().trim()) >= 0) {
            Toast.makeText(this, "毕业时间必须大于入学时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.year_picker:
                mEnter_year = String.valueOf(newVal);
                break;
            case R.id.month_picker:
                mEnter_month = String.valueOf(newVal);
                break;
        }
    }


    private void saveData() {
        // add is used for the five text fields, and step3 is always sent as "1".
        RequestParams params = new RequestParams();
        params.add("education2", education);

        params.add("intime2", enter_time);
        params.add("outtime2", end_time);

        params.add("school2", school);
        params.add("major2", major);
        params.put("step3", "1");

        // The reply arrives asynchronously; the screen stays open until a successful reply calls
        // finish.
        HttpUtil.post("https://app.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network or HTTP failure only a toast appears; nothing is cached and the
                // screen stays open.
                Log.d(TAG, "failure:" + responseString);
                Util.showToastSHORT("联网请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "success:" + responseString);
                if (statusCode == 200) {
                    // Success means HTTP 200 and a body containing the text "200" anywhere; any
                    // other 200 body is treated as an error reply.
                    if (responseString.contains("200")) {
                        // The shared-preferences flag step3 is set to "1" only here and reset to
                        // "0" on an error reply.
                        AppInit.getContext().getSp().edit().putString("step3", "1").commit();

                        userAllInfo.setInTime2(enter_time);
                        userAllInfo.setOutTime2(end_time);
                        userAllInfo.setSchool2(school);
                        userAllInfo.setMajor2(major);
                        userAllInfo.setEducation2(education);
                        // The cache gets exactly the values that were posted, so a delete also
                        // leaves blank second-education fields locally.
                        LoginManager.modifyUserAllInfo(userAllInfo);
                        finish();
                    } else {
                        Gson gson = new Gson();
                        // The error body is parsed as JSON only for its message; a body that is
                        // not JSON would make fromJson throw.
                        Tongyong fensi = gson.fromJson(responseString, Tongyong.class);
                        String msg = fensi.getMsg();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        AppInit.getContext().getSp().edit().putString("step3", "0").commit();
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open options picker, then an open time picker, and closes the
        // screen only when neither is showing. Both pickers exist once initViews has run, so the
        // last branch then always finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 有选择器弹出时先关闭选择器，否则退出页面
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
            } else if (pvTimeOptions != null && pvTimeOptions.isShowing()) {
                pvTimeOptions.dismiss();
            } else if (pvOptions != null || pvTimeOptions != null) {
                finish();
            }
            return true;
        }

        // Back is always consumed above; every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏软件盘
     */
    private void hideInput(Context context, View view) {
        // Uses the window token of the tapped view, so the keyboard closes for the window holding
        // the form.
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder token = view.getWindowToken();
        im.hideSoftInputFromWindow(token, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page-tracking session begun in onCreate.
        TCAgent.onPageEnd(this, "编辑教育经历");
    }
}
