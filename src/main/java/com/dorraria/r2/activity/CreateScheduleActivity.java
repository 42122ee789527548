/*
 * Collects the details of a new schedule entry and sends them to the server. The form starts from
 * a day passed in by the caller. Pickers fill the time, language, type and state fields, a tag
 * chooser fills the tag field, and a row of template buttons picks which template id and task list
 * go with the entry. Every watched field change runs afterTextChanged, which marks the form as
 * edited, sets the hints and turns the finish button on or off. The required fields depend on
 * whether the state is "待定" or "确认". Pressing finish runs the matching check, which calls
 * SaveModel only when every check passes.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.entity.GeneralStatus;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.listener.InputtextWatcher;
import com.dorraria.r2.schedule.entity.ScheduleModelRoot;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 创建日程
 */
public class CreateScheduleActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	EditText et_mettingname, et_mettingaddress, et_mettingpprice, et_mettingnote, et_mettingsource;
	private EditText et_tag;
	EditText et_mettingtime, et_mettingendtime, et_type, et_language, et_Industry_classification;
	LinearLayout tv_cancel;
	TextView tv_finsh;
	/**
	 * Date parts of the chosen day, taken from the launching intent or from saved state;
	 * selectTime and selectTime1 join them into the picker's starting time.
	 */
	private String day;
	private String mouth;
	private String year;
	
	private LinearLayout ll_richeng;

	private DataLoadingDialog loadingdialog;
	TimePickerView pvTime;
	EditText et_conent;
	/**
	 * Id of the currently selected template, sent as richengtemplateid; it stays 0 until
	 * GetNewWork loads at least one template.
	 */
	private int  richenglistpublic = 0 ;
	ModelAdapter adapter;
	private EditText et_state;
	int flag = 0 ;
	private CustomDialog.Builder ibuilder;
	LinearLayout ll_group ;
	MyListView mlv;
	ScheduleModelRoot scheduleModelRoot;
	Handler mHandler = new Handler();
	private OptionsPickerView pvOptions;
	TextView tv_editor_model;
	ScrollView sv_all ;
	private SystemValueRoot systemValueRoot;
	private List<Integer> addWhich = new ArrayList<Integer>();
	ArrayList<String> languages = new ArrayList<String>();
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> States = new ArrayList<String>();
	String[] cities = { "北京", "上海", "广州", "杭州", "深圳", "厦门", "成都", "南宁", "天津", "青岛",
			"珠海", "哈尔滨", "大连" };
	
	/**
	 * Set by any watched text change, and read by the cancel button to decide whether to ask
	 * before discarding the form.
	 */
	private boolean  IsChange = false;
	/**
	 * Set only when the user picks a state; afterTextChanged reads and clears it, so the
	 * incomplete-information toast appears at most once per state pick.
	 */
	private boolean  IsState = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_schedule);
		// A fresh launch must carry extras holding Day, Mouth and Year, or extras is null here;
		// after recreation the values come from the keys written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			day = extras.getString("Day");
			mouth = extras.getString("Mouth");
			year = extras.getString("Year");
		} else {
			day = savedInstanceState.getString("Day");
			mouth = savedInstanceState.getString("Mouth");
			year = savedInstanceState.getString("Year");
		}
		ibuilder = new CustomDialog.Builder(this);
		initLayout();
		
		// Paired with onPageEnd in onDestroy under the same page name.
		TCAgent.onPageStart(this, "记录工作");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// adapter exists only after a template request has succeeded, so the null check covers a
		// resume before any response arrives.
		if(adapter != null){
			adapter.notifyDataSetChanged() ;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the templates whenever the activity comes back from the stopped state, for
		// example after returning from the template editor that tv_editor_model opens.
		GetNewWork() ;
	}
	
	public void initLayout() {
		loadingdialog = new DataLoadingDialog(this);
		tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
		tv_finsh = (TextView) findViewById(R.id.tv_finsh);
		et_mettingname = (EditText) findViewById(R.id.et_mettingname);
		et_mettingname.addTextChangedListener(new InputtextWatcher(et_mettingname.getText().toString(), "60", et_mettingname));
		et_mettingaddress = (EditText) findViewById(R.id.et_mettingaddress);
		et_mettingaddress.addTextChangedListener(new InputtextWatcher(et_mettingaddress.getText().toString(), "80", et_mettingaddress));
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_mettingaddress);
		et_mettingtime = (EditText) findViewById(R.id.et_mettingtime);
		LinearLayout ll_mettingtime = (LinearLayout) findViewById(R.id.ll_mettingtime);
		et_mettingpprice = (EditText) findViewById(R.id.et_mettingpprice);
		et_mettingendtime = (EditText) findViewById(R.id.et_mettingendtime);
		LinearLayout ll_mettingendtime = (LinearLayout) findViewById(R.id.ll_mettingendtime);
		et_Industry_classification = (EditText) findViewById(R.id.et_Industry_classification);
		LinearLayout ll_Industry_classification = (LinearLayout) findViewById(R.id.ll_Industry_classification);
		et_language = (EditText) findViewById(R.id.et_language);
		LinearLayout ll_language = (LinearLayout) findViewById(R.id.ll_language);
		et_type = (EditText) findViewById(R.id.et_type);
		LinearLayout ll_type = (LinearLayout) findViewById(R.id.ll_type);
		et_conent = (EditText) findViewById(R.id.et_conent);
		et_mettingsource = (EditText) findViewById(R.id.et_mettingsource);
		et_mettingsource.addTextChangedListener(new InputtextWatcher(et_mettingsource.getText().toString(), "80", et_mettingsource));
		tv_editor_model = (TextView) findViewById(R.id.tv_editor_model);
		ll_group = (LinearLayout) findViewById(R.id.ll_group);
		et_tag = (EditText) findViewById(R.id.et_tag);
		mlv = (MyListView) findViewById(R.id.mlv);
		et_mettingnote = (EditText) findViewById(R.id.et_mettingnote);
		et_conent = (EditText) findViewById(R.id.et_conent);
		sv_all = (ScrollView) findViewById(R.id.sv_all);
		et_state = (EditText) findViewById(R.id.et_state);
		ll_richeng = (LinearLayout) findViewById(R.id.ll_richeng);
		// Focusing the content field scrolls the form to its end, so the field sits below the
		// template list rather than off screen.
		et_conent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					scrollToBottom(sv_all, sv_all.getChildAt(0));
				}
			}
		});
		
		tv_cancel.setOnClickListener(this);
		tv_finsh.setOnClickListener(this);
		et_mettingtime.setOnClickListener(this);
		ll_mettingtime.setOnClickListener(this);
		tv_editor_model.setOnClickListener(this);
		et_mettingendtime.setOnClickListener(this);
		ll_mettingendtime.setOnClickListener(this);
		et_Industry_classification.setOnClickListener(this);
		ll_Industry_classification.setOnClickListener(this);
		et_language.setOnClickListener(this);
		ll_language.setOnClickListener(this);
		et_type.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		et_tag.setOnClickListener(this);
		et_state.setOnClickListener(this);
		
		// The activity itself is the TextWatcher for these twelve fields, so any edit among them
		// re-runs the required-field check in afterTextChanged.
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
		et_tag.addTextChangedListener(this);
		// Uses the phone keypad so the price is typed mostly as digits.
		et_mettingpprice.setInputType(InputType.TYPE_CLASS_PHONE);
		
		// Language and type options come from locally stored system values; if parsing fails,
		// systemValueRoot stays null and the language, type and state lists all stay empty, so
		// their pickers have nothing to show.
		SystemDBManager systemDBManager = new SystemDBManager(this);
		try {
			systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(systemDBManager.getSystemValue(),SystemValueRoot.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (systemValueRoot != null) {
			addlanguages();
			additems();
			States.add("待定");
			States.add("确认");
			
		}
		// et_state is already watched here, so setText triggers afterTextChanged, which sets
		// IsChange to true; the reset keeps this default from counting as a user edit.
		if(isEmpty(et_state.getText())){
			et_state.setText("待定");
			IsChange = false;
		}
		
		// Finish starts disabled and grey; only afterTextChanged turns it on once the required
		// fields for the current state are filled.
		tv_finsh.setEnabled(false);
		tv_finsh.setTextColor(getResources().getColor(R.color.common_cccccc));
		
		// Without a network the template section is hidden and no request is made, so
		// richenglistpublic stays 0.
		if(!(AppInit.getContext().isNetworkAvailable(this))){
			ll_richeng.setVisibility(View.GONE);
		}else{
			ll_richeng.setVisibility(View.VISIBLE);
			GetNewWork();
		}
		
	}
 
	/**
	 * Copies the language values in server order, so a picker index maps straight back into
	 * languages.
	 */
	public void addlanguages() {
		List<SystemValueRoot.Language> languageArray = systemValueRoot.getData().getResult().getLanguage();
		for (int i = 0; i < languageArray.size(); i++) {
			languages.add(languageArray.get(i).getValue());
		}

	}
	
	

	/**
	 * Copies the type values in order, which keeps picker indexes equal to indexes in items.
	 */
	public void additems() {
		List<SystemValueRoot.Type> type = systemValueRoot.getData().getResult().getType();
		for (int i = 0; i < type.size(); i++) {
			items.add(type.get(i).getValue());
		}

	}
 
 
	/**
	 * Keeps the chosen day across recreation; onCreate reads these keys back when
	 * savedInstanceState is not null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Day", day);
		outState.putString("Mouth", mouth);
		outState.putString("Year", year);
		
	}
	
	/**
	 * Full check for a confirmed entry, run in order: all ten fields must be non-empty, then five
	 * text fields must be at most 200 characters (content is measured after trimming), then start
	 * must come before end; only then does SaveModel run, and each failure shows its own dialog.
	 */
	public void isEmptyYES() {
		if (!(isEmpty(et_mettingname.getText()))
				&& !(isEmpty(et_mettingaddress.getText()))
				&& !(isEmpty(et_mettingtime.getText()))
				&& !(isEmpty(et_mettingpprice.getText()))
				&& !(isEmpty(et_mettingendtime.getText()))
				&& !(isEmpty(et_language.getText()))
				&& !(isEmpty(et_type.getText()))
				&& !(isEmpty(et_mettingsource.getText()))
				&& !(isEmpty(et_tag.getText()))
				&& !(isEmpty(et_state.getText()))) {
			
			//限制输入数字长度
			if(et_mettingname.getText().toString().length()<=200 && et_mettingaddress.getText().toString().length()<=200
					&& et_mettingsource.getText().toString().length()<=200 && et_mettingnote.getText().toString().length()<=200
					&& et_conent.getText().toString().trim().length()<=200){
				
			// Both times come from getTime's zero-padded "yyyy-MM-dd HH:mm" format, so comparing
			// the strings orders them by time: on the same day "09:00" compares below "10:30" and
			// the save goes ahead, while equal times are rejected.
			if(et_mettingtime.getText().toString().compareTo(et_mettingendtime.getText().toString()) >= 0){
				ibuilder = new CustomDialog.Builder(this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("会议结束时间必须大于会议开始时间");
			    ibuilder.setPositiveButton(R.string.confirm, null);
			    ibuilder.create().show();
			}else{
			   SaveModel();	
			}
			 
			}else{
				ibuilder = new CustomDialog.Builder(this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("字数最多不能超过200");
			    ibuilder.setPositiveButton(R.string.confirm, null);
			    ibuilder.create().show();
			}
		} else {
			ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("您输入的信息不完整");
		    ibuilder.setPositiveButton(R.string.confirm, null);
		    ibuilder.create().show();
		}
	}

	/**
	 * Lighter check for a pending entry: only name, start time and end time are required, but the
	 * same 200-character limits and start-before-end rule apply before SaveModel runs.
	 */
	public void isEmptyDetermined() {
		if (!(isEmpty(et_mettingname.getText()))
				
				&& !(isEmpty(et_mettingtime.getText()))
				
				&& !(isEmpty(et_mettingendtime.getText()))) {
			
			
			//限制输入数字长度
			if(et_mettingname.getText().toString().length()<=200 && et_mettingaddress.getText().toString().length()<=200
					&& et_mettingsource.getText().toString().length()<=200 && et_mettingnote.getText().toString().length()<=200
					&& et_conent.getText().toString().trim().length()<=200){
				
			if(et_mettingtime.getText().toString().compareTo(et_mettingendtime.getText().toString()) >= 0){
				ibuilder = new CustomDialog.Builder(this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("会议结束时间必须大于会议开始时间");
			    ibuilder.setPositiveButton(R.string.confirm, null);
			    ibuilder.create().show();
			}else{
			   SaveModel();	
			}
			
			}else{
				ibuilder = new CustomDialog.Builder(this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("字数最多不能超过200");
			    ibuilder.setPositiveButton(R.string.confirm, null);
			    ibuilder.create().show();
			}
			
		} else {
			ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("您输入的信息不完整");
		    ibuilder.setPositiveButton(R.string.confirm, null);
		    ibuilder.create().show();
		}
	}

	/**
	 * TextUtils.isEmpty treats both null and zero-length text as empty.
	 */
	public boolean isEmpty(Editable text) {
		return TextUtils.isEmpty(text);

	}
	
	/**
	 * 滚动到最底部
	 * @param scroll　父视图
	 * @param inner　布局父视图
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		// Posting delays the scroll until the queued layout work has run, so the measured heights
		// used below are current.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// Scrolls so the bottom of the content lines up with the bottom of the viewport,
				// plus 100 pixels. For example, inner 1500 and scroll 1000 give offset 500 and
				// scrollTo(0, 600); content shorter than the viewport clamps to 0 and scrolls to
				// 100.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset+100);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				// Leaving without confirmation only happens when no watched field has changed
				// since setup.
				if(IsChange){
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("是否放弃当前编辑?");
					ibuilder.setNegativeButton("否", null);
					ibuilder.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									CreateScheduleActivity.this.finish();
								}
					});
					ibuilder.create().show();
				}else{
					CreateScheduleActivity.this.finish();
				}
				break;
			case R.id.tv_finsh:
				// Any state other than "待定" and "确认" matches neither branch, so finish does
				// nothing; an empty or pending state gets the lighter check.
				if(! (TextUtils.isEmpty(et_state.getText().toString()))  && !(et_state.getText().toString().equals("待定"))){
					if(et_state.getText().toString().equals("确认")){
						isEmptyYES();
					}
				}else{
					isEmptyDetermined();
				}
				break;
			case R.id.et_mettingtime:
				hideInput(this, v);
				selectTime(et_mettingtime);
				break;
			case R.id.et_mettingendtime:
				hideInput(this, v);
				selectTime1(et_mettingendtime);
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
			case R.id.et_tag:
			    Bundle bundle = new Bundle();
				// Existing tags are split on "/" and sent as the "array" extra; an empty field
				// sends no extra. The reply arrives in onActivityResult.
				Intent intent= new Intent(this,ChooseTagActivity.class);;
				if(et_tag.getText().toString() == null || et_tag.getText().toString().equals("")){
					
				}else{	
					String [] strarr = et_tag.getText().toString().split("/");
					ArrayList<String> arrlist =new ArrayList<String>(Arrays.asList(strarr));
					intent.putStringArrayListExtra("array", arrlist);
				}
				
				startActivityForResult(intent, 10086);
				break;
			case R.id.tv_editor_model:
				// Opens the template editor; onRestart reloads the templates when this screen
				// comes back.
				Util.startActivity(this, CreateScheduleModelActivity.class, -1);
				break;

			default:
				break;
		}
	}
	
    /** ---选择时间（年月日时分）-- **/
	public void selectTime(final EditText et) {
		 pvTime =new TimePickerView(this, TimePickerView.Type.ALL);
		 pvTime.setFengen(true);
		 Calendar calendar = Calendar.getInstance(); 
	     // The start picker opens on the chosen day at the current hour of the device clock,
	     // parsed by DateUtil.GetDateone.
	     String baseTime = year +"-"+mouth+"-"+day+" "+calendar.getTime().getHours();
        	 pvTime.setTime(DateUtil.GetDateone(baseTime));
		 
		 pvTime.setCyclic(false);
		 pvTime.setCancelable(true);
		 pvTime.setTitle("选择会议开始时间");
		         //时间选择后回调
		 pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			
			  @Override
			  public void onTimeSelect(Date date) {
				  // The picked date is written back in getTime's format, which triggers
				  // afterTextChanged through the watcher on et.
				  et.setText(getTime(date));
			  }
			});
		         // 弹出时间选择器
		         pvTime.show();
	}
	
	 /** ---选择时间（年月日时分）-- **/
	public void selectTime1(final EditText et) {
		 pvTime =new TimePickerView(this, TimePickerView.Type.ALL);
		 pvTime.setFengen(true);
		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH");
		 Calendar calendar = Calendar.getInstance(); 
		 // Builds the same base time as selectTime, then passes it to DateUtil.addHour with 2
		 // before setting it as the end picker's initial value.
		 String baseTime = year +"-"+mouth+"-"+day+" "+calendar.getTime().getHours();
		 pvTime.setTime(DateUtil.addHour(DateUtil.GetDateone(baseTime),2));
		 pvTime.setCyclic(false);
		 pvTime.setCancelable(true);
		 pvTime.setTitle("选择会议结束时间");
		         //时间选择后回调
		 pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			
					  @Override
					  public void onTimeSelect(Date date) {
						  et.setText(getTime(date));
					  }
					});
		         // 弹出时间选择器
		         pvTime.show();
		
	}
	
	/**
	 * The fixed, zero-padded pattern is what lets isEmptyYES and isEmptyDetermined compare start
	 * and end as plain strings.
	 */
	public static String getTime(Date date) {//可根据需要自行截取数据显示
	         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	         return format.format(date);
	}
	
	
	
	public void selectSkilledLanguage(){
		pvOptions = new OptionsPickerView(this);
		   
       // Single-column picker over languages; it defaults to the first entry and moves to the
       // entry equal to the current text, if any.
       pvOptions.setPicker(languages, null, null, true);
       pvOptions.setSelectOptions(0,0,0);
       pvOptions.setCyclic(true);
       pvOptions.setTitle("选择工作语种");
       
      if(et_language.getText() != null){
   		// If the list holds duplicates, the last matching index wins, because the loop does not
   		// stop at the first match.
   		for(int i=0;i<languages.size();i++){
   			if(languages.get(i).equals(et_language.getText().toString())){
   				pvOptions.setSelectOptions(i);
   			}
   		}
   	   }

       pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes languages directly, because addlanguages keeps list order.
				et_language.setText(languages.get(options1));
				
			}
		});
        
      pvOptions.show();
	}

	public void selectInterpretType(){
		
		pvOptions = new OptionsPickerView(this);
		  
        
        // Same pattern as the language picker but without cycling, using items so the index maps
        // back to the type value.
        pvOptions.setPicker(items, null, null, true);
        pvOptions.setSelectOptions(0,0,0);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("选择口译类型");
        
        if(et_type.getText() != null){
    		for(int i=0;i<items.size();i++){
    			if(items.get(i).equals(et_type.getText().toString())){
					pvOptions.setSelectOptions(i);
				}
    		}
    	}
       

       

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				et_type.setText(items.get(options1));
				
			}
		});
       pvOptions.show();
	}
	
	public void selectState(){
		pvOptions = new OptionsPickerView(this);
		  
       // States holds "待定" and "确认", and only when system values loaded; the current state is
       // preselected.
       pvOptions.setPicker(States, null, null, true);
       pvOptions.setSelectOptions(0, 0, 0);
       pvOptions.setCyclic(false);
       pvOptions.setTitle("选择会议状态");
       
      if(et_state.getText() != null){
   		for(int i=0;i<States.size();i++){
   			if(States.get(i).equals(et_state.getText().toString())){
				pvOptions.setSelectOptions(i);
			}
   		}
   	   }

       pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// IsState is set before setText, because setText runs afterTextChanged through the
				// watcher, and that method reads IsState to decide on the toast.
				IsState = true;
				et_state.setText(States.get(options1));
			}
		});
       pvOptions.show();
	}
	
	
	
	
	
	public void  SaveModel(){
		loadingdialog.show();
		RequestParams params = new RequestParams();
		// Name, start and end are always sent; each optional field below is added only when
		// non-empty, so the server never receives empty values for them.
		params.put("richengtemplateid", richenglistpublic);
		params.put("meetingname", et_mettingname.getText());
		params.put("meetingstarttime", et_mettingtime.getText());
		if(!isEmpty(et_mettingpprice.getText())){
			params.put("money", et_mettingpprice.getText());
		}
		params.put("meetingendtime", et_mettingendtime.getText());
		if(!isEmpty(et_tag.getText())){
			params.put("category", et_tag.getText());
		}
		if(!isEmpty(et_language.getText())){
			params.put("language", et_language.getText());
		}
		if(!isEmpty(et_type.getText())){
			params.put("type",et_type.getText());
		}
		if(!isEmpty(et_mettingsource.getText())){
			params.put("meetingfrom", et_mettingsource.getText());
		}
		if(!isEmpty(et_mettingaddress.getText())){
			params.put("address",et_mettingaddress.getText());
		}
		if(!isEmpty(et_mettingnote.getText())){
			params.put("meetingnote", et_mettingnote.getText());
		}
		if(!isEmpty(et_conent.getText())){
			params.put("richenglistnote", et_conent.getText().toString().trim());
		}
		// "待定" maps to "1" and "确认" to "3"; any other text keeps the default "1".
		String state = "1";
		if(et_state.getText().toString().equals("待定")){
			state = "1";
		}else if(et_state.getText().toString().equals("确认")){
			state = "3";
		}
		params.put("state", state);
		HttpUtil.get("http://www.app.example/R2houtai/richeng/addRicheng", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On a transport failure only the loading dialog is closed; the form stays
						// as it was, so the user can retry.
						loadingdialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						loadingdialog.dismiss();
						GeneralStatus mGeneralStatus = null;
						try {
							mGeneralStatus = (GeneralStatus) HttpJsonParser.getResponse(
									responseString, GeneralStatus.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A reply that cannot be parsed ends silently after the dialog is
						// dismissed.
						if (mGeneralStatus == null) {
							return;
						}
						// Status 200 closes the screen after a toast; any other status shows the
						// server's message and keeps the form.
						if (mGeneralStatus.getStatus() == 200) {
							Util.showToastSHORT("保存成功");
							finish();
						} else {
							ibuilder.setTitle(R.string.prompt);
							ibuilder.setMessage(mGeneralStatus.getMsg());
							ibuilder.setPositiveButton(R.string.confirm, null);
							ibuilder.create().show();
						}
					}

				});
	}
	
	
	public void GetNewWork(){
		// Drops the previous result first, so a failed parse leaves scheduleModelRoot null rather
		// than stale.
		if(scheduleModelRoot !=null){
			scheduleModelRoot = null;
		}
		RequestParams params = new RequestParams();
		// Failures are ignored, leaving any buttons and list already shown unchanged.
		HttpUtil.get("http://www.app.example/R2houtai/richeng/getUserRichengTemplate", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				 scheduleModelRoot = (ScheduleModelRoot) NetDateUtil.onSuccess(
						 statusCode, headers, responseString, CreateScheduleActivity.this,
							ScheduleModelRoot.class);
				 
				 // Needs HTTP 200, a parsed body and at least one template; the list first shows
				 // the tasks of template 0, which initData also marks as selected.
				 if(statusCode == 200 && scheduleModelRoot !=null && !scheduleModelRoot.getData().getResult().isEmpty()){
				     
					 initData(scheduleModelRoot.getData().getResult());
					 adapter= new ModelAdapter(scheduleModelRoot.getData().getResult().get(0).getRichenglist(),CreateScheduleActivity.this);
					 mlv.setAdapter(adapter);
					 adapter.notifyDataSetChanged();
				 }
			}
		});
	}
	
	/**
	 * Rebuilds one button per template, with button tag i equal to the index into result; it
	 * selects template 0 by default, both for its id and for its highlight.
	 */
	public void initData(final List<ScheduleModelRoot.Result> result){
		
		 richenglistpublic = result.get(0).getId();
		 // Clears the buttons from an earlier load, so a reload in onRestart does not duplicate
		 // them.
		 if (ll_group.getChildCount() != 0) {
				ll_group.removeAllViews();
				
			}
    	for(int i=0;i<result.size();i++){
     		
     		final View view = LayoutInflater.from(this).inflate(R.layout.model_button, null);
     		final Button bt_model = (Button) view.findViewById(R.id.bt_model);
     		  ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
     		  iv_delete.setVisibility(View.GONE);
     		  bt_model.setText(result.get(i).getTemplatename());
     		bt_model.setTag(i);
     		
     		// flag ends up holding the index of the last template added.
     		flag = (Integer) bt_model.getTag();
     		ll_group.addView(view);
     		
     		// The first child's highlight is reapplied on every pass; only child 0 ends up
     		// highlighted after the loop.
     		ll_group.getChildAt(0).findViewById(R.id.bt_model).setBackgroundResource(R.drawable.button_style_select);
    		Button button = (Button) ll_group.getChildAt(0).findViewById(R.id.bt_model);
    		button.setTextColor(getResources()	.getColor(R.color.guide_write));
    		
    		
     		bt_model.setOnClickListener(new View.OnClickListener() {
      			@Override
      			public void onClick(View v) {
      				// The tag gives the index into the captured result list, so a click loads that
      				// template's tasks into the adapter and makes its id the one SaveModel sends.
      				initListData(result.get(((Integer) bt_model.getTag())).getRichenglist());
      				richenglistpublic =  result.get(((Integer) bt_model.getTag())).getId();
      				int index = (Integer) bt_model.getTag() ;
     				// Gives only the clicked button the selected style and text colour and resets
     				// all others, recording the clicked index in indexof.
     				for (int i = 0; i < ll_group.getChildCount(); i++) {
   						if (i != index) {
   							ll_group.getChildAt(i)
   						.findViewById(R.id.bt_model)
   								.setBackgroundResource(
   										R.drawable.button_style);
   							Button button = (Button) ll_group.getChildAt(i).findViewById(R.id.bt_model);
   							button.setTextColor(getResources()
   								.getColor(R.color.textcolor3));
		
    					} else {
   							ll_group.getChildAt(i)
   						.findViewById(R.id.bt_model)
   						.setBackgroundResource(
   										R.drawable.button_style_select);
   							Button button = (Button) ll_group.getChildAt(i).findViewById(R.id.bt_model);
   							button.setTextColor(getResources()
   							.getColor(R.color.guide_write));
   							indexof = i;
    					}
   				}
     			}
     		});
     	}
	}
	
	
	/**
	 * Index of the template button last selected by a click; it starts at 0, matching the default
	 * selection in initData.
	 */
	private int indexof = 0 ;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open picker first; otherwise it finishes the activity.
		// Only back is consumed; every other key reaches the default handling.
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

   @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   
	   // Only replies whose result code is 10086 update the tag field; an empty or missing
	   // "result" list leaves the existing tags as they were.
	   if (resultCode == 10086) {
          ArrayList<String> result = data.getStringArrayListExtra("result");
          StringBuilder sb = new StringBuilder();
          if(result != null && result.size()>0){
        	  // 去除重复标签
        	  for(int i=0 ;i< result.size();i++){
        		  // Walking j from the end down to i+1 removes later copies of item i without
        		  // skipping unchecked items. For example, a,b,a,b becomes a,b,b after i=0, then
        		  // a,b after i=1.
        		  for(int j = result.size() -1 ;j>i ;j--){
        			  if(result.get(i).equals(result.get(j))){
        				  result.remove(j);
        			  }
        		  }
        	  }
        	  
        	  // Joins the tags with "/" between items and none after the last, which is the same
        	  // separator the tag click splits on.
        	  for(int i=0 ; i<result.size() ; i++){
        		  sb.append(result.get(i));
        		  if(i+1 == result.size()){
        			
        		  }else{
        			 sb.append("/");
        		  }
        	  }
        	  
        	  et_tag.setText(sb.toString());
          }}
	   
          super.onActivityResult(requestCode, resultCode, data);
   }
	
	 /**
	  * Needs adapter to exist; this holds because template buttons, the only callers, are created
	  * in the same response that creates the adapter.
	  */
	 public void initListData(List<ScheduleModelRoot.Richenglist> richenglist){
	        
	        adapter.setData(richenglist,this);
	        
			Util.getTotalHeightofListView(mlv);
			adapter.notifyDataSetChanged();
			
		}
	 
		/**
		 * 隐藏键盘
		 * @param context
		 * @param view
		 */
		private void hideInput(Context context, View view) {
			// Closes the soft keyboard attached to the clicked view's window before a picker
			// opens.
			InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); 
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Runs after every change to any watched field, including changes made by code through
			// setText, so IsChange records any edit.
			IsChange = true;
			// A pending state marks only name, start and end as required in the hints, and enables
			// finish once those three are filled.
			if(et_state.getText().toString().equals("待定")){
				et_mettingname.setHint("请输入会议名称 (必填)");
				et_mettingtime.setHint("请选择会议开始时间 (必填)");
				et_mettingendtime.setHint("请选择会议结束时间 (必填)");
				et_mettingaddress.setHint("请输入会议地点");
				et_mettingpprice.setHint("请输入价格(总价格)");
				et_language.setHint("请选择工作语种");
				et_type.setHint("请选择口译类型");
				et_mettingsource.setHint("请输入会议来源");
				et_tag.setHint("请选择标签");
				
				if(!( isEmpty(et_mettingname.getText()))
						
						&& !( isEmpty(et_mettingtime.getText()))

						&& !( isEmpty(et_mettingendtime.getText()))){
					
					
					tv_finsh.setEnabled(true);
					tv_finsh.setTextColor(Color.parseColor("#1DA1F2"));
					
				}else{
					
					// When the pending form is incomplete just after a state pick, a one-time
					// toast warns the user before finish is disabled.
					if(IsState){
						Util.showToastLONG("您的工作信息不完整");
						 IsState = false;
					}
					tv_finsh.setEnabled(false);
					tv_finsh.setTextColor(getResources().getColor(R.color.common_cccccc));
				}
			}else if(et_state.getText().toString().equals("确认")){
				et_mettingname.setHint("请输入会议名称 (必填)");
				et_mettingtime.setHint("请选择会议开始时间 (必填)");
				et_mettingendtime.setHint("请选择会议结束时间 (必填)");
				et_mettingaddress.setHint("请输入会议地点 (必填)");
				et_mettingpprice.setHint("请输入价格(总价格) (必填)");
				et_language.setHint("请选择工作语种 (必填)");
				et_type.setHint("请选择口译类型 (必填)");
				et_mettingsource.setHint("请输入会议来源 (必填)");
				et_tag.setHint("请选择标签 (必填)");
				
				if(!( isEmpty(et_mettingname.getText())) && !( isEmpty(et_mettingaddress.getText()))
						&& !( isEmpty(et_mettingtime.getText())) && !( isEmpty(et_mettingpprice.getText()))
						&& !( isEmpty(et_mettingendtime.getText())) && !( isEmpty(et_language.getText()))
						&& !( isEmpty(et_type.getText())) && !( isEmpty(et_mettingsource.getText()))
						&& !( isEmpty(et_tag.getText())) && !( isEmpty(et_state.getText()))){
					
					tv_finsh.setEnabled(true);
					tv_finsh.setTextColor(Color.parseColor("#1DA1F2"));
					
				}else{
					if(IsState){
						Util.showToastLONG("您的工作信息不完整");
						 IsState = false;
					}
					tv_finsh.setEnabled(false);
					tv_finsh.setTextColor(getResources().getColor(R.color.common_cccccc));
				}
			}
			
		}

	 @Override
	 public void onStart() {
		 super.onStart();
	 }
	 
	 @Override
	 public void onStop() {
		 super.onStop();
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the page tracking opened in onCreate, using the same page name.
		TCAgent.onPageEnd(this, "记录工作");
	}
}
