/*
 * Form screen for adding one education entry: level, entry month, graduation month, school and
 * major. Tapping a row opens a shared OptionsPickerView or TimePickerView whose callback writes
 * the choice into a TextView. Tapping the title-bar save button validates the form and posts the
 * values under keys suffixed 1 or 2, chosen by the "edu" extra. On an accepted reply the same
 * values are copied into the locally stored UserAllInfo, the step3 preference is set, and the
 * screen closes. onClick serves every tap and first snapshots all five fields into the String
 * fields that saveData sends.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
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

public class AddEducationalExpActivity extends CommonActivity implements NumberPicker.OnValueChangeListener
{
    public static final String TAG = AddEducationalExpActivity.class.getSimpleName();

    private TextView mEducationText, mEnterSchoolTimeText, mGraduateTimeText;
    private EditText mSchoolEdit, mMajorEdit;
    private NumberPicker yearPicker, monthPicker;
    /**
     * Written only by onValueChange, from the year_picker and month_picker ids.
     */
    private String mEnter_year, mEnter_month;
    private OptionsPickerView pvOptions;
    private TimePickerView pvTimeOptions;
    private ArrayList<String> educations = new ArrayList<String>();
    /**
     * Slot to fill: "1" or "2" picks the field-name suffix in saveData; null or any other value
     * sends only step3 and updates no slot locally.
     */
    private String eduFlag;

    /**
     * Snapshots of the five form values, refreshed at the start of each onClick; saveData and its
     * asynchronous callback read these rather than the views, so they hold the form as it was when
     * save was tapped.
     */
    private String education,enter_time,end_time,school,major;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        //添加标题
        super.getTitleView().setText("添加教育经历");
        super.getBtn_option().setVisibility(View.VISIBLE);
        super.getBtn_option().setText("保存");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_educational_exp, null);
        super.getContentView().addView(view, layoutParams);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the Intent has no extras, so a launch without a bundle
        // throws here; a missing "edu" key just leaves eduFlag null.
        eduFlag = bundle.getString("edu");

        initViews(view);

        TCAgent.onPageStart(this, "添加教育经历");

    }


    @SuppressWarnings("static-access")
    public void initViews(View view)
    {
        //设置监听
        view.findViewById(R.id.education_one).setOnClickListener(this);
        view.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
        view.findViewById(R.id.graduate_time_one).setOnClickListener(this);

        mEducationText = (TextView)view.findViewById(R.id.educationOneText);
        mEnterSchoolTimeText = (TextView)view.findViewById(R.id.enterTimeText1);
        mGraduateTimeText = (TextView)view.findViewById(R.id.graduateTimeText1);

        //输入学校，专业
        mSchoolEdit = (EditText)view.findViewById(R.id.inputSchool1);
        mMajorEdit = (EditText)view.findViewById(R.id.inputMajor1);



        // Both pickers are created once and reused; each select method resets title, start value
        // and listener before showing.
        pvOptions = new OptionsPickerView(this);
        pvTimeOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Fills the option list once here; a second call to initViews would append the five levels
        // again.
        addEducations();

        //设置输入框长度限制
        mSchoolEdit.addTextChangedListener(new InputtextWatcher(mSchoolEdit.getText().toString(), "30", mSchoolEdit));
        mMajorEdit.addTextChangedListener(new InputtextWatcher(mMajorEdit.getText().toString(), "30", mMajorEdit));

    }

    private void addEducations()
    {
        // Insertion order fixes the option index, e.g. 大专 is 0 and 博士后 is 4; selectEducation1 maps
        // a picked index back through this list.
        educations.add("大专");
        educations.add("本科");
        educations.add("硕士");
        educations.add("博士");
        educations.add("博士后");
    }

    //获取控件内容
    private String getTheText(TextView view){
        return view.getText().toString();
    }

    @Override
    public void onClick(View v) 
    {
        // Read before the switch on every tap, so a save tap captures the latest values.
        education=getTheText(mEducationText);
        enter_time=getTheText(mEnterSchoolTimeText);
        end_time=getTheText(mGraduateTimeText);
        school=getTheText(mSchoolEdit);
        major=getTheText(mMajorEdit);
        Log.d(TAG,"education:"+education+enter_time+eduFlag);
        
        // Focus and cursor are dropped only for non-empty fields, so an empty field keeps its
        // cursor.
        if (!TextUtils.isEmpty(mSchoolEdit.getText())) {
            mSchoolEdit.clearFocus();
            mSchoolEdit.setCursorVisible(false);
        }

        if (!TextUtils.isEmpty(mMajorEdit.getText())) {
            mMajorEdit.clearFocus();
            mMajorEdit.setCursorVisible(false);
        }


        // The keyboard is hidden on every tap, including save, before any picker opens.
        hideInput(this, v);

        switch (v.getId())
        {
            //选择学历
            case R.id.education_one:
                selectEducation1();
                break;
            case R.id.enter_school_time_one:
                selectEnterTime();
                break;

            case R.id.graduate_time_one:
                selectGraduateTime();
                break;
            // Save proceeds only when checkInfo passes; otherwise it has already shown a toast.
            case R.id.btn_option:
                if(checkInfo()){
                    saveData();
                }
                break;

            default:
                break;
        }
    }

    //选择毕业时间
    public void selectGraduateTime(){
        // Each open starts the picker at the date parsed from "2009/6", not at a time already
        // shown in the row.
        pvTimeOptions.setTime(DateUtil.StringToDate("2009/6"));
        //设置true以循环显示，false不显示。
        pvTimeOptions.setCyclic(false);

        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("选择毕业时间");
        // The listener is replaced on each open because the same TimePickerView serves both date
        // rows; without this, a pick could land in the other row's TextView.
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // This formatted text is what checkInfo later compares as a string against the
                // entry time.
                mGraduateTimeText.setText(DateUtil.getYearAndMonth(date));
            }
        });
        pvTimeOptions.show();
    }

    //选择入学时间
    public void selectEnterTime(){
        // Starts at the date parsed from "2005/9" on each open, regardless of what the row already
        // shows.
        pvTimeOptions.setTime(DateUtil.StringToDate("2005/9"));
        pvTimeOptions.setCyclic(false);
        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("选择入学时间");
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mEnterSchoolTimeText.setText(DateUtil.getYearAndMonth(date));
            }

        });
        pvTimeOptions.show();
    }

    //选择学历
    public void selectEducation1(){

        // Single-column picker: the second and third option lists are null.
        pvOptions.setPicker(educations, null, null, true);
        //设置选择的三级单位
        pvOptions.setSelectOptions(0, 0, 0);
        //设置是否循环滚动
        pvOptions.setCyclic(false);
        //设置指示标题
        pvOptions.setTitle("请选择学历");
        //如果已经选择了的就设置
        if(mEducationText.getText()!=null && educations.size()>0){
            // Overrides the default index 0 when the row already holds a listed level, e.g. text
            // 硕士 selects index 2; text not in the list keeps 0.
            for (int i = 0; i < educations.size(); i++) {
                if(educations.get(i).equals(mEducationText.getText().toString())){
                    pvOptions.setSelectOptions(i);
                }
            }
        }
        //设置选择监听
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes educations; the other two indices are ignored because there is
                // only one column.
                mEducationText.setText(educations.get(options1));
            }
        });
        //显示
        pvOptions.show();
    }

    /**
     * Checks fields in a fixed order and toasts only the first problem; returns true only when all
     * five are non-blank and the entry time sorts before the graduation time.
     */
    public boolean checkInfo(){
        boolean flag = false;
        if(TextUtils.isEmpty(mEducationText.getText().toString().trim())){
            Toast.makeText(this, "请填写学历", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mEnterSchoolTimeText.getText().toString().trim())){
            Toast.makeText(this, "请填写入学时间", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mGraduateTimeText.getText().toString().trim())){
            Toast.makeText(this, "请填写毕业时间", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mSchoolEdit.getText().toString().trim())){
            Toast.makeText(this, "请填写学校", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mMajorEdit.getText().toString().trim())){
            Toast.makeText(this, "请填写专业", Toast.LENGTH_SHORT).show();
        }else if(mEnterSchoolTimeText.getText().toString().trim().compareTo(mGraduateTimeText.getText().toString().trim())>=0){
            Toast.makeText(this, "毕业时间必须大于入学时间", Toast.LENGTH_SHORT).show();
        }else{
            flag=true;
        }
        return flag;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Stores the raw picker value as a string; pickers with other ids change nothing.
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

        RequestParams params = new RequestParams();
        // step3 is sent as "1" on every save; the education fields are added only for slot "1" or
        // "2".
        params.add("step3","1");

        if (eduFlag!=null)
        {
            if(eduFlag.equals("2"))
            {
                params.add("education2",education);
                params.add("intime2",enter_time);
                params.add("outtime2",end_time);
                params.add("school2",school);
                params.add("major2",major);
            }
            else if (eduFlag.equals("1"))
            {
                params.add("education1",education);
                params.add("intime1",enter_time);
                params.add("outtime1",end_time);
                params.add("school1",school);
                params.add("major1",major);
            }
        }

        // The request is asynchronous; the handler runs after saveData has returned.
        HttpUtil.post("https://api.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                        Util.showToastSHORT("联网请求失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String s) {
                        // Acceptance is an HTTP 200 plus a body that merely contains the substring
                        // "200"; any other status reaching onSuccess does nothing.
                        if (statusCode == 200) {
                            if (s.contains("200")) {
                                // commit writes the preference synchronously before the local
                                // profile is updated.
                                AppInit.getContext().getSp().edit().putString("step3", "1").commit();
                                // Loads the stored profile, updates the slot picked by eduFlag,
                                // marks step3, and saves it back before closing the screen.
                                UserAllInfo userAllInfo=LoginManager.getUserAllInfo();

                                if (eduFlag != null) {
                                    if (eduFlag.equals("2")) {
                                        userAllInfo.setInTime2(enter_time);
                                        userAllInfo.setOutTime2(end_time);
                                        userAllInfo.setSchool2(school);
                                        userAllInfo.setMajor2(major);
                                        userAllInfo.setEducation2(education);
                                    } else if (eduFlag.equals("1")) {
                                        userAllInfo.setInTime1(enter_time);
                                        userAllInfo.setOutTime1(end_time);
                                        userAllInfo.setSchool1(school);
                                        userAllInfo.setMajor1(major);
                                        userAllInfo.setEducation1(education);
                                    }
                                }
                                userAllInfo.setStep3("1");
                                LoginManager.modifyUserAllInfo(userAllInfo);

                                finish();
                            } else {

                                Gson gson = new Gson();
                                // Any other body is parsed as a Tongyong JSON object, and its msg
                                // is shown to the user.
                                Tongyong tongyong = gson.fromJson(s, Tongyong.class);
                                String msg = tongyong.getMsg();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                // A rejected save resets the step3 preference to "0", whereas
                                // onFailure leaves it unchanged.
                                AppInit.getContext().getSp().edit().putString("step3", "0").commit();
                            }
                        }
                    }
                }
        );
    }

    //监听返回部件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK ){ //监控/拦截/屏蔽返回键
            // The options picker is checked before the time picker, and the activity finishes only
            // when neither is showing.
            if(pvOptions!= null && pvOptions.isShowing()){
                pvOptions.dismiss();
            }else if(pvTimeOptions != null && pvTimeOptions.isShowing()){
                pvTimeOptions.dismiss();
            }else{
                finish();
            }
            return true;
        }
        // Only back is consumed; every other key reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏键盘
     */
    private void hideInput(Context context, View v){
        InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE);
        // Uses the tapped view's window token, so it applies to the window that holds v; flag 0
        // sets no extra hiding conditions.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
    }


    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Pairs with onPageStart in onCreate under the same page name.
        TCAgent.onPageEnd(this, "添加教育经历");
    }

}
