/*
 * Lets the user edit one education entry of a résumé and send it to the server. The values arrive
 * as intent extras and fill the form in initViews. The user changes them through picker dialogs
 * for education level and the enter and graduate months, plus two text inputs. Each click first
 * copies the form into the string fields. Saving or deleting then posts those fields with Volley,
 * using keys ending in 1 or 2 depending on whether the resume extra contains "resume1". On a
 * success reply the values go back to the caller through setResult and the activity finishes.
 */
package com.dorraria.r2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.listener.InputtextWatcher;
import com.dorraria.r2.utils.AppInit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks in onClick and picker scrolls in onValueChange. CommonActivity supplies
 * the title view, option button and content container used in onCreate.
 */
public class EditEducationalExpActivity extends CommonActivity implements NumberPicker.OnValueChangeListener{
    public static final String TAG = EditEducationalExpActivity.class
            .getSimpleName();

    private TextView mEducation1Text;
    private TextView mEnterSchoolTimeText;
    private TextView mGraduateTimeText;
    private EditText mSchoolEdit;
    private EditText mMajorEdit;

    private Button mDeleteResume;

    private String mEnter_month;
    private String mEnter_year;
    /**
     * Working copies of the entry. They are filled from extras, refreshed from the views on every
     * click and blanked by the delete path. The request parameters and the success handlers read
     * them.
     */
    private String resume,education,major,school,enter_time,end_time;

    /**
     * Replaced each time a date dialog opens, so the positive buttons read the pickers of the
     * dialog most recently built.
     */
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    /**
     * Index into the education items preselected in the dialog; it starts at 1, the second item.
     */
    int Education1selected = 1;
    /**
     * Year parts parsed from the existing enter and graduate texts when their dialogs open; they
     * are only logged in onClick.
     */
    int inTime1, outTime1;
    /**
     * Holds at most one index, the last education choice, because the dialog clears the list
     * before adding to it.
     */
    final List<Integer> Education1list = new ArrayList<Integer>();

    private Boolean hasResume1,hasResume2;

    /**
     * Set from a freshly inflated personal-data layout inside the save success handlers.
     */
    private TextView eduTime2;
    private TextView school2;
    private TextView major2;
    private TextView education2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.getTitleView().setText("编辑教育经历");
        super.getBtn_option().setVisibility(View.VISIBLE);
        super.getBtn_option().setText("保存");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_edit_educational_exp, null);
        // The inflated form goes into CommonActivity's content container and fills it in both
        // directions.
        super.getContentView().addView(view, layoutParams);

        initViews(view);

        // Paired with the onPageEnd call in onDestroy, so the analytics page spans the activity's
        // lifetime.
        TCAgent.onPageStart(EditEducationalExpActivity.this, "编辑教育经历");
    }

    public void initViews(View view) {
        view.findViewById(R.id.education_one).setOnClickListener(this);
        view.findViewById(R.id.enter_school_time_one).setOnClickListener(this);
        view.findViewById(R.id.graduate_time_one).setOnClickListener(this);
        mDeleteResume = (Button) view.findViewById(R.id.delete_resume);
        mDeleteResume.setOnClickListener(this);

        // The launching intent must carry extras, since getExtras() is dereferenced at once. The
        // keys read here are the same ones the success handlers write back.
        Bundle extras = getIntent().getExtras();
        resume = extras.getString("resume");
        education = extras.getString("education");
        major = extras.getString("major");
        school = extras.getString("school");
        enter_time = extras.getString("intime");
        end_time = extras.getString("outtime");


        mEducation1Text = (TextView) view.findViewById(R.id.educationOneText);
        mEducation1Text.setText(education);
        mEnterSchoolTimeText = (TextView) view
                .findViewById(R.id.enterTimeText1);
        mEnterSchoolTimeText.setText(enter_time);

        mGraduateTimeText = (TextView) view
                .findViewById(R.id.graduateTimeText1);
        mGraduateTimeText.setText(end_time);

        mSchoolEdit = (EditText) view.findViewById(R.id.inputSchool1);
        mSchoolEdit.setText(school);
        mMajorEdit = (EditText) view.findViewById(R.id.inputMajor1);
        mMajorEdit.setText(major);

        // The watchers are attached after setText, so the initial fill from the extras does not
        // pass through them. Each one receives the starting text, the string "30" and its
        // EditText.
        mSchoolEdit.addTextChangedListener(new InputtextWatcher(mSchoolEdit.getText().toString(), "30", mSchoolEdit));

        mMajorEdit.addTextChangedListener(new InputtextWatcher(mMajorEdit.getText().toString(), "30", mMajorEdit));


    }

    private String getTheText(TextView textview){
        return textview.getText().toString();
    }

    /**
     * Every click, whatever its source, first copies the five views into the string fields, so the
     * save and delete paths send what is on screen. Filled inputs then lose focus and hide their
     * cursor before the click is dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        education = getTheText(mEducation1Text);
        enter_time = getTheText(mEnterSchoolTimeText);
        end_time = getTheText(mGraduateTimeText);
        school = getTheText(mSchoolEdit);
        major = getTheText(mMajorEdit);

        if(!TextUtils.isEmpty(mSchoolEdit.getText())) {
            mSchoolEdit.clearFocus();
            mSchoolEdit.setCursorVisible(false);
        }

        if(!TextUtils.isEmpty(mMajorEdit.getText())) {
            mMajorEdit.clearFocus();
            mMajorEdit.setCursorVisible(false);
        }

        // Logs the year parts last parsed from the date labels; both stay 0 until the matching
        // dialog has opened over existing text.
        Log.d(TAG,"---------"+inTime1);
        Log.d(TAG,"-------"+outTime1);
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
            // This is the title-bar option button, labelled for saving in onCreate. Saving happens
            // only when checkInfo passes. A resume value containing "resume1" selects the slot-1
            // keys and anything else the slot-2 keys, so "resume2" goes to saveData2.
            case R.id.btn_option:
                if(checkInfo()){
                    if (resume.contains("resume1")) {
                        saveData1();
                        Log.d(TAG,"resume1"+resume);
                    } else {
                        saveData2();
                        Log.d(TAG,"resume2"+resume);
                    }
                }
                break;
            case R.id.delete_resume:
                deleteDialog();
                break;
        }
    }

    /**
     * Runs after onClick has copied the views, so blanking the fields here overrides the on-screen
     * values. The same save request for the chosen slot then sends empty education, school and
     * major.
     */
    private void deleteResume() {
        education = "";
        school = "";
        major = "";

        if (resume.contains("resume1")) {
            saveData1();
        } else {
            saveData2();
        }
    }

    /**
     * Asks for confirmation first. Only the positive button blanks the two times and calls
     * deleteResume, so the request carries all five values empty. The negative button just closes
     * the dialog.
     */
    private void deleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage("您确定要删除该教育经历吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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

                deleteResume();
            }
        });
        builder.show();
    }

    /**
     * Posts the slot-2 keys to the user-info endpoint and adds the request to the app's queue
     * under the tag "resume3".
     */
    private void saveData2() {
        String next_Tag = "resume3";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.api.example/R2houtai/user/updateuserinfo", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // 解析返回数据
                if (response.contains("200")) {

                    Log.d(TAG, "delete Resume:" + response);

                    // Builds a new, unattached copy of the personal-data layout and fills its
                    // second education row with the saved values.
                    View view = LayoutInflater.from(
                            EditEducationalExpActivity.this).inflate(
                            R.layout.activity_edit_personal_data, null);

                    LinearLayout educationLayout2 = (LinearLayout) view.findViewById(R.id.educationLayout2);

                    eduTime2 = (TextView) view.findViewById(R.id.eduTime2);
                    school2 = (TextView) view.findViewById(R.id.school2);
                    major2 = (TextView) view.findViewById(R.id.major2);
                    education2 = (TextView) view.findViewById(R.id.edu2);

                    educationLayout2.setVisibility(View.VISIBLE);
                    Log.d(TAG,"edu"+educationLayout2.getVisibility());


                    // Joins enter and graduate time; for example "2001/7" and "2005/9" give
                    // "2001/7 - 2005/9".
                    eduTime2.setText(enter_time+" - "+end_time);
                    school2.setText(school);
                    major2.setText(major);
                    education2.setText(education);

                    Log.d(TAG, "school1" + school
                            + "major:" + major);

                    // Writes the saved values back into the launching intent's extras under the
                    // keys initViews read, and returns that intent with the education result code.
                    setResult(AppConfig.RESULT_CODE_EDUCATIONEXP, getIntent().putExtra("education", education).putExtra("school", school).putExtra("major", major).putExtra("intime", enter_time).putExtra("outtime", end_time));
                    finish();

                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        String errmsg = jsonObject.getString("msg");

                        Toast.makeText(getApplicationContext(), errmsg,
                                Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks msg ends here with only a stack trace,
                        // and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP failure shows a generic retry toast and leaves the activity
                // open for another attempt.
                Log.d(TAG, "resume_1_error:" + error);
                Toast.makeText(getApplicationContext(), "网络异常，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // Volley builds the form body from this map when the request is sent, so it
                // carries the field values at that moment. The token comes from shared preferences
                // and defaults to an empty string; step is fixed at 3.
                Map<String, String> map = new HashMap<String, String>();

                map.put("token", AppInit.getContext().getSp()
                        .getString("token", ""));
                map.put("step", "3");
                map.put("education2", education);
                map.put("intime2", enter_time);
                map.put("outtime2", end_time);
                map.put("school2", school);
                map.put("major2", major);


                return map;
            }

        };
        AppInit.getContext().addToRequestQueue(stringRequest, next_Tag);

    }

    /**
     * Same request and reply handling as saveData2, but it sends the slot-1 keys and fills the
     * first education row of the inflated layout.
     */
    private void saveData1() {

        String next_Tag = "resume3";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.api.example/R2houtai/user/updateuserinfo", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // 解析返回数据
                if (response.contains("200")) {

                    Log.d(TAG, "delete Resume:" + response);

                    View view = LayoutInflater.from(
                            EditEducationalExpActivity.this).inflate(
                            R.layout.activity_edit_personal_data, null);

                    LinearLayout educationLayout2 = (LinearLayout) view.findViewById(R.id.educationLayout1);

                    eduTime2 = (TextView) view.findViewById(R.id.eduTime1);
                    school2 = (TextView) view.findViewById(R.id.school1);
                    major2 = (TextView) view.findViewById(R.id.major1);
                    education2 = (TextView) view.findViewById(R.id.edu1);

                    educationLayout2.setVisibility(View.VISIBLE);

                    eduTime2.setText(enter_time+" - "+end_time);
                    school2.setText(school);
                    major2.setText(major);
                    education2.setText(education);


                    setResult(AppConfig.RESULT_CODE_EDUCATIONEXP, getIntent().putExtra("education", education).putExtra("school", school).putExtra("major", major).putExtra("intime", enter_time).putExtra("outtime", end_time));
                    finish();

                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        String errmsg = jsonObject.getString("msg");

                        Toast.makeText(getApplicationContext(), errmsg,
                                Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "resume_1_error:" + error);
                Toast.makeText(getApplicationContext(), "网络异常，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();

                map.put("token", AppInit.getContext().getSp()
                        .getString("token", ""));
                map.put("step", "3");
                map.put("education1", education);
                map.put("intime1", enter_time);
                map.put("outtime1", end_time);
                map.put("school1", school);
                map.put("major1", major);


                return map;
            }

        };
        AppInit.getContext().addToRequestQueue(stringRequest, next_Tag);


    }

    /**
     * To show the date choose
     */
    public void selectGraduateTime() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.date_dialog,
                null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);

        // Years run from 1949 up to the current calendar year. The defaults of 2005 and 9 are
        // replaced below when a graduate time is already shown.
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setMinValue(1949);
        yearPicker.setValue(2005);
        yearPicker.setWrapSelectorWheel(true);
        yearPicker.setOnValueChangedListener(this);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(9);
        monthPicker.setWrapSelectorWheel(true);
        monthPicker.setOnValueChangedListener(this);

        // The existing text must have the form year/month; "2008/6" splits into 2008 and 6. Text
        // without a slash makes strings[1] throw, and a non-numeric part makes the parse throw.
        if (!TextUtils.isEmpty(mGraduateTimeText.getText())) {
            String time = mGraduateTimeText.getText().toString();
            String[] strings = time.split("/");
            String outYear = strings[0];
            outTime1 = Integer.valueOf(outYear);
            String month = strings[1];
            yearPicker.setValue(Integer.parseInt(outYear));
            monthPicker.setValue(Integer.parseInt(month));

        }

        // The label is set to the picker values before the dialog opens, so even cancelling leaves
        // a time. With no previous text this writes the default "2005/9".
        mGraduateTimeText.setText((String.valueOf(yearPicker.getValue() + "/" + String
                .valueOf(monthPicker.getValue()))));


        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setTitle("请选择毕业时间");
        builder.setView(view);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the shared picker fields, which at this point belong to this dialog.
                mGraduateTimeText.setText((String.valueOf(yearPicker
                        .getValue())
                        + "/" + String.valueOf(monthPicker.getValue())));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same dialog as selectGraduateTime, but for the enter time with defaults of 2001 and 7. Here
     * the month picker's wrap, listener and focus settings are applied after the label is written.
     */
    public void selectEnterTime() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.date_dialog,
                null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);

        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setMinValue(1949);
        yearPicker.setValue(2001);
        yearPicker.setWrapSelectorWheel(true);
        yearPicker.setOnValueChangedListener(this);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(7);

        // Same year/month parsing as the graduate dialog; the year is also stored in inTime1.
        if (!TextUtils.isEmpty(mEnterSchoolTimeText.getText())) {
            String time = mEnterSchoolTimeText.getText().toString();
            String[] strings = time.split("/");
            String inyear = strings[0];
            inTime1 = Integer.valueOf(inyear);
            String inmonth = strings[1];
            yearPicker.setValue(Integer.parseInt(inyear));
            monthPicker.setValue(Integer.parseInt(inmonth));

        }

        mEnterSchoolTimeText.setText((String.valueOf(yearPicker
                .getValue())
                + "/" + String.valueOf(monthPicker.getValue())));


        monthPicker.setWrapSelectorWheel(true);
        monthPicker.setOnValueChangedListener(this);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setTitle("请选择入学时间");
        builder.setView(view);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mEnterSchoolTimeText.setText((String.valueOf(yearPicker
                        .getValue())
                        + "/" + String.valueOf(monthPicker.getValue())));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * To show the education choose dialog
     */
    public void selectEducation1() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("擅长行业");

        final String[] items = new String[] {"大专", "本科", "硕士", "博士", "博士后", "海归"};

        // If no choice has been made yet in this activity, the index comes from the item whose
        // text matches the label, falling back to 1. After a choice, the stored index is reused.
        if (Education1list.size() == 0) {
            Education1selected = 1;
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(getTheText(mEducation1Text))) {
                    Education1selected = i;
                }
            }
        } else {
            for (int i : Education1list) {
                Education1selected = i;
            }
        }

        // The label is filled before the dialog shows. An empty label gets the second item;
        // otherwise it gets the item at the computed index, so a label matching the fourth item
        // gives index 3 and stays unchanged.
        if (TextUtils.isEmpty(mEducation1Text.getText())) {
            mEducation1Text.setText(items[1]);
        } else {
            mEducation1Text.setText(items[Education1selected]);
        }

        builder.setSingleChoiceItems(items, Education1selected,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing an item updates the label, remembers its index and closes the
                        // dialog at once, with no confirm button.
                        mEducation1Text.setText(items[which]);
                        Education1list.clear();
                        Education1list.add(which);
                        dialog.dismiss();

                    }
                });
        builder.show();

    }

    /**
     * Check the information input
     *
     * @return true if every field is filled
     */
    public boolean checkInfo() {

        // Fields are checked in screen order and only the first empty one is reported. Text made
        // only of whitespace counts as empty because of trim.
        boolean isFilled = false;

        if (TextUtils.isEmpty(mEducation1Text.getText().toString().trim())) {
            Toast.makeText(this, "请填写学历1", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mEnterSchoolTimeText.getText().toString()
                .trim())) {
            Toast.makeText(this, "请填写入学时间", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mGraduateTimeText.getText().toString()
                .trim())) {
            Toast.makeText(this, "请填写毕业时间", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(mSchoolEdit.getText().toString().trim())) {
            Toast.makeText(this, "请填写学校", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mMajorEdit.getText().toString().trim())) {
            Toast.makeText(this, "请填写专业", Toast.LENGTH_SHORT).show();
        } else {
            isFilled = true;

        }

        return isFilled;
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Stores the latest scrolled value of whichever picker fired, in either date dialog, as
        // strings in mEnter_year and mEnter_month. The dialogs' positive buttons read the pickers
        // directly instead.
        switch (picker.getId()) {
            case R.id.year_picker:
                mEnter_year = String.valueOf(newVal);
                break;

            case R.id.month_picker:
                mEnter_month = String.valueOf(newVal);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the analytics page opened in onCreate, after the superclass teardown.
        TCAgent.onPageEnd(EditEducationalExpActivity.this, "编辑教育经历");
    }


}
