/*
 * Collects one or more interpreter work-experience entries (meeting name, place, start and end
 * time, industry, interpret type) and posts them to the server as one JSON array. Clicks go
 * through onClick. checkInfo validates the on-screen fields and appends an ENAddWorkExp to
 * workExpList, which is the state shared by the list adapter, the save path and the add path.
 * saveData turns the whole workExpList into the request payload; a reply that counts as a success
 * posts a WorkExpEvent and closes the screen. Times come from a TimePickerView, the interpret type
 * from an OptionsPickerView, and the industry from ChooseIndustryActivity through
 * onActivityResult.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.ENAddWorkAdapter;
import com.dorraria.r2.bean.ENAddWorkExp;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.WorkExpEvent;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.helper.ClearEditText;
import com.dorraria.r2.helper.CustomListView;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EN_AddWorkExpActivity extends CommonActivity {

    public static final String TAG = EN_AddWorkExpActivity.class.getSimpleName();

    private View view;

    private ClearEditText mEN_meetingNameText;
    private TextView mEN_meetingStartTimeText;
    private TextView mEN_meetingEndTimeText;
    private TextView mEN_meetingIndustryText;
    private TextView mEN_InterreptTypeText;
    private ClearEditText mEN_meetingPlaceText;

    private String en_meetingName;
    private String en_meetingStartTime;
    private String en_meetingEndTime;
    private String en_meetingIndustry;
    private String en_meetingInterreptType;
    private String en_meetingPlace;
    private String en_meetingTime;

    private LayoutInflater inflater;
    private LinearLayout mEditMeetingView;
    private LinearLayout mEditWorkContainer;
    private CustomListView mWorkContainer;
    private TimePickerView timePicker;
    private OptionsPickerView pvOptions;

    /**
     * Static, so every instance of this activity shares one array and it keeps the last list built
     * by addindustry.
     */
    static String[] industries;

    /**
     * Used both as the request code for ChooseIndustryActivity and as the result code that
     * onActivityResult accepts, and also sent to that activity as "codeNum".
     */
    private int WORKCODENUM = 1000;
    private String workResultCode = String.valueOf(WORKCODENUM);

    /**
     * Entries queued so far; the adapter shown in mWorkContainer reads this same list, and
     * saveData sends every element of it.
     */
    private List<ENAddWorkExp> workExpList;
    private ENAddWorkAdapter addWorkAdapter;
    public static final String ENWORKEVENT = "enWorkEvent";
    //存放翻译类别
    private ArrayList<String> enInterTypes = new ArrayList<>();
    private SystemValueRoot systemValueRoot;

    public DataLoadingDialog loadingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //添加标题栏
        super.getTitleView().setText("Add Work Experience");
        super.getBtn_option().setText("Save");
        super.getBtn_option().setVisibility(View.VISIBLE);

        //添加内容布局
        inflater = LayoutInflater.from(this);
        ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view = inflater.inflate(R.layout.activity_en__add_work_exp, null);
        super.getContentView().addView(view, vl);

        // The system values are stored as JSON text and parsed here into SystemValueRoot.
        SystemDBManager systemDBManager = new SystemDBManager(this);

        // A parse or read failure is only printed, which leaves systemValueRoot null so the
        // industry list below is not rebuilt.
        try {
            systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(systemDBManager.getSystemValue(), SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //数据库数据
        if (systemValueRoot != null) {
            addindustry();
        }

        initViews(view);
        // Page tracking starts here and is paired with onPageEnd in onDestroy under the same page
        // name.
        TCAgent.onPageStart(this, "添加工作经历");
    }




    // 从系统数据中取出行业列表
    public void addindustry() {
        // Copies each category's getParme value into industries in the same order; an empty
        // category list gives a zero-length array.
        List<SystemValueRoot.Category> category = systemValueRoot.getData().getResult().getCategory();
        industries = new String[category.size()];
        for (int i = 0; i < industries.length; i++) {
            industries[i] = category.get(i).getParme();
        }
    }

    /**
     * This activity is the click listener for the four picker rows, so their clicks all arrive in
     * onClick.
     */
    private void initSetOnClick(View view) {
        view.findViewById(R.id.en_meeting_start_time).setOnClickListener(this);
        view.findViewById(R.id.en_meeting_end_time).setOnClickListener(this);
        view.findViewById(R.id.en_meeting_industry).setOnClickListener(this);
        view.findViewById(R.id.en_meeting_interpretType).setOnClickListener(this);
    }

    private void initTextInfo(View view) {
        initSetOnClick(view);
        mEN_meetingNameText = (ClearEditText) view.findViewById(R.id.en_meetingNameText);
        mEN_meetingStartTimeText = (TextView) view.findViewById(R.id.en_meetingStartTimeText);
        mEN_meetingEndTimeText = (TextView) view.findViewById(R.id.en_meetingEndTimeText);
        mEN_meetingIndustryText = (TextView) view.findViewById(R.id.en_meetingIndustryText);
        mEN_InterreptTypeText = (TextView) view.findViewById(R.id.en_meeting_interpretTypeText);
        mEN_meetingPlaceText = (ClearEditText) view.findViewById(R.id.en_meetingPlaceText);
    }

    /**
     * The pickers are created once here and reconfigured on every use, so selectTime and
     * selectInterpretType need initViews to have run first.
     */
    private void initViews(View view) {
        // 网络请求加载中
        loadingdialog = new DataLoadingDialog(this);

        initTextInfo(view);
        mWorkContainer = (CustomListView) view.findViewById(R.id.new_work_container);
        view.findViewById(R.id.en_add_new_work).setOnClickListener(this);
        workExpList = new ArrayList<>();
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        pvOptions = new OptionsPickerView(this);
        // Called once per initViews, so the three types sit at indexes 0, 1 and 2, which
        // selectInterpretType relies on when mapping a picked index back to text.
        addInterTypes();
    }

    private void addInterTypes() {
        // 显示翻译的类型
        enInterTypes.add("Simultaneous");
        enInterTypes.add("Consecutive");
        enInterTypes.add("Both");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is hidden before any branch runs, so a picker or dialog never opens under
        // it.
        hideInput(this, v);
        switch (id) {
            case R.id.btn_option://save work Experience
                // With all fields empty, only the entries added earlier are sent. Otherwise checkInfo
                // adds the entry on screen to workExpList, saveData sends it with the earlier ones,
                // and it is then taken out again so that a later save does not send it twice.
                if (!workExpList.isEmpty() && fieldsEmpty()) {
                    // The payload is built synchronously inside saveData before the request goes
                    // out, so the entry can be removed right after the call even though the reply
                    // arrives later.
                    saveData();
                } else if (checkInfo()) {
                    saveData();
                    workExpList.remove(workExpList.size() - 1);
                }
                break;
            case R.id.en_add_new_work: // adds the entered work to the list and clears the text fields
                if (checkInfo()) {
                    // A new adapter over the same workExpList is set each time, so the list shows
                    // every entry added so far, including the one checkInfo just appended.
                    addWorkAdapter = new ENAddWorkAdapter(workExpList, this);
                    mWorkContainer.setAdapter(addWorkAdapter);
                    mEN_meetingNameText.setText(null);
                    mEN_meetingIndustryText.setText(null);
                    mEN_InterreptTypeText.setText(null);
                    mEN_meetingEndTimeText.setText(null);
                    mEN_meetingPlaceText.setText(null);
                    mEN_meetingStartTimeText.setText(null);
                } else {
                    // checkInfo has already shown a toast naming the first failing field; this
                    // dialog follows it.
                    showDialog();
                }
                break;
              case R.id.en_meeting_start_time://开始时间
                selectTime(mEN_meetingStartTimeText);
                break;
            case R.id.en_meeting_end_time://结束时间
                selectTime(mEN_meetingEndTimeText);
                break;
            case R.id.en_meeting_industry:
                //跳转到了一个选择类别的activity
                Intent intent = new Intent(this, ChooseIndustryActivity.class);
                // Any current industry text, e.g. "A/B", is split on "/" into ["A","B"] so the
                // chooser can start with those entries selected.
                if (mEN_meetingIndustryText.getText().toString() != null &&
                        !mEN_meetingIndustryText.getText().toString().equals("")) {
                    String[] split = mEN_meetingIndustryText.getText().toString().split("/");
                    ArrayList<String> strings = new ArrayList<>(Arrays.asList(split));
                    intent.putStringArrayListExtra("array", strings);
                }
                intent.putExtra("dataFlag", "EnWorkFlag");
                intent.putExtra("codeNum", WORKCODENUM);
                // The chosen industries come back through onActivityResult.
                startActivityForResult(intent, WORKCODENUM);
                break;
            case R.id.en_meeting_interpretType://选择口译类型
                selectInterpretType();
                break;
        }
    }

    /**
     * Toggles the view between GONE and VISIBLE; INVISIBLE counts as shown and becomes GONE.
     */
    private void ChangeViewShowState(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //自定义对话框
    public void selectTime(final TextView et) {
        // 选择时间
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setConfirmTitle("Confirm");
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                et.setText(getTime(date));
            }
        });
        timePicker.show();
    }

    /**
     * The fixed, zero-padded "yyyy-MM-dd HH:mm" pattern is what lets checkInfo compare times as
     * plain strings.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public void selectInterpretType() {
        // 从集合里选取出一个翻译类型
        pvOptions.setPicker(enInterTypes, null, null, true);
        // Selection defaults to the first type, then moves to the matching index if the field
        // already holds one; e.g. "Consecutive" preselects index 1.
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

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the index within enInterTypes, so the chosen text is written back
                // unchanged.
                mEN_InterreptTypeText.setText(enInterTypes.get(options1));
            }
        });
        pvOptions.show();
    }
    /**
     * interpretSelectedType1 and listType1 remember the last industry picked in
     * selectSkilledIndustry so the dialog reopens on it; listType1 holds at most one index because
     * it is cleared before each add.
     */
    int interpretSelectedType1 = 0;
    final List<Integer> listType1 = new ArrayList<Integer>();
    /**
     * Shows a single-choice dialog of industries. It uses the system list when its first entry is
     * non-empty, otherwise the EN_SkilledIndustryList resource array, and writes the picked name
     * into the industry field.
     */
    public void selectSkilledIndustry() {
        //动态生成dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please choose the type of the industry");
        Log.d(TAG, "industry:"+industries.length);
        String[] industry = null;
        if (industries[0] != null && !industries[0].equals("")) {
            industry = industries;
        } else {
            industry = getResources().getStringArray(R.array.EN_SkilledIndustryList);
        }
        // With no earlier pick the first item is checked; otherwise the loop leaves the last
        // stored index in interpretSelectedType1.
        if (listType1.size() == 0) {
            interpretSelectedType1 = 0;
        } else {
            for (Integer i : listType1)
                interpretSelectedType1 = i;
        }

        // Copied to a final local so the anonymous listener can read it.
        final String[] finalIndustry = industry;
        builder.setSingleChoiceItems(industry, interpretSelectedType1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 将获取的拼接成 字符串设置给行业类型
                mEN_meetingIndustryText.setText(finalIndustry[which]);
                listType1.clear();
                listType1.add(which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Returns null only for a null view; an empty field gives an empty string, not null.
     */
    private String getInfoFromTextView(TextView textView) {
        String meetingTime = null;
        //判段每个职务信息不为空
        if (textView != null) {
            meetingTime = textView.getText().toString();
        }
        return meetingTime;
    }

    /**
     * Returns false as soon as any field gives true from judgeStrNullOr, the result checkInfo
     * reads as "filled". So true means none of the six fields holds a value.
     */
    private boolean fieldsEmpty() {
        TextView[] fields = {mEN_meetingNameText, mEN_meetingStartTimeText, mEN_meetingEndTimeText,
                mEN_meetingIndustryText, mEN_InterreptTypeText, mEN_meetingPlaceText};
        for (TextView field : fields) {
            if (TextUtil.judgeStrNullOr(getInfoFromTextView(field))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Although the on-screen values are read into fields here, the request body is built only from
     * workExpList, so callers must make sure the wanted entries are in that list first.
     */
    private void saveData() {
        //从对应文本控件取出来所有配置信息
        en_meetingName = getInfoFromTextView(mEN_meetingNameText);
        if (getInfoFromTextView(mEN_meetingStartTimeText) != null && getInfoFromTextView(mEN_meetingEndTimeText) != null) {
            en_meetingTime = getInfoFromTextView(mEN_meetingStartTimeText) + "~" + getInfoFromTextView(mEN_meetingEndTimeText);
        }
        en_meetingIndustry = getInfoFromTextView(mEN_meetingIndustryText);
        en_meetingInterreptType = getInfoFromTextView(mEN_InterreptTypeText);
        en_meetingPlace = getInfoFromTextView(mEN_meetingPlaceText);
        Log.d(TAG, "time:" + en_meetingTime+"time:");
        //输出要发送给后台的数据
        JSONArray jsonArray = new JSONArray();
        //遍历每个工作经历
        for (int i = 0; i < workExpList.size(); i++) {
            // A JSONException on one entry is printed and that entry is left out; the others are
            // still sent.
            try {
                JSONObject object = new JSONObject();
                //每个职业信息加入json对象
                object.put("meetingname", workExpList.get(i).getMeetingName());
                object.put("category", workExpList.get(i).getMeetingIndustry());
                object.put("type", workExpList.get(i).getMeetingInterreptType());
                // Start and end are joined as "start~end", the same form used for en_meetingTime
                // above.
                object.put("jianlitime", workExpList.get(i).getMeetingStartTime()
                        + "~" + workExpList.get(i).getMeetingEndTime());
                object.put("address", workExpList.get(i).getMeetingPlace());
                //每个职业信息json对象加入数组
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The loading dialog is dismissed in both onFailure and onSuccess.
        loadingdialog.show();

        // The whole array goes out as one "userResumeList" parameter.
        RequestParams parmas = new RequestParams();
        parmas.put("userResumeList", jsonArray);

        //使用httpUtil 发送数据
        HttpUtil.post("http://api.example/R2houtai/Euser/updateEuserinfo", parmas, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP errors land here; the dialog is closed and the screen stays open
                // with the entries still in workExpList.
                Log.d(TAG, "failure:"+responseString);
                loadingdialog.dismiss();
                Util.showToastSHORT("commit failed");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingdialog.dismiss();
                // A success callback with a status other than 200 only closes the loading dialog.
                if (statusCode == 200) {
                    // The body counts as a success when it contains "200" anywhere in its text.
                    // Listeners of ENWORKEVENT are notified before the activity finishes.
                    if (responseString.contains("200")) {

                        // 向外发送出去一个事件
                        EventBus.getDefault().post(new WorkExpEvent(ENWORKEVENT));
                        Util.showToastSHORT("Successfully saved");
                        finish();
                    }
                    else
                    {

                        // Otherwise the server's message is pulled from the body and shown.
                        String msg = Tongyong.msgOf(responseString);
                        Util.showToastSHORT(msg);
                    }
                }
            }
        });
    }

    //显示对话框
    private void showDialog() {
        // Plain warning with one confirm button that only closes the dialog.
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setTitle(getString(R.string.delete_warning));
        bd.setMessage(getString(R.string.en_work_exp_warning));
        bd.setPositiveButton(getString(R.string.confirm_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        bd.show();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving; confirm finishes without saving anything, and cancel only closes
        // the dialog.
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setTitle("Warning");
        bd.setMessage("Your information has not been saved ,  determining to exit?");
        bd.setPositiveButton(getString(R.string.confirm_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        bd.setNegativeButton(getString(R.string.cancel_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        bd.show();
    }

    /**
     * Reads all six fields, then checks them in a fixed order, so only the first failing one is
     * reported. Order: name, place, start, end, industry, type, then end after start.
     */
    private boolean checkInfo() {
        boolean checkOk = false;
        //判断职业信息不为空
        en_meetingName = getInfoFromTextView(mEN_meetingNameText);
        en_meetingStartTime = getInfoFromTextView(mEN_meetingStartTimeText);
        en_meetingEndTime = getInfoFromTextView(mEN_meetingEndTimeText);
        en_meetingIndustry = getInfoFromTextView(mEN_meetingIndustryText);
        en_meetingInterreptType = getInfoFromTextView(mEN_InterreptTypeText);
        en_meetingPlace = getInfoFromTextView(mEN_meetingPlaceText);
        if (!TextUtil.judgeStrNullOr(en_meetingName)) {
            ToastUtil.showShort(this, "Meeting name is empty");
        } else if (!TextUtil.judgeStrNullOr(en_meetingPlace)) {
            ToastUtil.showShort(this, "Meeting Place is empty");

        } else if (!TextUtil.judgeStrNullOr(en_meetingStartTime)) {
            ToastUtil.showShort(this, "start time is empty");
        } else if (!TextUtil.judgeStrNullOr(en_meetingEndTime)) {
            ToastUtil.showShort(this, "end time is empty");
        } else if (!TextUtil.judgeStrNullOr(en_meetingIndustry)) {
            ToastUtil.showShort(this, "Industry is empty");
        } else if (!TextUtil.judgeStrNullOr(en_meetingInterreptType)) {
            ToastUtil.showShort(this, "Interpretail on type is empty");
        } else if (en_meetingEndTime.compareTo(en_meetingStartTime) <= 0) {
            ToastUtil.showShort(this, "End time should be greater than start time");
        } else {
            //全部不为空
            checkOk = true;

            // 新建ENAddWorkExp对象
            ENAddWorkExp enAddWorkExp = new ENAddWorkExp();
            // Only on success is a new entry built and appended, so a true return always means
            // workExpList grew by one.
            enAddWorkExp.setMeetingName(en_meetingName);
            enAddWorkExp.setMeetingPlace(en_meetingPlace);
            enAddWorkExp.setMeetingStartTime(en_meetingStartTime);
            enAddWorkExp.setMeetingEndTime(en_meetingEndTime);
            enAddWorkExp.setMeetingIndustry(en_meetingIndustry);
            enAddWorkExp.setMeetingInterreptType(en_meetingInterreptType);
            workExpList.add(enAddWorkExp);

        }

        return checkOk;
    }

    //activity返回时
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      //  数据是使用Intent返回点
        if (resultCode == WORKCODENUM) {
            // Only the result code is checked, not the request code.
            ArrayList<String> result = data.getStringArrayListExtra("result");
            StringBuilder sb = new StringBuilder();
            // The nested loop keeps the first copy of each value and removes later duplicates from
            // the back; e.g. [A, B, A] becomes [A, B].
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    // 如果跟之后的值相同就应该删除
                    for (int j = result.size() - 1; j > i; j--) {
                        if (result.get(i).equals(result.get(j))) {
                            result.remove(j);
                        }
                    }
                }
                // 拼接行业值
                for (int i = 0; i < result.size(); i++) {
                    // A "/" goes between items but not after the last, so [A, B] becomes "A/B",
                    // the same form onClick splits when reopening the chooser.
                    sb.append(result.get(i));
                    if ((i + 1) != result.size()) {
                        sb.append("/");
                    }
                }

                mEN_meetingIndustryText.setText(sb.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The options picker is checked before the time picker, and returning true consumes
            // the key so the exit dialog does not open.
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
                return true;
            }
            if (timePicker != null && timePicker.isShowing()) {
                timePicker.dismiss();
                return true;
            }
        }
        // Back dismisses an open picker. Otherwise the default key handling runs, which for
        // back reaches onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the clicked view's window token to close the soft keyboard; flag 0 means no extra hide
     * conditions.
     */
    private void hideInput(Context context, View view) {
        //隐藏到了咱们屏幕的最下面
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracking started in onCreate.
        TCAgent.onPageEnd(this, "添加工作经历");
    }
}
