/*
 * Shows and edits the first education entry of the English resume: the degree, the enrollment and
 * graduation months, the school and the major. onCreate inflates the form into the base page and
 * initViews fills it from the cached UserAllInfo. Taps go through onClick, which first copies
 * every field into the string members; the pickers write their choices back into the text views.
 * Save runs checkInfo and then saveData, while delete blanks the copied strings and saves them.
 * saveData posts the strings and, only on a successful reply, writes the same strings into the
 * cache and closes the page.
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
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

public class EN_Education1Activity extends CommonActivity implements NumberPicker.OnValueChangeListener {
    private ClearEditText mMajorEdit;



    private ClearEditText mSchoolEdit;

    /**
     * Snapshot of the form, refreshed from the views on every click in onClick. saveData sends
     * exactly these values, so they must be set before it runs; deleteDialog overwrites them with
     * empty strings.
     */
    private String education,enter_time,end_time,school,major;

    /**
     * Degree options in display order; the picker's returned index maps straight back into this
     * list.
     */
    private ArrayList<String> educations = new ArrayList<>();
    public static final String TAG = EN_Education1Activity.class.getSimpleName();

    private TextView mEducation1Text;

    private OptionsPickerView pvOptions;
    private TextView mGraduateTimeText;
    private TextView mEnterSchoolTimeText;

    /**
     * Written only by onValueChange when a year_picker or month_picker view changes.
     */
    private String mEnter_year;
    private String mEnter_month;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    /**
     * One time picker shared by the enrollment and graduation selectors; each selector installs
     * its own listener before showing it.
     */
    private TimePickerView pvTimeOptions;
    private String resume;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("Edit Education Experience");
        super.getBtn_option().setText("Save");
        super.getBtn_option().setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The form is inflated without a parent and then added to the base activity's content
        // container so that it fills it.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_en__education1, null);
        super.getContentView().addView(v, lp);
        initViews(v);
        // Starts page tracking under this label; onDestroy ends it with the same label.
        TCAgent.onPageStart(this, "英文教育一");

    }

    private void initViews(View view) {



        view.findViewById(R.id.education_one).setOnClickListener(this);


        view.findViewById(R.id.enter_school_time_one).setOnClickListener(this);


        view.findViewById(R.id.graduate_time_one).setOnClickListener(this);

        view.findViewById(R.id.delete_resume).setOnClickListener(this);
        getIntent().getExtras();
        UserAllInfo info = EnglishManager.getUserAllInfo();
        mEducation1Text = (TextView) view.findViewById(R.id.educationOneText);
        mEducation1Text.setText(info.getEducation1());
        mEnterSchoolTimeText = (TextView) view.findViewById(R.id.enterTimeText1);
        // Stored enrollment times that use dots are shown with dashes, e.g. "2005.9" appears as
        // "2005-9"; the graduation time is shown exactly as stored.
        if (info.getInTime1().contains(".")){
            mEnterSchoolTimeText.setText(info.getInTime1().replace(".","-"));

        }else {
            mEnterSchoolTimeText.setText(info.getInTime1());
        }
        mGraduateTimeText = (TextView) view.findViewById(R.id.graduateTimeText1);
        mGraduateTimeText.setText(info.getOutTime1());
        mSchoolEdit = (ClearEditText) view.findViewById(R.id.inputSchool1);
        mSchoolEdit.setText(info.getSchool1());
        mMajorEdit = (ClearEditText) view.findViewById(R.id.inputMajor1);
        mMajorEdit.setText(info.getMajor1());

        pvOptions = new OptionsPickerView<>(EN_Education1Activity.this);

        pvTimeOptions = new TimePickerView(EN_Education1Activity.this, TimePickerView.Type.YEAR_MONTH);
        // initViews runs once from onCreate, so the five options are appended a single time.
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
     * Because pvTimeOptions is shared, replacing the listener here makes the next confirmed date
     * go to the graduation text rather than the enrollment text.
     */
    public void selectGraduateTime() {
        // The wheel opens at the date DateUtil parses from this fixed string, not at the value
        // currently in the form.
        pvTimeOptions.setTime(DateUtil.StringToDate("2005/6"),"Year","Month")  ;

        pvTimeOptions.setCyclic(false);
        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("Please choose the time of graduation");
        pvTimeOptions.setConfirmTitle("Confirm");
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtil.getYearAndMonth(date);
                mGraduateTimeText.setText(time);
            }
        });
        pvTimeOptions.show();
    }

    public void selectEnterTime() {
        // Same shared picker as for graduation; this listener routes the confirmed date into the
        // enrollment text.
        pvTimeOptions.setTime(DateUtil.StringToDate("2005/9"),"Year","Month")  ;
        pvTimeOptions.setCyclic(false);
        pvTimeOptions.setCancelable(true);
        pvTimeOptions.setTitle("Please choose the time of enrollment");
        pvTimeOptions.setConfirmTitle("Confirm");
        // 时间选择后回调
        pvTimeOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtil.getYearAndMonth(date);
                mEnterSchoolTimeText.setText(time);
            }
        });
        pvTimeOptions.show();
    }

    public void selectEducation1() {

        // Only the first level is given, so options1 in the callback is an index into educations.
        pvOptions.setPicker(educations, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Please to choose the academic degree");
        pvOptions.setConfirmTitle("Confirm");
        // Preselects the option whose text equals the current degree; with no match the picker
        // stays at index 0.
        if (mEducation1Text.getText()!=null&&educations.size()>0){
            for (int i = 0; i < educations.size(); i++) {
                if (educations.get(i).equals(mEducation1Text.getText().toString())){
                    pvOptions.setSelectOptions(i);

                }
            }
        }
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = educations.get(options1);
                mEducation1Text.setText(tx);
            }
        });
        pvOptions.show();

    }


    /**
     * Checks the fields in order and toasts the hint for the first failure only: degree,
     * enrollment, graduation, school, major, then the time order. It returns true only when every
     * check passes.
     */
    public boolean checkInfo(){
        boolean result = false;

        if (TextUtils.isEmpty(mEducation1Text.getText().toString().trim())){
           Toast.makeText(this,getString(R.string.education_one_hint_en),Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mEnterSchoolTimeText.getText().toString().trim())){
            Toast.makeText(this,getString(R.string.enter_school_time_hint_en),Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mGraduateTimeText.getText().toString().trim())){
            Toast.makeText(this,getString(R.string.graduate_time_en),Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mSchoolEdit.getText().toString().trim())){
            Toast.makeText(this,getString(R.string.school_hint_en),Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mMajorEdit.getText().toString().trim())){
            Toast.makeText(this,getString(R.string.major_hint_en),Toast.LENGTH_SHORT).show();
        }else if(mEnterSchoolTimeText.getText().toString().trim().compareTo(mGraduateTimeText.getText().toString().trim()) >=0){
            Toast.makeText(this,getString(R.string.time_is_wrong),Toast.LENGTH_SHORT).show();

        }else {
            result = true;
        }

        return result;
    }

    private String getTheText(TextView textView){
        String s = textView.getText().toString();
        return s;
    }


    /**
     * Parses the digits before the first occurrence of cutting, e.g. ("2005-9", "-") gives 2005.
     * If cutting is absent, indexOf returns -1 and substring throws; text that is not numeric
     * makes parseInt throw.
     */
    private int cutStringToInt(String str,String cutting){
        if (cutting == ""){
           return  Integer.parseInt(str);
        }
        int numStr = str.indexOf(cutting);
        String substring = str.substring(0, numStr);
        int parseInt = Integer.parseInt(substring);
        return parseInt;
    }

    @Override
    public void onClick(View v) {
        // Every click refreshes the snapshot first, so a save or delete started from this click
        // uses the values on screen at that moment.
        education = getTheText(mEducation1Text);
        enter_time = getTheText(mEnterSchoolTimeText);
        end_time = getTheText(mGraduateTimeText);
        school = getTheText(mSchoolEdit);
        major = getTheText(mMajorEdit);
        // Closes the soft keyboard before any picker or dialog appears over the form.
        hideInput(this,v);
        switch (v.getId()){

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
                //校验通过后保存到服务器
                if (checkInfo()) {
                    saveData();
                }
                break;
            case R.id.delete_resume:
                deleteDialog();

                break;
        }
    }

    /**
     * Deletion reuses the normal save path. Confirming blanks all five snapshot values and posts
     * them, so on success the server and the cache both hold empty strings for this entry.
     */
    private void deleteDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle(getString(R.string.delete_warning));
        normalDialog.setMessage(getString(R.string.delete_education_waring_en));
        normalDialog.setNegativeButton(getString(R.string.cancel_en),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.setPositiveButton(R.string.confirm_en,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                        // These assignments must come before saveData, which reads the fields
                        // rather than the views.
                        enter_time = "";
                        end_time = "";
                        education = "";
                        school = "";
                        major = "";
                        saveData();




                    }
                });
        // 显示
        normalDialog.show();


    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()){
            case R.id.year_picker:
                mEnter_year=""+newVal;
                break;
            case R.id.month_picker:
                mEnter_month=""+newVal;
                break;
        }

    }

    //服务器存储信息
    private void saveData() {
        // RequestParams.add and put both set a field; "step3" is sent as "1" with every save,
        // including deletion.
        RequestParams rp = new RequestParams();
        rp.add("education1",education);
        rp.add("intime1",enter_time);
        rp.add("outtime1",end_time);
        rp.add("school1",school);
        rp.add("major1",major);
        rp.put("step3","1");
        HttpUtil.post("https://api.example/R2houtai/Euser/updateEuserinfo", rp, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG, "failure:" + responseString);
                // Network or HTTP failure only shows a short toast; the form stays open and the
                // cache is unchanged.
                Util.showToastSHORT("联网请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "success:" + responseString);
                // Success requires status 200 and also a body that contains "200" somewhere. Only
                // then is the cache updated from the same snapshot that was posted and the page
                // closed.
                if (statusCode == 200) {
                    if (responseString.contains("200")) {
                        UserAllInfo enUserAllInfo = EnglishManager.getUserAllInfo();
                        enUserAllInfo.setInTime1(enter_time);
                        enUserAllInfo.setOutTime1(end_time);
                        enUserAllInfo.setEducation1(education);
                        enUserAllInfo.setSchool1(school);
                        enUserAllInfo.setMajor1(major);
                        EnglishManager.modifyUserAllInfo(enUserAllInfo);
                        finish();

                    } else {
                        // Any other body is handed to Tongyong.msgOf and the resulting message is
                        // toasted.
                        String msg = Tongyong.msgOf(responseString);

                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Back closes an open picker first and leaves the page only when none is showing; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 有选择器显示时先关闭选择器,否则退出页面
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
        // Uses the clicked view's window token, so it hides the keyboard for the window that holds
        // that view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        IBinder ib = v.getWindowToken();
        imm.hideSoftInputFromWindow(ib, 0);// 隐藏键盘

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracking started in onCreate, using the identical label.
        TCAgent.onPageEnd(this, "英文教育一");
    }
}
