/*
 * Lets the user edit or delete one English-language work-experience entry (meeting name, start/end
 * time, industry, interpretation type, place) that arrives through the launching Intent's extras.
 * onCreate builds the screen inside CommonActivity's content area, loads the industry list from
 * the locally stored system values, then initViews fills the fields from the extras and creates
 * the pickers. Time, interpretation type and industry are chosen through pickers or a separate
 * ChooseIndustryActivity, each writing straight back into its TextView. Saving validates through
 * checkInfo, then posts every field to the backend, and delete sends the id. Either request, on a
 * success body, posts a WorkExpEvent and closes the screen.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.WorkExpEvent;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EN_EditWorkExpActivity extends CommonActivity {

    public static final String TAG = EN_EditWorkExpActivity.class.getSimpleName();
    /**
     * Holds no value in the shown code; views are looked up from the inflated layout instead.
     */
    private ViewGroup mEditMeetingView;

    private ClearEditText mEN_meetingNameText;
    private TextView mEN_meetingStartTimeText;
    private TextView mEN_meetingEndTimeText;
    private TextView mEN_meetingIndustryText;
    private TextView mEN_InterreptTypeText;
    private ClearEditText mEN_meetingPlaceText;

    private String en_meetingName;
    private String en_meetingTime;
    private String en_meetingStartTime;
    private String en_meetingEndTime;
    private String en_meetingIndustry;
    private String en_meetingInterreptType;
    private String en_meetingPlace;
    private String id;

    private TimePickerView timePicker;
    private OptionsPickerView pvOptions;
    private Bundle extras;
    private TimePickerView pvTimeOptions;

    /**
     * addWhichIndustry holds the indices of the checked entries in selectSkilledIndustry's
     * multi-choice dialog; its toggle listener adds and removes indices as boxes change.
     */
    private List<Integer> addWhich = new ArrayList<>();
    private List<Integer> addWhichIndustry = new ArrayList<>();

    private SystemValueRoot systemValueRoot;
    /**
     * Static, so it is shared by every instance and replaced each time addindustry runs.
     */
    static String[] industries;
    /**
     * Used both as the request code for ChooseIndustryActivity and as the result code
     * onActivityResult expects back.
     */
    private int WORKCODENUM = 1000;
    /**
     * The three fixed interpretation labels shown by the options picker, filled once by initViews
     * via addInterTypes.
     */
    private ArrayList<String> enInterTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar and option button belong to CommonActivity; the option button becomes the
        // Save action handled in onClick.
        super.getTitleView().setText("Edit Work Experience");
        super.getBtn_option().setText("Save");
        super.getBtn_option().setVisibility(View.VISIBLE);
        extras = getIntent().getExtras();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_en__edit_work_exp, null);
        super.getContentView().addView(view, layoutParams);

        // The stored system value is parsed into SystemValueRoot; if parsing throws, the exception
        // is only printed, systemValueRoot stays null and the industry array is simply not built.
        SystemDBManager systemDBManager = new SystemDBManager(this);
        try {
            systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(systemDBManager.getSystemValue(), SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (systemValueRoot != null) {
            addindustry();

        }
        // Must run after the layout is added to the content view, because initViews looks up every
        // field inside that inflated view.
        initViews(view);
        // Starts the TCAgent page tracking that onDestroy ends with the same label.
        TCAgent.onPageStart(this, "编辑英文工作经历");
    }

    /**
     * Copies each category's getParme() value into the static industries array in the same order
     * as the category list.
     */
    public void addindustry() {

        List<SystemValueRoot.Category> category = systemValueRoot.getData().getResult().getCategory();
        industries = new String[category.size()];
        for (int i = 0; i < industries.length; i++) {
            industries[i] = category.get(i).getParme();
        }

    }

    /**
     * Every listener is this activity, so all taps end up in the single onClick switch below.
     */
    private void initSetOnClick(View view) {

        view.findViewById(R.id.en_meeting_start_time).setOnClickListener(this);
        view.findViewById(R.id.en_meeting_end_time).setOnClickListener(this);
        view.findViewById(R.id.en_meeting_industry).setOnClickListener(this);
        view.findViewById(R.id.en_meeting_interpretType).setOnClickListener(this);
        view.findViewById(R.id.en_delete_workExp).setOnClickListener(this);

    }

    /**
     * Reads the entry from the Intent extras, keeping the id in a field because both saveData and
     * delete send it to the backend.
     */
    private void initTextInfo(View view) {

        id = extras.getString("id");
        String address = extras.getString("address");
        String interrept = extras.getString("type");
        String time = extras.getString("time");
        String category = extras.getString("category");
        String meetingname = extras.getString("meetingname");
        Log.d(TAG, "category:" + category + ",time" + time + ",interrept：" + interrept + ",address:" + address + ",id:" + id);
        mEN_meetingNameText = (ClearEditText) view.findViewById(R.id.en_meetingNameText);
        mEN_meetingStartTimeText = (TextView) view.findViewById(R.id.en_meetingStartTimeText);
        mEN_meetingEndTimeText = (TextView) view.findViewById(R.id.en_meetingEndTimeText);
        mEN_meetingIndustryText = (TextView) view.findViewById(R.id.en_meetingIndustryText);
        mEN_InterreptTypeText = (TextView) view.findViewById(R.id.en_meeting_interpretTypeText);
        mEN_meetingPlaceText = (ClearEditText) view.findViewById(R.id.en_meetingPlaceText);
        // The time extra is expected as "start~end", the same form saveData builds, so the first
        // part goes to the start field and the second to the end field.
        if (time != null) {
            String[] split = time.split("~");
            for (int i = 0; i < split.length; i++) {
            mEN_meetingStartTimeText.setText(split[0]);
            mEN_meetingEndTimeText.setText(split[1]);
            }
        }

        mEN_meetingNameText.setText(meetingname);
        mEN_meetingIndustryText.setText(category);
        mEN_meetingPlaceText.setText(address);
        mEN_InterreptTypeText.setText(interrept);

    }

    /**
     * The pickers are created after the text is filled; addInterTypes must run before
     * selectInterpretType uses enInterTypes.
     */
    private void initViews(View view) {
        initSetOnClick(view);
        initTextInfo(view);
        pvOptions = new OptionsPickerView(this);
        pvTimeOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        addInterTypes();
    }

    private void addInterTypes() {
        enInterTypes.add("Simultaneous");
        enInterTypes.add("Consecutive");
        enInterTypes.add("Both");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The soft keyboard is hidden on every click, before any picker or dialog opens over the
        // form.
        hideInput(this, v);
        switch (id) {
            case R.id.btn_option:
                // Saving only proceeds when checkInfo finds every field present and the times in
                // order.
                if (checkInfo()) {
                    saveData();
                }
                break;
            case R.id.en_meeting_start_time:
                selectTime(mEN_meetingStartTimeText);
                break;
            case R.id.en_meeting_end_time:
                selectTime(mEN_meetingEndTimeText);
                break;
            case R.id.en_meeting_industry:

                Intent intent = new Intent(EN_EditWorkExpActivity.this, ChooseIndustryActivity.class);
                // The current industry text is split on "/" and sent as the "array" extra so the
                // chooser can preselect it; for "A/B" the list is [A, B]. An empty field sends no
                // array.
                if (mEN_meetingIndustryText.getText().toString() != null && !mEN_meetingIndustryText.getText().toString().equals("")) {
                    String[] split = mEN_meetingIndustryText.getText().toString().split("/");
                    ArrayList<String> strings = new ArrayList<>(Arrays.asList(split));
                    intent.putStringArrayListExtra("array", strings);
                }
                intent.putExtra("dataFlag", "EnEditWorkFlag");
                intent.putExtra("codeNum", WORKCODENUM);
                startActivityForResult(intent, WORKCODENUM);
                break;
            case R.id.en_meeting_interpretType:
                selectInterpretType();
                break;
            case R.id.en_delete_workExp:
                showDialog();
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button dismisses the dialog and calls delete.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_warning));
        builder.setMessage(getString(R.string.delete_work_exp_en_2));

        builder.setPositiveButton(getString(R.string.confirm_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                delete();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds a new date-and-time picker on every call, starting at the current moment, and writes
     * the chosen value into whichever TextView was passed in.
     */
    public void selectTime(final TextView et) {
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setConfirmTitle("Confirm");
        //时间选择后回调
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                et.setText(getTime(date));
            }
        });
        timePicker.show();
    }

    /**
     * Produces fixed-width, zero-padded "yyyy-MM-dd HH:mm" text, which is what lets checkInfo
     * compare start and end times as plain strings.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Reconfigures the shared options picker each time: position 0 is selected first, then
     * replaced by the index of the label that matches the current field text, if any.
     */
    public void selectInterpretType() {

        pvOptions.setPicker(enInterTypes, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("Please choose the interpret type");
        pvOptions.setConfirmTitle("Confirm");
        if (mEN_InterreptTypeText.getText() != null && enInterTypes.size() > 0) {
            for (int i = 0; i < enInterTypes.size(); i++) {
                if (enInterTypes.get(i).equals(mEN_InterreptTypeText.getText().toString())) {
                    pvOptions.setSelectOptions(i);
                }
            }
        }

        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mEN_InterreptTypeText.setText(enInterTypes.get(options1));
            }
        });
        //点击弹出选项选择器

        pvOptions.show();
    }

    /**
     * Shows a multi-choice dialog over the EN_SkilledIndustryList resource, with boxes checked for
     * each "/"-separated name already in the industry field.
     */
    public void selectSkilledIndustry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.EN_SkilledIndustryTitle);
        final String[] industry = getResources().getStringArray(R.array.EN_SkilledIndustryList);
        final List<String> stringList = new ArrayList<>();
        int i;
        for (i = 0; i < industry.length; i++) {
            stringList.add(industry[i]);
        }
        final boolean[] selected = new boolean[industry.length];
        if (!TextUtils.isEmpty(mEN_meetingIndustryText.getText())) {

            String industrycontent = mEN_meetingIndustryText.getText().toString();
            // The index list is rebuilt from the field text only when that text is non-empty;
            // otherwise the indices left from the previous dialog are used for the check marks.
            addWhichIndustry.clear();
            if (industrycontent.contains("/")) {
                String[] split = industrycontent.split("/");
                for (i = 0; i < split.length; i++) {
                    for (String li : stringList) {
                        if (split[i].equals(li)) {
                            // indexOf returns the first position of the name, so a name repeated
                            // in the resource array always maps to its first index.
                            int index = stringList.indexOf(split[i]);
                            addWhichIndustry.add(index);
                        }

                    }
                }
            } else {
                for (String str : stringList) {
                    if (str.equals(industrycontent)) {
                        i = stringList.indexOf(industrycontent);
                        addWhichIndustry.add(i);
                    }

                }
            }

        }
        // Each stored index marks its box, so the dialog opens with the current selection already
        // checked.
        for (Integer i1 : addWhichIndustry) {
            selected[i1] = true;
        }

        builder.setMultiChoiceItems(industry, selected, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    addWhichIndustry.add(which);
                } else {
                    if (addWhichIndustry.contains(which)) {
                        // The cast to Integer makes remove drop the value rather than the element
                        // at that position.
                        addWhichIndustry.remove((Integer) which);
                    }

                }

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Names are joined in the order they were checked, then the trailing "/" is cut;
                // for indices [2, 0] over [A, B, C] the text becomes "C/A". No selection clears
                // the field.
                StringBuilder sb1 = new StringBuilder();
                for (Integer integer : addWhichIndustry) {
                    sb1.append(industry[integer]).append("/");
                }
                if (addWhichIndustry.size() != 0) {
                    mEN_meetingIndustryText.setText(sb1.substring(0, sb1.length() - 1)
                            .toString());
                } else {
                    mEN_meetingIndustryText.setText(null);
                }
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
     * Returns the view's text, or null only when the view itself is null; an empty field gives "",
     * not null.
     */
    private String getInfoFromTextView(TextView textView) {
        return null != textView ? textView.getText().toString() : null;
    }

    private void saveData() {
        en_meetingName = getInfoFromTextView(mEN_meetingNameText);

        // The start and end texts are joined with "~" into the single jianlitime value, the same
        // form initTextInfo splits when the screen opens.
        if (getInfoFromTextView(mEN_meetingStartTimeText) != null && getInfoFromTextView(mEN_meetingEndTimeText) != null) {
            en_meetingTime = getInfoFromTextView(mEN_meetingStartTimeText) + "~" + getInfoFromTextView(mEN_meetingEndTimeText);
        }

        en_meetingIndustry = getInfoFromTextView(mEN_meetingIndustryText);
        en_meetingInterreptType = getInfoFromTextView(mEN_InterreptTypeText);
        en_meetingPlace = getInfoFromTextView(mEN_meetingPlaceText);
        Log.d(TAG, "会议名称：" + en_meetingName + ",会议地点：" + en_meetingPlace);
        RequestParams params = new RequestParams();
        params.put("meetingname", en_meetingName);
        params.put("category", en_meetingIndustry);
        params.put("type", en_meetingInterreptType);
        params.put("jianlitime", en_meetingTime);
        params.put("address", en_meetingPlace);
        params.put("id", this.id);
        // Updates the entry identified by the id extra; failures are only logged, so the user
        // stays on the screen with no message.
        HttpUtil.post("http://www.backend.example/R2houtai/Euser/updateEuserjingli", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                        Log.d(TAG, "failure:" + responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {

                        Log.d(TAG, "success:" + responseString);
                        if (statusCode == 200) {

                            // Success is judged by the body containing "200"; otherwise the server
                            // message extracted by Tongyong.msgOf is shown as a toast and the
                            // screen stays open.
                            if (responseString.contains("200")) {

                                // The WorkExpEvent tells EventBus subscribers that the English
                                // work list changed, before this screen closes.
                                EventBus.getDefault().post(new WorkExpEvent("enWorkEvent"));
                                EN_EditWorkExpActivity.this.finish();
                            } else {
                                String msg = Tongyong.msgOf(responseString);
                                Util.showToastSHORT(msg);
                            }
                        }
                    }
                });
    }

    /**
     * Copies every field into the en_ members and returns true only when all are non-empty and the
     * end time is later than the start time.
     */
    private boolean checkInfo() {

        boolean result = false;

        en_meetingName = getInfoFromTextView(mEN_meetingNameText);
        en_meetingStartTime = getInfoFromTextView(mEN_meetingStartTimeText);
        en_meetingEndTime = getInfoFromTextView(mEN_meetingEndTimeText);
        en_meetingIndustry = getInfoFromTextView(mEN_meetingIndustryText);
        en_meetingInterreptType = getInfoFromTextView(mEN_InterreptTypeText);
        en_meetingPlace = getInfoFromTextView(mEN_meetingPlaceText);
        Log.d(TAG, "en:::" + en_meetingName);

        // Only the first missing field is reported
        if (null == en_meetingName || en_meetingName.equals("")) {
            Util.showToastSHORT("Please to enter the meeting name");
        } else if (null == en_meetingPlace || en_meetingPlace.equals("")) {
            Util.showToastSHORT("Please to enter the place of meeting");
        } else if (null == en_meetingStartTime || en_meetingStartTime.equals("")) {
            Util.showToastSHORT("Please to choose the start time of the meeting");
        } else if (null == en_meetingEndTime || en_meetingEndTime.equals("")) {
            Util.showToastSHORT("Please to choose the end time of the meeting");
        } else if (null == en_meetingIndustry || en_meetingIndustry.equals("")) {
            Util.showToastSHORT("Please to choose the industry of the meeting");
        } else if (null == en_meetingInterreptType || en_meetingInterreptType.equals("")) {
            Util.showToastSHORT("Please to choose the interpret type ");
        } else if (en_meetingEndTime.compareTo(en_meetingStartTime) <= 0) {
            ToastUtil.showShort(EN_EditWorkExpActivity.this, "End time should be greater than start time");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 删除该会议
     */
    private void delete() {
        RequestParams params = new RequestParams();
        // Only the id is needed to remove the entry on the backend.
        params.add("id", id);
        HttpUtil.get("http://www.backend.example/R2houtai/Euser/deleteEuserjingli", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                        Log.d(TAG, "failure:" + responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {

                        Log.d(TAG, "success:" + responseString);
                        if (statusCode == 200) {

                            // On a body containing "200" it confirms with a toast, notifies
                            // subscribers and closes; any other body or a failure is only logged.
                            if (responseString.contains("200")) {
                                Util.showToastSHORT("Successfully delete");
                                EventBus.getDefault().post(new WorkExpEvent("enWorkEvent"));
                                EN_EditWorkExpActivity.this.finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The chooser's result is recognised by its result code equalling WORKCODENUM, not by the
        // request code.
        if (resultCode == WORKCODENUM) {
            ArrayList<String> result = data.getStringArrayListExtra("result");
            StringBuilder sb = new StringBuilder();
            if (result != null && result.size() > 0) {
                int i;
                // Removes later duplicates by scanning backwards from the end, so removals do not
                // shift the indices still to be checked; [A, B, A] becomes [A, B].
                for (i = 0; i < result.size(); i++) {
                    for (int j = result.size() - 1; j > i; j--) {
                        if (result.get(i).equals(result.get(j))) {
                            result.remove(j);
                        }
                    }
                }
                // Joins the remaining names with "/" only between items, so [A, B] becomes "A/B";
                // an empty or missing list leaves the field as it was.
                for (i = 0; i < result.size(); i++) {

                    sb.append(result.get(i));
                    if (i + 1 != result.size()) {
                        sb.append("/");
                    }
                }
                mEN_meetingIndustryText.setText(sb.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The back key closes an open options picker first, then the pvTimeOptions picker, and only
     * otherwise finishes the activity; the event is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    /**
     * Uses the clicked view's window token to hide the keyboard from that window.
     */
    private void hideInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "编辑英文工作经历");
    }
}
