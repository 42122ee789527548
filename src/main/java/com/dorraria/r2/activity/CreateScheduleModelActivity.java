/*
 * Lets the user view, edit, create and delete schedule templates held on a server. GetNewWork
 * fetches the templates; initData then builds one button per template in ll_group, and a new
 * ModelAdaptertwo shows the first template's rows in mlv. Typed text stays in the row EditTexts
 * until remove() or clean() copies it into the adapter's Richenglist objects and drops empty rows.
 * remove() then sends an update through GetUpdate, while newThing() asks for a name and
 * NewGetModel sends the rows as a new template. After a create or delete succeeds, GetNewWork runs
 * again and replaces scheduleModelRoot, the adapter and the buttons.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.schedule.entity.ScheduleModelRoot;
import com.dorraria.r2.schedule.entity.ScheduleModelRoot.Result;
import com.dorraria.r2.schedule.entity.ScheduleModelRoot.Richenglist;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyHorizontalScrollView;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建编辑日程安排
 */
public class CreateScheduleModelActivity extends BaseActivity implements
		OnClickListener {
	MyListView mlv;
	LinearLayout ll_group;
	ModelAdaptertwo adapter;
	MyHorizontalScrollView my_horizontal;

	/**
	 * Holds the last parsed server response. GetNewWork sets it to null when it starts, so the add
	 * button ignores taps until a reply arrives, and it stays null if that request fails.
	 */
	ScheduleModelRoot scheduleModelRoot;
	/**
	 * Rows of the selected template. It is reset to the first template on every initData run, and
	 * NewGetModel sends this list.
	 */
	private List<Richenglist> richenglist;
	/**
	 * Set only once, from the first template's first row, because flag1 guards it; later fetches
	 * do not change it.
	 */
	private int richengtemplateid;
	/**
	 * The nested row object of the first template's first entry. The add path copies it when the
	 * first template has no rows.
	 */
	private Richenglist beiyong;
	/**
	 * Most prompts share this builder, and each use sets the title, message and positive button
	 * again before create().
	 */
	private CustomDialog.Builder ibuilder;
	RelativeLayout rl_add;
	private Button save;
	private Button save1;
	private String templateString;
	/**
	 * Serializes row lists for requests and deep-copies rows by a JSON round trip.
	 */
	Gson gson = new Gson();
	/**
	 * Shown while a create, update or delete request runs, and dismissed on both success and
	 * failure.
	 */
	private DataLoadingDialog loadingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 解决键盘不能上移，遮挡输入框的问题
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.layout_new_model);
		ibuilder = new CustomDialog.Builder(this);
		initLayout();
		// Uses the same label as onPageEnd in onDestroy.
		TCAgent.onPageStart(this, "编辑模板");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and the up Enter events hide the keyboard and return true, so the focused
		// EditText never receives Enter.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive() && getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}

			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void initLayout() {
		LinearLayout tv_cancel = (LinearLayout) findViewById(R.id.tv_cancel);
		save = (Button) findViewById(R.id.save);
		save1 = (Button) findViewById(R.id.save1);
		save.setOnClickListener(this);
		save1.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		loadingdialog = new DataLoadingDialog(this);
		ll_group = (LinearLayout) findViewById(R.id.ll_group);
		mlv = (MyListView) findViewById(R.id.my_list);
		TextView tv_new = (TextView) findViewById(R.id.tv_new);
		my_horizontal = (MyHorizontalScrollView) findViewById(R.id.my_horizontal);
		tv_new.setOnClickListener(this);
		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		// Runs last because its callback uses mlv and ll_group, which are looked up above.
		GetNewWork();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.save:
			// Saving re-enables save1, which adding a row disables.
			save1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_style_select));
			save1.setEnabled(true);
			remove();
			break;
		case R.id.save1:
			newThing();
			break;
		case R.id.rl_add:
			// Ignores taps until templates have loaded and at least one exists.
			if (scheduleModelRoot == null || scheduleModelRoot.getData().getResult().isEmpty()) {
				break;
			}
			save1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_style_selected));
			save1.setEnabled(false);
			// The JSON round trip gives a detached copy, so editing the new row leaves the first
			// template's row unchanged. The order value is then copied across from the source.
			if (scheduleModelRoot.getData().getResult().get(0).getRichenglist()
					.size() > 0) {
				Richenglist templateListItem = gson.fromJson(gson.toJson(scheduleModelRoot.getData()
						.getResult().get(0).getRichenglist().get(0)
						.getRichenglist()), Richenglist.class);
				templateListItem
						.setTemplatelistorder(scheduleModelRoot.getData()
								.getResult().get(0).getRichenglist().get(0)
								.getRichenglist().getTemplatelistorder());
				adapter.getList().add(templateListItem);
			} else {
				beiyong.setRichengtemplateid(richengtemplateid);
				adapter.getList().add(gson.fromJson(gson.toJson(beiyong), Richenglist.class));
			}
			adapter.notifyDataSetChanged();
			// The loop stops before the new last row. Child i is read as row i, which holds only
			// while every row is laid out as a child, and the rebind after notifyDataSetChanged
			// happens at a later layout.
			for (int i = 0; i < adapter.getList().size() - 1; i++) {
				EditText childAt = (EditText) mlv.getChildAt(i).findViewById(
						R.id.tv_name);
				if (!TextUtils.isEmpty(childAt.getText())) {
					adapter.getList().get(i)
							.setContent(childAt.getText().toString());
				}
			}
			break;
		case R.id.tv_new:
			newThing();
			break;

		default:
			break;
		}
	}

	public void remove() {
		// Text is copied before the length check, so an abort keeps the text already copied. With
		// 3 rows and row 1 over 200 characters, rows 2 and 1 get their text and row 0 is not read.
		for (int i = adapter.getList().size() - 1; i >= 0; i--) {
			EditText childAt = (EditText) mlv.getChildAt(i).findViewById(
					R.id.tv_name);
			if (!TextUtils.isEmpty(childAt.getText())) {
				adapter.getList().get(i)
						.setContent(childAt.getText().toString());
				// Text over 200 characters shows a prompt, and the save stops before any row is
				// dropped.
				if (childAt.getText().toString().length() > 200) {
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("字段长度不能超过200");
					ibuilder.setPositiveButton(R.string.confirm, null);
					ibuilder.create().show();
					return;
				}
			}
		}
		for (int i = adapter.getList().size() - 1; i >= 0; i--) {
			if (TextUtils.isEmpty(adapter.getList().get(i).getContent())) {
				// Rows are scanned from the last, so a removal shifts no row still to be read.
				adapter.getList().remove(i);
			}
		}
		// An empty template is never sent, so GetUpdate can read the first row.
		if (adapter.getList().size() > 0) {
			GetUpdate(adapter.getList());
		} else {
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("至少存在一条信息");
			ibuilder.setPositiveButton(R.string.confirm, null);
			ibuilder.create().show();
		}
	}

	/**
	 * Copies typed text and drops empty rows in one pass, with no length check and no request. A
	 * row whose field was cleared keeps its earlier content, since only nonempty text is copied.
	 */
	public void clean() {
		for (int i = adapter.getList().size() - 1; i >= 0; i--) {
			EditText childAt = (EditText) mlv.getChildAt(i).findViewById(
					R.id.tv_name);
			if (!TextUtils.isEmpty(childAt.getText())) {
				adapter.getList().get(i)
						.setContent(childAt.getText().toString());
			}
			if (TextUtils.isEmpty(adapter.getList().get(i).getContent())) {
				adapter.getList().remove(i);
			}
		}
	}

	public void newThing() {
		// 新建
		ibuilder.setTitle(R.string.prompt);
		ibuilder.setMessage("为自定义模板输入名称");
		ibuilder.setFlag(true);
		ibuilder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The name comes from the dialog's input. An empty name, or one over 10
						// characters, shows a toast and closes nothing.
						String trim = ibuilder.getText();
						if (TextUtils.isEmpty(trim)) {
							ToastUtil.showShort(getApplicationContext(),
									"输入内容不能为空！");
							return;
						} else if (trim.length() > 10) {
							ToastUtil.showShort(getApplicationContext(),
									"输入的模板名字过长！");
							return;
						}

						// Nothing happens before templates have loaded.
						if (richenglist != null) {
							// mResultList holds the loaded template names; a true result means the
							// trimmed name is already taken.
							if (!Util.useList(mResultList.toArray(),
									Util.trim(trim))) {
								NewGetModel(richenglist, Util.trim(trim));
								ibuilder.dissmiss();
							} else {
								ToastUtil.showShort(getApplicationContext(),
										"您录入的模版名称重复了哟，请重新定义");
							}
						}
					}
				});

		ibuilder.setNegativeButton(R.string.cancel, null);
		ibuilder.create().show();
	}

	/**
	 * 新建模板
	 */
	public void NewGetModel(List<Richenglist> richenglist,
			String richengtemplatename) {
		// Runs clean() first, which copies typed text and trims empty rows.
		clean();
		// clean() may have removed every row.
		if (adapter.getList().isEmpty()) {
			adapter.notifyDataSetChanged();
			// A builder of its own: the caller closes ibuilder's dialog right after this returns.
			CustomDialog.Builder prompt = new CustomDialog.Builder(this);
			prompt.setTitle(R.string.prompt);
			prompt.setMessage("至少存在一条信息");
			prompt.setPositiveButton(R.string.confirm, null);
			prompt.create().show();
			return;
		}
		loadingdialog.show();
		RequestParams params = new RequestParams();
		for (int i = 0; i < richenglist.size(); i++) {
			// Ids are zeroed in place, so these rows keep id 0 after the call.
			richenglist.get(i).setId(0);
		}
		params.put("richengtemplatename", richengtemplatename);
		params.put("richengtemplatelist", gson.toJson(richenglist));
		HttpUtil.get("http://api.example/R2houtai/richeng/addUserRichengTemplate", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("-------", "失败-----" + responseString
								+ throwable.toString());
						loadingdialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						loadingdialog.dismiss();
						if (statusCode == 200) {
							GetNewWork();
							adapter.notifyDataSetChanged();
							// The request started by GetNewWork has not finished yet, so the child
							// count still reflects the old buttons: 4 buttons gives (4+3)*100+300
							// = 1000.
							my_horizontal
									.scrollTo((ll_group.getChildCount() + 3)
											* 100 + 300, 0);
						}

					}
				});

	}

	private List<String> mResultList = new ArrayList<String>();
	private String[] mResultStr;

	public void GetNewWork() {
		if (scheduleModelRoot != null) {
			scheduleModelRoot = null;
		}
		RequestParams params = new RequestParams();
		HttpUtil.get("http://api.example/R2houtai/richeng/getUserRichengTemplate", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						// The parsed result may be null, which the next check handles.
						scheduleModelRoot = NetDateUtil.onSuccess(statusCode,
								headers, responseString,
								CreateScheduleModelActivity.this,
								ScheduleModelRoot.class);

						if (statusCode == 200 && scheduleModelRoot != null && !scheduleModelRoot.getData().getResult().isEmpty()) {
							// Rebuilt in template order for the duplicate-name check in newThing.
							mResultList.clear();
							for (int i = 0; i < scheduleModelRoot.getData()
									.getResult().size(); i++) {
								mResultList.add(scheduleModelRoot.getData()
										.getResult().get(i).getTemplatename());
							}
							// Requires the first template to have at least one row.
							beiyong = scheduleModelRoot.getData().getResult()
									.get(0).getRichenglist().get(0)
									.getRichenglist();
							initData(scheduleModelRoot.getData().getResult());
							// A new adapter shows the first template's rows, whichever template
							// was selected before.
							adapter = new ModelAdaptertwo(scheduleModelRoot
									.getData().getResult(), scheduleModelRoot
									.getData().getResult().get(0)
									.getRichenglist(),
									CreateScheduleModelActivity.this);
							mlv.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}
					}
				});
	}

	/**
	 * Cleared during the first initData loop and never set again.
	 */
	boolean flag1 = true;

	public void initData(final List<Result> result) {

		// Old buttons are removed so a refetch does not duplicate them.
		if (ll_group.getChildCount() != 0) {
			ll_group.removeAllViews();
		}
		for (int i = 0; i < result.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.model_button, null);
			final Button bt_model = (Button) view.findViewById(R.id.bt_model);
			ImageView iv_delete = (ImageView) view
					.findViewById(R.id.iv_delete);
			bt_model.setText(result.get(i).getTemplatename());
			// The index stored here is read back by both click listeners to find this button's
			// template.
			bt_model.setTag(i);
			ll_group.addView(view);
			iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The last remaining template cannot be deleted.
					if (result.size() > 1) {
						GetDelete("" + result.get((int) bt_model.getTag()).getId());

					} else {
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage("至少存在一个模板");
						ibuilder.setPositiveButton(R.string.confirm, null);
						ibuilder.create().show();
					}

				}
			});
			if (flag1) {
				richengtemplateid = result.get(0).getRichenglist().get(0)
						.getRichengtemplateid();
				flag1 = false;
			}
			// Each rebuild highlights the first button again, to match richenglist being reset to
			// the first template.
			ll_group.getChildAt(0).findViewById(R.id.bt_model)
					.setBackgroundResource(R.drawable.button_style_select);
			Button button = (Button) ll_group.getChildAt(0).findViewById(
					R.id.bt_model);
			button.setTextColor(getResources().getColor(R.color.guide_write));
			richenglist = result.get(0).getRichenglist();
			bt_model.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					save1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button_style_select));
					save1.setEnabled(true);
					// clean() runs before the switch so typed text is saved into the rows being
					// left.
					clean();
					richenglist = result.get((int) bt_model.getTag())
							.getRichenglist();
					initListData(result.get((int) bt_model.getTag())
							.getRichenglist());
					int index = (int) bt_model.getTag();
					flag = (int) bt_model.getTag();
					// Only the tapped button gets the selected style and text color; the others
					// are reset.
					for (int i = 0; i < ll_group.getChildCount(); i++) {
						if (i != index) {
							ll_group.getChildAt(i)
									.findViewById(R.id.bt_model)
									.setBackgroundResource(
											R.drawable.button_style);
							Button button = (Button) ll_group.getChildAt(i)
									.findViewById(R.id.bt_model);
							button.setTextColor(getResources().getColor(
									R.color.textcolor3));
						} else {
							ll_group.getChildAt(i)
									.findViewById(R.id.bt_model)
									.setBackgroundResource(
											R.drawable.button_style_select);
							Button button = (Button) ll_group.getChildAt(i)
									.findViewById(R.id.bt_model);
							button.setTextColor(getResources().getColor(
									R.color.guide_write));
						}

					}

				}
			});

		}

	}

	int flag = 0;

	public void initListData(List<Richenglist> result) {
		// Height adjustment runs after setData so it sees the new rows.
		adapter.setData(scheduleModelRoot.getData().getResult(), result, this);
		Util.getTotalHeightofListView(mlv);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新模板
	 */
	public void GetUpdate(List<Richenglist> richenglist) {
		loadingdialog.show();
		RequestParams params = new RequestParams();
		// Ids are zeroed in place before serializing, as in NewGetModel.
		for (int i = 0; i < richenglist.size(); i++) {
			richenglist.get(i).setId(0);
		}
		params.put("richengtemplatelist", gson.toJson(richenglist));
		// The template id comes from the first row; remove() ensures there is one.
		params.put("richengtemplateid",
				richenglist.get(0).getRichengtemplateid());

		HttpUtil.get("http://api.example/R2houtai/richeng/updateUserRichengTemplate", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						loadingdialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						loadingdialog.dismiss();
						if (statusCode == 200) {
							// Any response body containing "200" counts as success. A non-200
							// status only closes the loading dialog.
							if (responseString.contains("200")) {
								Util.showToastSHORT("修改成功");
								adapter.notifyDataSetChanged();
							} else {
								ibuilder.setTitle(R.string.prompt);
								ibuilder.setMessage("服务端发生错误");
								ibuilder.setPositiveButton(R.string.confirm,
										null);
								ibuilder.create().show();
							}
						}

					}
				});

	}

	/**
	 * 删除模板
	 */

	public void GetDelete(String richengids) {

		loadingdialog.show();
		RequestParams params = new RequestParams();
		// Carries a single template id, taken from the tapped button's template.
		params.put("richengids", richengids);
		HttpUtil.get("http://api.example/R2houtai/richeng/deleteUserRichengTemplate", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						loadingdialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						loadingdialog.dismiss();
						if (statusCode == 200) {
							Util.showToastSHORT("删除成功");
							// Refetching rebuilds the buttons and the adapter; the notify below
							// acts on the old adapter before that reply arrives.
							GetNewWork();
							adapter.notifyDataSetChanged();
						}

					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with onPageStart in onCreate.
		TCAgent.onPageEnd(this, "编辑模板");
	}

}
