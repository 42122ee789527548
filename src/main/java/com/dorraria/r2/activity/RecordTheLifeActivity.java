/*
 * Lets the user enter a life record with a start time, an end time and some text, then sends it to
 * a server, either as a new record or, when opened with type "1", as an update to an existing one.
 * init makes this activity the click and text-change listener for the form, and afterTextChanged
 * keeps the finish button enabled only while all three fields hold text. Tapping finish checks the
 * network, empty content and the 200-character limit. isEmpty then checks completeness and time
 * order before GetNewWork sends the request. Both time fields open a picker held in pvTime, and
 * the back key dismisses an open picker before it closes the screen.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.CreateLifeRoot;
import com.dorraria.r2.entity.GeneralStatus;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordTheLifeActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	/**
	 * et_starttime and et_endtime hold times as "yyyy-MM-dd HH:mm" text written by getTime, so
	 * they can be compared as plain strings.
	 */
	private EditText et_starttime, et_endtime, et_content;
	private TextView tv_finsh;
	private LinearLayout tv_cancel;
	private DataLoadingDialog loadingdialog;
	/**
	 * type and id are set only when the launching extras carry type "1". Otherwise both stay null,
	 * which GetNewWork treats as create mode.
	 */
	private String type;
	private CustomDialog.Builder ibuilder;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recirdthelife);
		// init must run before the extras are read, because setting the fields' text fires
		// afterTextChanged, which reads all three fields and the finish button.
		init();
		Bundle bundle = getIntent().getExtras();
		TCAgent.onPageStart(RecordTheLifeActivity.this, "记录生活");
		// type "1" means an existing entry is being edited
		if (bundle != null && "1".equals(bundle.getString("type"))) {
			type = bundle.getString("type");
			id = bundle.getString("id");
			et_starttime.setText(bundle.getString("starttime"));
			et_endtime.setText(bundle.getString("endtime"));
			et_content.setText(bundle.getString("info"));
		}
	}

	public void init() {
		loadingdialog = new DataLoadingDialog(RecordTheLifeActivity.this);
		et_starttime = (EditText) findViewById(R.id.et_starttime);
		et_endtime = (EditText) findViewById(R.id.et_endtime);
		et_content = (EditText) findViewById(R.id.et_conent);
		tv_finsh = (TextView) findViewById(R.id.tv_finsh);
		tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
		et_starttime.setOnClickListener(this);
		et_endtime.setOnClickListener(this);
		tv_finsh.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// Starts disabled and grey; afterTextChanged enables it once all three fields have text.
		tv_finsh.setEnabled(false);
		tv_finsh.setTextColor(getResources().getColor(R.color.textcolor1));
		et_content.addTextChangedListener(this);
		et_endtime.addTextChangedListener(this);
		et_starttime.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_finsh:
			// Checks run in this order: network, then empty content, then length above 200.
			// isEmpty repeats the content check and adds the two time fields.
			if (AppInit.getContext().isNetworkAvailable(
					RecordTheLifeActivity.this)) {
				if (TextUtils.isEmpty(et_content.getText())) {
					Util.showToastSHORT("请输入内容");
				} else {
					// Exactly 200 characters passes; 201 shows the dialog and nothing is sent.
					if (et_content.getText().toString().length() > 200) {
						ibuilder = new CustomDialog.Builder(
								RecordTheLifeActivity.this);
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage("心情最多不能超过200字");
						ibuilder.setPositiveButton(R.string.confirm, null);
						ibuilder.create().show();
					} else {
						isEmpty();
					}
				}
			} else {
				Util.showToastSHORT("请检查网络后重试");
			}
			break;
		case R.id.et_starttime:
			// Hide the keyboard so it does not cover the picker that opens next.
			hideInput(RecordTheLifeActivity.this, et_starttime);
			selectTime(et_starttime);
			break;
		case R.id.et_endtime:
			hideInput(RecordTheLifeActivity.this, et_endtime);
			selectTime1(et_endtime);
			break;

		}
	}

	public void isEmpty() {
		if (TextUtils.isEmpty(et_content.getText())
				|| TextUtils.isEmpty(et_starttime.getText())
				|| TextUtils.isEmpty(et_endtime.getText())) {
			Util.showToastSHORT("您输入的信息不完整");
		} else {
			// "yyyy-MM-dd HH:mm" strings sort in chronological order
			if (et_starttime.getText().toString()
					.compareTo(et_endtime.getText().toString()) >= 0) {
				ibuilder = new CustomDialog.Builder(RecordTheLifeActivity.this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("结束时间必须大于开始时间");
				ibuilder.setPositiveButton(R.string.confirm, null);
				ibuilder.create().show();
			} else {
				GetNewWork();
			}
		}
	}

	private void hideInput(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shared by both pickers. Each selectTime or selectTime1 call replaces it, and onKeyDown
	 * checks only the latest one.
	 */
	TimePickerView pvTime;

	/**
	 * Opens the picker at the current time. The chosen date is formatted by getTime and written
	 * into et, which fires afterTextChanged.
	 */
	public void selectTime(final EditText et) {
		pvTime = new TimePickerView(RecordTheLifeActivity.this,
				TimePickerView.Type.ALL);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("请选择时间");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {

				et.setText(getTime(date));
			}
		});
		pvTime.show();

	}

	public void selectTime1(final EditText et) {
		pvTime = new TimePickerView(RecordTheLifeActivity.this,
				TimePickerView.Type.ALL);
		// the end time picker starts two hours ahead
		pvTime.setTime(DateUtil.addHour(new Date(), 2));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("请选择时间");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {

				et.setText(getTime(date));
			}
		});
		pvTime.show();
	}

	/**
	 * Minute precision, so the seconds of the picked date are dropped. A new formatter is built on
	 * each call.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return format.format(date);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it closes an open picker first, and otherwise finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pvTime == null || !pvTime.isShowing()) {
				finish();
			} else {

				pvTime.dismiss();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void GetNewWork() {
		loadingdialog.show();
		RequestParams params = new RequestParams();
		String path = "http://www.records.example/R2houtai/userlife/adduserlife";
		// Edit mode adds the record id and switches to the update endpoint. Otherwise the add
		// endpoint is used without an id.
		if (type != null && type.equals("1")) {
			params.put("id", id);
			path = "http://www.records.example/R2houtai/userlife/updateuserlife";
		}
		// All three values are taken straight from the field text as it stood when isEmpty's
		// checks passed.
		params.put("info", et_content.getText());
		params.put("meetingstarttime", et_starttime.getText());
		params.put("meetingendtime", et_endtime.getText());
		HttpUtil.get(path, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				// Dismissed before parsing, so the loading dialog goes away even when parsing
				// fails and the method returns early.
				loadingdialog.dismiss();
				CreateLifeRoot mCreateLifeRoot = (com.dorraria.r2.bean.CreateLifeRoot) NetDateUtil
						.onSuccess(statusCode, headers, responseString,
								RecordTheLifeActivity.this,
								com.dorraria.r2.bean.CreateLifeRoot.class);
				GeneralStatus mGeneralStatus = null;
				// A response that does not parse as GeneralStatus is only logged, and the screen
				// stays open with no message.
				try {
					mGeneralStatus = (GeneralStatus) HttpJsonParser.getResponse(
							responseString,
							com.dorraria.r2.entity.GeneralStatus.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mGeneralStatus == null) {
					return;
				}
				// Both branches act only when the HTTP status and the status in the body are both
				// 200. A body status other than 200 shows the server's message in a dialog.
				if (type != null && type.equals("1")) {
					if (statusCode == 200) {
						if (mGeneralStatus.getStatus() == 200) {
							Util.showToastSHORT("更新生活成功");
							final Bundle bundle = new Bundle();
							bundle.putSerializable("data1", mCreateLifeRoot);
							finish();
						} else {
							ibuilder = new CustomDialog.Builder(RecordTheLifeActivity.this);
							ibuilder.setTitle(R.string.prompt);
							ibuilder.setMessage(mGeneralStatus.getMsg());
							ibuilder.setPositiveButton(R.string.confirm, null);
							ibuilder.create().show();
						}
					}
				} else {
					if (statusCode == 200) {
						if (mGeneralStatus.getStatus() == 200) {
							Util.showToastSHORT("创建生活成功");
							finish();
						} else {
							ibuilder = new CustomDialog.Builder(RecordTheLifeActivity.this);
							ibuilder.setTitle(R.string.prompt);
							ibuilder.setMessage(mGeneralStatus.getMsg());
							ibuilder.setPositiveButton(R.string.confirm, null);
							ibuilder.create().show();
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failure only dismisses the loading dialog; no message is shown and the form
				// keeps its input.
				loadingdialog.dismiss();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the page-start call in onCreate, using the same page name.
		TCAgent.onPageEnd(RecordTheLifeActivity.this, "记录生活");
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
		// Runs for edits to any of the three fields, since they all share this listener, and
		// re-checks all three each time.
		if (TextUtils.isEmpty(et_content.getText().toString())
				|| TextUtils.isEmpty(et_endtime.getText())
				|| TextUtils.isEmpty(et_starttime.getText())) {
			tv_finsh.setEnabled(false);
			tv_finsh.setTextColor(getResources().getColor(R.color.textcolor1));
		} else {
			tv_finsh.setEnabled(true);
			// The enabled state uses a fixed blue, while the disabled state uses the textcolor1
			// resource.
			tv_finsh.setTextColor(Color.parseColor("#1DA1F2"));
		}
	}

}
