/*
 * Shows a form prefilled from a serialized ScheduleDetailsRoot, lets the user change the meeting
 * fields and a checklist of template entries, and sends everything as one update request. onCreate
 * binds the views, locks most fields when istransn is "1" and state is "1" or "3", loads the
 * language and type option lists from the system values stored by SystemDBManager, then initData
 * fills the fields and builds the EdirModelAdapter. Each text change runs afterTextChanged, which
 * marks the form as changed and enables the finish button only when the fields required for the
 * shown state are filled. Tapping finish validates through isEmptyDetermined (loaded state "1") or
 * isEmptyYES. remove() then copies the row text into the list and drops empty entries before
 * GetNetWork sends the request.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.SystemValueRoot.Language;
import com.dorraria.r2.bean.SystemValueRoot.Type;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot.Result;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot.Richengtemplatelist;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 日程编辑编辑
 *
 */
public class EditScheduleActivity extends BaseActivity implements
        OnClickListener, TextWatcher {
    LinearLayout tv_cancel;
    TextView tv_finsh;
    MyListView mlv;
    LinearLayout ll_group;
    EditText et_mettingname, et_mettingaddress, et_mettingtime, et_mettingpprice,
            et_mettingendtime, et_Industry_classification, et_language, et_type,
            et_mettingnote, et_mettingsource, et_conent;
    private int richenglistpublic = 0;
    int flag = 0;
    /**
     * Checklist rows shown in mlv; created in initData and read by remove, GetNetWork and the
     * rl_add handler.
     */
    EdirModelAdapter adapter;
    TimePickerView pvTime;
    Handler mHandler = new Handler();
    private List<Integer> addWhichIndustry = new ArrayList<Integer>();
    private List<Integer> addWhich = new ArrayList<Integer>();
    ScrollView sv_all;
    /**
     * Labels for the language picker, copied in order from the stored system values; stays empty
     * if those values failed to parse, so picker index equals list index.
     */
    ArrayList<String> languages = new ArrayList<String>();
    /**
     * Labels for the interpretation-type picker, filled the same way as languages.
     */
    ArrayList<String> items = new ArrayList<String>();
    private EditText et_state;
    /**
     * Holds the two labels 待定 and 确认 once system values load; GetNetWork maps them back to the
     * codes "1" and "3".
     */
    ArrayList<String> States = new ArrayList<String>();
    /**
     * Details passed in the launch intent or restored from saved state under key "data"; the
     * source of the id, the loaded state and the template entry that rl_add copies.
     */
    private ScheduleDetailsRoot scheduleDetailsRoot;
    /**
     * Shared by the state, language and type pickers; each call replaces it, so onKeyDown can only
     * dismiss the most recent one.
     */
    private OptionsPickerView pvOptions;
    private SystemValueRoot systemValueRoot;
    private CustomDialog.Builder ibuilder;
    /**
     * Set when the user picks a state; the next afterTextChanged that finds required fields empty
     * shows one incomplete-info toast and clears it.
     */
    private boolean IsState = false;
    private RelativeLayout rl_add;
    private ImageView startTimeDetail;
    private ImageView endTimeDetail;
    private ImageView tagDetail;
    private ImageView languageDetail;
    private ImageView typeDetail;
    private ImageView stateDetail;
    /**
     * Set by any watched text change and read by the cancel button to decide whether to ask before
     * leaving.
     */
    private boolean IsChange = false;
    private DataLoadingDialog loadingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_schedule);

        // This builder backs the cancel confirmation; the validation methods replace it with fresh
        // builders for their own prompts.
        ibuilder = new CustomDialog.Builder(this);
        initLayout(savedInstanceState);
        // Starts the analytics page record; onDestroy ends it under the same page name.
        TCAgent.onPageStart(this, "编辑日程");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the checklist rows when the screen comes back to the foreground.
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    public void initLayout(Bundle savedInstanceState) {
        loadingdialog = new DataLoadingDialog(this);
        tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
        tv_finsh = (TextView) findViewById(R.id.tv_finsh);
        et_mettingname = (EditText) findViewById(R.id.et_mettingname);
        et_mettingaddress = (EditText) findViewById(R.id.et_mettingaddress);
        LinearLayout ll_mettingaddress = (LinearLayout) findViewById(R.id.ll_mettingaddress);
        et_mettingtime = (EditText) findViewById(R.id.et_mettingtime);
        LinearLayout ll_mettingtime = (LinearLayout) findViewById(R.id.ll_mettingtime);
        et_mettingpprice = (EditText) findViewById(R.id.et_mettingpprice);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        et_mettingendtime = (EditText) findViewById(R.id.et_mettingendtime);
        LinearLayout ll_mettingendtime = (LinearLayout) findViewById(R.id.ll_mettingendtime);
        et_Industry_classification = (EditText) findViewById(R.id.et_Industry_classification);
        LinearLayout ll_Industry_classification = (LinearLayout) findViewById(R.id.ll_Industry_classification);
        et_language = (EditText) findViewById(R.id.et_language);
        LinearLayout ll_language = (LinearLayout) findViewById(R.id.ll_language);
        et_type = (EditText) findViewById(R.id.et_type);
        LinearLayout ll_type = (LinearLayout) findViewById(R.id.ll_type);
        et_state = (EditText) findViewById(R.id.et_state);
        et_conent = (EditText) findViewById(R.id.et_conent);
        et_mettingsource = (EditText) findViewById(R.id.et_mettingsource);
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        mlv = (MyListView) findViewById(R.id.mlv);
        et_mettingnote = (EditText) findViewById(R.id.et_mettingnote);
        final EditText et_conent = (EditText) findViewById(R.id.et_conent);
        sv_all = (ScrollView) findViewById(R.id.sv_all);
        rl_add.setOnClickListener(this);
        tagDetail = (ImageView) findViewById(R.id.tag_detail);
        startTimeDetail = (ImageView) findViewById(R.id.starttime_detail);
        endTimeDetail = (ImageView) findViewById(R.id.endtime_detail);
        languageDetail = (ImageView) findViewById(R.id.language_detial);
        typeDetail = (ImageView) findViewById(R.id.type_detail);
        stateDetail = (ImageView) findViewById(R.id.state_detail);
        // Focusing the content box scrolls the whole form to its bottom so the box is not hidden
        // under the keyboard.
        et_conent.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToBottom(sv_all, sv_all.getChildAt(0));

                }

            }
        });
        tv_cancel.setOnClickListener(this);
        tv_finsh.setOnClickListener(this);
        ll_mettingaddress.setOnClickListener(this);
        et_mettingtime.setOnClickListener(this);
        ll_mettingtime.setOnClickListener(this);
        et_mettingendtime.setOnClickListener(this);
        ll_mettingendtime.setOnClickListener(this);
        et_Industry_classification.setOnClickListener(this);
        ll_Industry_classification.setOnClickListener(this);
        et_language.setOnClickListener(this);
        ll_language.setOnClickListener(this);
        et_type.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        et_state.setOnClickListener(this);
        // The price field uses the phone keypad, which offers digits and a few symbols.
        et_mettingpprice.setInputType(InputType.TYPE_CLASS_PHONE);

        // Saved state takes precedence over the intent, so a recreated activity keeps the details
        // it was given.
        if (savedInstanceState != null) {
            scheduleDetailsRoot = (ScheduleDetailsRoot) savedInstanceState.getSerializable("data");
        } else {
            // A fresh launch expects the intent extras to hold the details under "data".
            scheduleDetailsRoot = (ScheduleDetailsRoot) getIntent().getExtras().getSerializable("data");
        }

        Result result = scheduleDetailsRoot.getData().getResult();
        // With istransn "0" and state "3" the price field is enabled; in other cases it keeps
        // whatever enabled state the layout gives it.
        if (result.getIstransn().equals("0") && result.getState().equals("3")) {
            et_mettingpprice.setEnabled(true);

        }
        // With istransn "1" and state "1" or "3", every field except the meeting note and the
        // content box is locked, and the add row and picker arrows are hidden.
        if (result.getIstransn().equals("1")
                && (result.getState().equals("1") || result.getState().equals("3"))) {
            et_mettingname.setEnabled(false);
            et_mettingtime.setEnabled(false);
            et_mettingendtime.setEnabled(false);
            et_mettingaddress.setEnabled(false);
            et_language.setEnabled(false);
            et_Industry_classification.setEnabled(false);
            et_type.setEnabled(false);
            et_mettingsource.setEnabled(false);
            et_mettingpprice.setEnabled(false);
            rl_add.setVisibility(View.INVISIBLE);
            tagDetail.setVisibility(View.INVISIBLE);
            languageDetail.setVisibility(View.INVISIBLE);
            startTimeDetail.setVisibility(View.INVISIBLE);
            endTimeDetail.setVisibility(View.INVISIBLE);
            typeDetail.setVisibility(View.INVISIBLE);
            stateDetail.setVisibility(View.INVISIBLE);
            et_state.setEnabled(false);
            rl_add.setVisibility(View.GONE);
        }


        // Parses the stored system values JSON; on any exception systemValueRoot stays null, no
        // options are loaded and the pickers open empty.
        SystemDBManager systemDBManager = new SystemDBManager(this);
        try {
            systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(systemDBManager.getSystemValue(),
                    SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (systemValueRoot != null) {

            addlanguages();
            additems();
            States.add("待定");
            States.add("确认");


        }
        
        initData(scheduleDetailsRoot);

    }

    /**
     * Copies each Language value in order; needs systemValueRoot to be non-null, as checked by the
     * caller.
     */
    public void addlanguages() {
        List<Language> languageArray = systemValueRoot.getData().getResult()
                .getLanguage();
        for (int i = 0; i < languageArray.size(); i++) {
            languages.add(languageArray.get(i).getValue());
        }
    }

    public void additems() {
        List<Type> Datas = systemValueRoot.getData().getResult().getType();
        for (int i = 0; i < Datas.size(); i++) {
            items.add(Datas.get(i).getValue());
        }
    }

    /**
     * Fills every field from the result before any text watcher is added, so the prefill does not
     * set IsChange.
     */
    public void initData(ScheduleDetailsRoot scheduleDetailsRoot) {
        // 数据回显
        Result result = scheduleDetailsRoot.getData().getResult();
        List<Richengtemplatelist> richengtemplatelist = result.getRichengtemplatelist();
        et_mettingname.setText(result.getMeetingname());
        et_mettingtime.setText(result.getMeetingstarttime());
        et_mettingendtime.setText(result.getMeetingendtime());
        et_mettingaddress.setText(result.getAddress());
        et_language.setText(result.getLanguage());
        et_Industry_classification.setText(result.getCategory());
        et_type.setText(result.getType());
        et_mettingsource.setText(result.getMeetingfrom());
        et_mettingnote.setText(result.getMeetingnote());
        et_conent.setText(result.getRichenglistnote());
        et_mettingpprice.setText(result.getMoney());

        // Maps the server code to its label: "1" gives 待定, "3" gives 确认, and any other code gives
        // 关闭, which GetNetWork later sends as an empty state.
        String state = "";
        if (result.getState().equals("1")) {
            state = "待定";

        } else if (result.getState().equals("3")) {
            state = "确认";
        } else {
            state = "关闭";
        }

        et_state.setText(state);
        // The adapter is created for an empty checklist too: GetNetWork and rl_add both use it.
        if (richengtemplatelist == null) {
            richengtemplatelist = new ArrayList<Richengtemplatelist>();
        }
        adapter = new EdirModelAdapter(richengtemplatelist, this, result.getState(), result.getIstransn());
        mlv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // For a confirmed schedule, this marks the required hints and enables finish only when all
        // ten fields are non-empty; for 待定 no check runs here, so the button is first updated on a
        // text change.
        if (et_state.getText().toString().equals("确认")) {
            et_mettingname.setHint("请输入会议名称 (必填)");
            et_mettingtime.setHint("请选择会议开始时间 (必填)");
            et_mettingendtime.setHint("请选择会议结束时间 (必填)");
            et_mettingaddress.setHint("请输入会议地点 (必填)");
            et_mettingpprice.setHint("请输入价格(总价格) (必填)");
            et_language.setHint("请选择工作语种 (必填)");
            et_type.setHint("请选择口译类型 (必填)");
            et_mettingsource.setHint("请输入会议来源 (必填)");
            et_Industry_classification.setHint("请选择标签 (必填)");
            if (!isEmpty(et_mettingname.getText()) && !isEmpty(et_mettingaddress.getText())
                    && !isEmpty(et_mettingtime.getText()) && !isEmpty(et_mettingpprice.getText())
                    && !isEmpty(et_mettingendtime.getText()) && !isEmpty(et_language.getText())
                    && !isEmpty(et_type.getText()) && !isEmpty(et_mettingsource.getText())
                    && !isEmpty(et_Industry_classification.getText()) && !isEmpty(et_state.getText())) {
                tv_finsh.setEnabled(true);
                tv_finsh.setTextColor(Color.parseColor("#1DA1F2"));
            } else {
                tv_finsh.setEnabled(false);
                tv_finsh.setTextColor(getResources().getColor(R.color.textcolor1));
            }

        }
        // The eleven watchers all route to afterTextChanged; the content box and the checklist
        // rows are not watched, so editing them does not set IsChange.
        et_type.addTextChangedListener(this);
        et_mettingnote.addTextChangedListener(this);
        et_mettingsource.addTextChangedListener(this);
        et_language.addTextChangedListener(this);
        et_Industry_classification.addTextChangedListener(this);
        et_mettingpprice.addTextChangedListener(this);
        et_mettingtime.addTextChangedListener(this);
        et_mettingendtime.addTextChangedListener(this);
        et_mettingaddress.addTextChangedListener(this);
        et_mettingname.addTextChangedListener(this);
        et_state.addTextChangedListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", scheduleDetailsRoot);
    }

    /**
     * Used both to serialize the checklist for the request and to deep-copy the template entry via
     * a JSON round trip.
     */
    Gson gson = new Gson();

    /**
     * Validation for schedules not loaded as "1": it requires name, address, both times, tags,
     * language, type and source, then checks the name length and the time order before saving.
     */
    public void isEmptyYES() {

        if (!isEmpty(et_mettingname.getText()) && !isEmpty(et_mettingaddress.getText())
                && !isEmpty(et_mettingtime.getText()) && !isEmpty(et_mettingendtime.getText())
                && !isEmpty(et_Industry_classification.getText()) && !isEmpty(et_language.getText())
                && !isEmpty(et_type.getText()) && !isEmpty(et_mettingsource.getText())) {
            // A name of 201 or more characters is rejected; 200 passes.
            if (et_mettingname.getText().toString().length() > 200) {
                ibuilder = new CustomDialog.Builder(EditScheduleActivity.this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("字数最多不能超过200");
                ibuilder.setPositiveButton(R.string.confirm, null);
                ibuilder.create().show();

            } else if (et_mettingtime.getText().toString().compareTo(et_mettingendtime.getText().toString()) >= 0) {
                ibuilder = new CustomDialog.Builder(EditScheduleActivity.this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("会议结束时间必须大于会议开始时间");
                ibuilder.setPositiveButton(R.string.confirm, null);
                ibuilder.create().show();
            } else {
                // remove must run first so the request carries the typed row text and no empty
                // entries.
                remove();
                GetNetWork();
            }
        } else {

            ibuilder = new CustomDialog.Builder(EditScheduleActivity.this);
            ibuilder.setTitle(R.string.prompt);
            ibuilder.setMessage("您输入的信息不完整");
            ibuilder.setPositiveButton(R.string.confirm, null);
            ibuilder.create().show();
        }


    }

    /**
     * Validation for schedules loaded as "1": only the name and both times are required, with the
     * same length and order checks as isEmptyYES.
     */
    public void isEmptyDetermined() {

        if (!isEmpty(et_mettingname.getText()) && !isEmpty(et_mettingtime.getText())
                && !isEmpty(et_mettingendtime.getText())) {
            if (et_mettingname.getText().toString().length() > 200) {

                ibuilder = new CustomDialog.Builder(EditScheduleActivity.this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("字数最多不能超过200");
                ibuilder.setPositiveButton(R.string.confirm, null);
                ibuilder.create().show();

            } else if (et_mettingtime.getText().toString().compareTo(et_mettingendtime.getText().toString()) >= 0) {
                ibuilder = new CustomDialog.Builder(EditScheduleActivity.this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("会议结束时间必须大于会议开始时间");
                ibuilder.setPositiveButton(R.string.confirm, null);
                ibuilder.create().show();
            } else {
                remove();
                GetNetWork();
            }
        } else {
            ibuilder = new CustomDialog.Builder(EditScheduleActivity.this);
            ibuilder.setTitle(R.string.prompt);
            ibuilder.setMessage("您输入的信息不完整");
            ibuilder.setPositiveButton(R.string.confirm, null);
            ibuilder.create().show();
        }

    }

    /**
     * Shows the loading dialog and sends every form value as request parameters; it is only called
     * after remove has settled the checklist.
     */
    public void GetNetWork() {
        loadingdialog.show();

        RequestParams params = new RequestParams();
        // The checklist is sent as a JSON array of the adapter's current entries.
        params.put("usedrichenglist", gson.toJson(adapter.getList()));
        params.put("id", scheduleDetailsRoot.getData().getResult().getId());
        params.put("meetingname", et_mettingname.getText());
        params.put("info", "");
        // Tags, language, price and source are sent only when filled; name, times, type, address,
        // note and content are always sent, even when empty.
        if (!isEmpty(et_Industry_classification.getText())) {
            params.put("category", et_Industry_classification.getText());
        }
        if (!isEmpty(et_language.getText())) {
            params.put("language", et_language.getText());
        }
        params.put("jiesuantime", "");
        if (!isEmpty(et_mettingpprice.getText())) {
            params.put("money", et_mettingpprice.getText().toString());
        }
        params.put("meetingstarttime", et_mettingtime.getText());
        params.put("meetingendtime", et_mettingendtime.getText());
        if (!isEmpty(et_mettingsource.getText())) {
            params.put("meetingfrom", et_mettingsource.getText());

        }
        params.put("type", et_type.getText());

        // Maps the label back to the server code: 待定 gives "1", 确认 gives "3", and any other label,
        // such as 关闭, gives an empty string.
        String state = "";
        if (et_state.getText().toString().equals("待定")) {
            state = "1";

        } else if (et_state.getText().toString().equals("确认")) {
            state = "3";
        }
        params.put("state", state);
        params.put("userphonenumber", "");
        params.put("address", et_mettingaddress.getText());
        params.put("meetingnote", et_mettingnote.getText());
        params.put("richenglistnote", et_conent.getText());


        // Sent as a GET, so all fields, including the serialized checklist, travel in the query
        // string.
        HttpUtil.get("https://www.meeting-app.example/R2houtai/richeng/updateRicheng", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        loadingdialog.dismiss();
                        // Only a 200 reply closes the screen; any other success code and every
                        // failure just dismiss the dialog and leave the form in place for another
                        // try.
                        if (statusCode == 200) {
                            Util.showToastSHORT("修改成功");
                            adapter.notifyDataSetChanged();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loadingdialog.dismiss();
                    }
                });

    }


    /**
     * True for null or zero length; whitespace-only text counts as filled.
     */
    public boolean isEmpty(Editable text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Posts the scroll so it runs after the pending layout pass, when measured heights are
     * current.
     */
    public static void scrollToBottom(final View scroll, final View inner) {

        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // The offset is the content height minus the viewport height, floored at 0, plus
                // 100; for example 1500 and 1000 give 600. ScrollView.scrollTo clamps the value to
                // its child's bounds, so the extra 100 cannot go past the end.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset + 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:

                // Only asks for confirmation when a watched field has changed; otherwise it leaves
                // at once.
                if (IsChange) {
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("是否放弃当前编辑?");
                    ibuilder.setNegativeButton("否", null);
                    ibuilder.setPositiveButton("是",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            });
                    ibuilder.create().show();
                } else {
                    finish();
                }
                break;
            case R.id.tv_finsh:
                // Checks connectivity before any validation, so no prompt or request happens while
                // offline.
                if (!AppInit.getContext().isNetworkAvailable(this)) {
                    Util.showToastSHORT("请检查网络后重试");
                    return;
                }
                // The rule set depends on the state the schedule was loaded with, not on the label
                // currently picked.
                if (scheduleDetailsRoot.getData().getResult().getState().equals("1")) {
                    isEmptyDetermined();
                } else {
                    isEmptyYES();
                }

                break;
            case R.id.et_mettingtime:
                hideInput(this, v);
                selectTime(et_mettingtime);
                break;
            case R.id.et_mettingendtime:
                hideInput(this, v);
                selectTime(et_mettingendtime);

                break;
            case R.id.et_Industry_classification:
                hideInput(this, v);
                Intent intent = new Intent(EditScheduleActivity.this, ChooseTagActivity.class);
                // Passes the current tags, split on "/", to the tag chooser; an empty field sends
                // no array.
                if (et_Industry_classification.getText().toString() != null
                        && !et_Industry_classification.getText().toString().equals("")) {
                    String[] split = et_Industry_classification.getText().toString().split("/");
                    ArrayList<String> strings = new ArrayList<String>(Arrays.asList(split));
                    intent.putStringArrayListExtra("array", strings);
                }
                // The reply is handled in onActivityResult, which reacts to a result code of
                // 10086.
                startActivityForResult(intent, 10086);
                break;
            case R.id.et_language:
                hideInput(this, v);
                selectSkilledLanguage();
                break;
            case R.id.et_type:
                hideInput(this, v);
                selectInterpretType();
                break;
            case R.id.et_state:
                hideInput(this, v);
                selectState();
                break;
            case R.id.rl_add:
                // Appends a copy of the template entry from the loaded details with flag "0". The
                // adapter list grows by one on every tap.
                Richengtemplatelist richengtemplatelistdata = gson.fromJson(
                        gson.toJson(scheduleDetailsRoot.getData().getResult().getRichengtemplatelistdata()),
                        Richengtemplatelist.class);
                richengtemplatelistdata.setFlag("0");
                adapter.getList().add(richengtemplatelistdata);
                adapter.notifyDataSetChanged();

                // 保存已有条目中输入的内容
                for (int i = 0; i < adapter.getList().size() - 1; i++) {

                    EditText childAt = (EditText) mlv.getChildAt(i).findViewById(R.id.tv_name);
                    if (!TextUtils.isEmpty(childAt.getText())) {
                        ((Richengtemplatelist) adapter.getList().get(i)).setContent(childAt.getText().toString());
                        L.e("--", childAt.getText().toString());

                    }
                }

                break;

        }
    }

    /**
     * 选择状态
     */
    public void selectState() {

        // Builds a new picker on each call; it opens at index 0 unless the shown label matches an
        // entry, in which case it opens at that entry's index.
        pvOptions = new OptionsPickerView<String>(this);
        pvOptions.setPicker(States, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("选择会议状态");
        if (et_state.getText() != null) {
            for (int i = 0; i < States.size(); i++) {
                if (States.get(i).equals(et_state.getText().toString())) {
                    pvOptions.setSelectOptions(i);
                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                IsState = true;
                // Setting the text triggers afterTextChanged, which re-applies the hints and the
                // finish check for the new state.
                et_state.setText(States.get(options1));
            }
        });
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the tag chooser's result; a null or empty list leaves the field unchanged.
        if (resultCode == 10086) {//标签选择
            ArrayList<String> result = data.getStringArrayListExtra("result");
            StringBuilder sb = new StringBuilder();

            if (result != null && result.size() > 0) {
                // 去除重复的标签
                for (int i = 0; i < result.size(); i++) {
                    // For each i, this scans from the end down to i+1 and removes later
                    // duplicates, going backwards so removals do not skip items; for example,
                    // [a,b,a,c,b] becomes [a,b,c,b] and then [a,b,c].
                    for (int j = result.size() - 1; j > i; j--) {
                        if (result.get(i).equals(result.get(j))) {
                            result.remove(j);
                        }
                    }
                }
                // Joins the tags with "/" and no trailing separator, for example "a/b/c", which is
                // the same form split again when the chooser reopens.
                for (int i = 0; i < result.size(); i++) {

                    sb.append(result.get(i));
                    if ((i + 1) != result.size()) {
                        sb.append("/");
                    }
                }
                et_Industry_classification.setText(sb.toString());

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择时间
     */

    public void selectTime(final EditText et) {
        // The picker opens at the current time, not at the field's value, and writes the chosen
        // time through getTime.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setFengen(true);

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setTitle("选择会议时间");

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                et.setText(getTime(date));
            }
        });
        pvTime.show();

    }

    /**
     * A new formatter on each call, using the default locale and time zone; validation depends on
     * this fixed, zero-padded layout.
     */
    public static String getTime(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 选择工作语种
     */
    public void selectSkilledLanguage() {

        // Same pattern as selectState, but this wheel is cyclic, unlike the state and type wheels.
        pvOptions = new OptionsPickerView<String>(this);
        pvOptions.setPicker(languages, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(true);
        pvOptions.setTitle("选择工作语种");
        if (et_language.getText() != null) {
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).equals(et_language.getText().toString())) {
                    pvOptions.setSelectOptions(i);
                }
            }

        }

        pvOptions.setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                et_language.setText(languages.get(options1));
            }
        });
        pvOptions.show();

    }

    /**
     * 口译类型
     */
    public void selectInterpretType() {

        // Same pattern as the language picker over items, with a non-cyclic wheel.
        pvOptions = new OptionsPickerView<String>(this);
        pvOptions.setPicker(items, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("选择口译类型");
        if (et_type.getText() != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(et_type.getText().toString())) {
                    pvOptions.setSelectOptions(i);
                }
            }
        }

        pvOptions.setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                et_type.setText(items.get(options1));
            }
        });
        pvOptions.show();

    }

    /**
     * 键盘隐藏
     */
    private void hideInput(Context context, View view) {
        // Closes the keyboard before a picker or the tag chooser opens so it does not cover them.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Only back is consumed. Back first closes whichever picker is showing; if none is
     * showing, the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvTime != null && pvTime.isShowing()) {
                pvTime.dismiss();
            } else if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
            } else {
                finish();
            }


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存列表中输入的内容，并移除内容为空的条目
     */
    public void remove() {
        if (adapter != null) {
            if (adapter.getCount() > 0) {

                for (int i = 0; i < adapter.getList().size(); i++) {

                    // Non-empty row text overwrites the entry's content; an empty row keeps its
                    // stored content and may therefore survive the removal step below.
                    EditText childAt = (EditText) mlv.getChildAt(i).findViewById(R.id.tv_name);
                    if (!TextUtils.isEmpty(childAt.getText())) {
                        ((Richengtemplatelist) adapter.getList().get(i)).setContent(childAt.getText().toString());

                    }
                    L.e("--", "----" + ((Richengtemplatelist) adapter.getList().get(i)).getContent());
                }

                // All typed content is saved first; removal then runs from the end, so the
                // indices still to be checked do not shift.
                for (int i = adapter.getList().size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(((Richengtemplatelist) adapter.getList().get(i)).getContent())) {
                        adapter.getList().remove(i);
                    }
                }

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the analytics page record started in onCreate.
        TCAgent.onPageEnd(this, "编辑日程");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for any of the eleven watched fields, so hints and the finish state are rebuilt
        // after every edit.
        IsChange = true;
        // For 待定 only the name and both times are required, matching isEmptyDetermined.
        if (et_state.getText().toString().equals("待定")) {
            et_mettingname.setHint("请输入会议名称 (必填)");
            et_mettingtime.setHint("请选择会议开始时间 (必填)");
            et_mettingendtime.setHint("请选择会议结束时间 (必填)");
            et_mettingaddress.setHint("请输入会议地点");
            et_mettingpprice.setHint("请输入价格(总价格)");
            et_language.setHint("请选择工作语种");
            et_type.setHint("请选择口译类型");
            et_mettingsource.setHint("请输入会议来源");
            et_Industry_classification.setHint("请选择标签");
            if (!isEmpty(et_mettingname.getText()) && !isEmpty(et_mettingtime.getText())
                    && !isEmpty(et_mettingendtime.getText())) {
                tv_finsh.setEnabled(true);
                tv_finsh.setTextColor(Color.parseColor("#1DA1F2"));
            } else {
                // The toast appears once, on the first incomplete check after a state pick.
                if(IsState){
                    Util.showToastLONG("您的工作信息不完整");
                    IsState=false;
                }
                tv_finsh.setEnabled(false);
                tv_finsh.setTextColor(getResources().getColor(R.color.textcolor1));
            }

        } else if (et_state.getText().toString().equals("确认")) {
            et_mettingname.setHint("请输入会议名称 (必填)");
            et_mettingtime.setHint("请选择会议开始时间 (必填)");
            et_mettingendtime.setHint("请选择会议结束时间 (必填)");
            et_mettingaddress.setHint("请输入会议地点 (必填)");
            et_mettingpprice.setHint("请输入价格(总价格) (必填)");
            et_language.setHint("请选择工作语种 (必填)");
            et_type.setHint("请选择口译类型 (必填)");
            et_mettingsource.setHint("请输入会议来源 (必填)");
            et_Industry_classification.setHint("请选择标签 (必填)");

            if (!isEmpty(et_mettingname.getText()) && !isEmpty(et_mettingaddress.getText())
                    && !isEmpty(et_mettingtime.getText()) && !isEmpty(et_mettingpprice.getText())
                    && !isEmpty(et_mettingendtime.getText()) && !isEmpty(et_language.getText())
                    && !isEmpty(et_type.getText()) && !isEmpty(et_mettingsource.getText())
                    && !isEmpty(et_Industry_classification.getText()) && !isEmpty(et_state.getText())) {
                tv_finsh.setEnabled(true);
                tv_finsh.setTextColor(Color.parseColor("#1DA1F2"));
            } else {
                if(IsState){
                    Util.showToastLONG("您的工作信息不完整");
                    IsState=false;
                }
                tv_finsh.setEnabled(false);
                tv_finsh.setTextColor(getResources().getColor(R.color.textcolor1));
            }

        }


    }
}
