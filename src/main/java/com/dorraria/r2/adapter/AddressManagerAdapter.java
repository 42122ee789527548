/*
 * Backs the address list of AddressManagerActivity: each row shows a name, the full address, a
 * phone number and a default marker. Each row has three actions. The default area posts a
 * set-default request, the delete area asks for confirmation in a full-screen popup before posting
 * a delete, and edit opens NewAddAddressActivity filled with that row's fields. After a successful
 * delete or set-default, the adapter calls the activity's getAddressData to reload the list; edit
 * only sets the activity's static isRefresh flag. Both network actions first check that a network
 * is available, and they show toasts for failure or for the server's message.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.AddressManagerActivity;
import com.dorraria.r2.activity.NewAddAddressActivity;
import com.dorraria.r2.bean.AddressListInfo;
import com.dorraria.r2.bean.CommonInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

public class AddressManagerAdapter extends BaseAdapter {

	/**
	 * Assigned straight from the constructor argument, so the adapter shows whatever the caller's
	 * list holds at each bind.
	 */
	private LinkedList<AddressListInfo.DataBean.ResultBean> mDataList;
	private AddressManagerActivity mAddressManagerActivity;
	private View view;
	private Context mContext;

	public AddressManagerAdapter(Context context, LinkedList<AddressListInfo.DataBean.ResultBean> inputlist, AddressManagerActivity AddressManagerActivity) {
		mDataList = inputlist;
		mAddressManagerActivity = AddressManagerActivity;
		mContext = context;

	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem then returns null.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList != null ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids move when rows above are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its views cached in a Holder stored as the tag; recycled rows
		// reuse the cached views and skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_list_layout, null);
			holder = new Holder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
			holder.phoneText = (TextView) convertView.findViewById(R.id.telephone_text);
			holder.setLayout = (FrameLayout) convertView.findViewById(R.id.set_layout);
			holder.setImage = (ImageView) convertView.findViewById(R.id.set_image);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_layout);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
			
			holder.defaultText = (TextView) convertView.findViewById(R.id.address_set_default_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.nameText.setText(mDataList.get(position).getName());
		// The parts are joined with no separator: province "A", city "B", area "C" and address "D"
		// show as "ABCD".
		holder.addressText.setText(mDataList.get(position).getProvince() + mDataList.get(position).getCity() + mDataList.get(position).getArea() + mDataList.get(position).getAddress());

	   holder.phoneText.setText(mDataList.get(position).getMobile());
		// "0" means not default and any other non-empty value means default. On null or "" the
		// row shows as not default.
		if (mDataList.get(position).getIsdefault()!=null && !"".equals(mDataList.get(position).getIsdefault())) {
			
			if ("0".equals(mDataList.get(position).getIsdefault())) {
				holder.setImage.setImageResource(R.mipmap.icon_interpreter_select_pre);
				holder.defaultText.setTextColor(mContext.getResources().getColor(R.color.common_FF999999));
			}
			else {
				holder.setImage.setImageResource(R.mipmap.icon_interpreter_selected);
				holder.defaultText.setTextColor(mContext.getResources().getColor(R.color.common_1DA1F2));
			}
		} else {
			holder.setImage.setImageResource(R.mipmap.icon_interpreter_select_pre);
			holder.defaultText.setTextColor(mContext.getResources().getColor(R.color.common_FF999999));
		}
		
		
		// Listeners are reset on every bind so a recycled row acts on its current position, not
		// the one it was first bound to.
		holder.setLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefault(mDataList.get(position).getId());
			}
		});

		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each delete tap inflates a new confirm layout inside a focusable popup that
				// fills the screen.
				View view = View.inflate(mContext, R.layout.new_dialog_tip, null);
				// 设置显示的内容
				final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				// 响应菜单点击事件
				popupWindow.setTouchable(true);
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);

				// 软键盘状态
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

				TextView contentText = (TextView) view.findViewById(R.id.tip_content_textview);
				contentText.setText(mContext.getResources().getText(R.string.title_delete_prompt));
				Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
				yesbtn.setText("确定");
				yesbtn.setBackgroundResource(R.drawable.selector_right_btn);
				yesbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The delete uses the row id captured at bind time, and the popup closes
						// right after the request is sent, before any response comes back.
						deleteData(mDataList.get(position).getId());
						popupWindow.dismiss();
					}
				});
				Button nobtn = (Button) view.findViewById(R.id.tip_no_btn);
				nobtn.setText("取消");
				nobtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				ImageView lineView = (ImageView) view.findViewById(R.id.line);
				lineView.setVisibility(View.VISIBLE);
				view.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only the back key closes the popup. Returning false lets the key go on
						// to other handlers.
						if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
							popupWindow.dismiss();
						}
						return false;
					}
				});

				// A tap on the outer layout closes the popup without deleting.
				LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.pop_linearlayout);
				popLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
			}
		});

		holder.editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDataList != null) {
					if (mDataList.get(position) != null) {
						Intent intent = new Intent(mContext, NewAddAddressActivity.class);
						Bundle bundle = new Bundle();  
                        // The editor gets the position, the id and every address field, plus
                        // "edit" under the key "edit"; the "isdefault" value is not passed.
                        bundle.putInt("position", position);
						bundle.putString("id", mDataList.get(position).getId());
						bundle.putString("name", mDataList.get(position).getName());
						bundle.putString("mobile", mDataList.get(position).getMobile());
						bundle.putString("address", mDataList.get(position).getAddress());
						bundle.putString("postcode", mDataList.get(position).getPostcode());
						bundle.putString("province", mDataList.get(position).getProvince());
						bundle.putString("city", mDataList.get(position).getCity());
						bundle.putString("area", mDataList.get(position).getArea());
						bundle.putString("edit","edit");
						intent.putExtras(bundle);
						mContext.startActivity(intent);
						// Only this adapter's edit path sets the static flag, and nothing here
						// resets it.
						AddressManagerActivity.isRefresh = true;
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class Holder {
		private TextView nameText;
		private TextView addressText;
		private TextView phoneText;
	    private FrameLayout setLayout;
		private ImageView setImage;
		private LinearLayout editLayout;
		private LinearLayout deleteLayout;
		private TextView defaultText;
	}

	/**
	 * With a network, the row id is posted. A status 200 body that contains "200" and has
	 * data.result "true" shows a toast and reloads the list; a body without "200" shows its msg;
	 * any other outcome shows nothing.
	 */
	private void deleteData(String str) {
		if (!AppInit.getContext().isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
		} else {
			final RequestParams params = new RequestParams();
			params.put("id", str);

			HttpUtil.post("http://www.r2-backend.example/R2houtai/address/delAddress", params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					ToastUtil.showShort(mContext, R.string.title_request_server_fail);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (statusCode == 200) {
						Gson gson = new Gson();
						CommonInfo getInfo = gson.fromJson(responseString, CommonInfo.class);
						if (responseString.contains("200")) {

							if ("true".equals(getInfo.getData().getResult())) {
								ToastUtil.showShort(mContext, "删除成功");
								
								mAddressManagerActivity.getAddressData();
							}
						}else {
							CommonInfo commonInfo= gson.fromJson(responseString, CommonInfo.class);
							ToastUtil.showShort(mContext, commonInfo.getMsg());
						}
					}
				}
			});
		}
	}

	/**
	 * Follows the same response rules as deleteData, but parses the body inside the "200" branch;
	 * on success the reload repaints the default marker.
	 */
	private void setDefault(String str) {
		if (!AppInit.getContext().isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
		} else {
			final RequestParams params = new RequestParams();
			params.put("id", str);
			
			
			HttpUtil.post("http://www.r2-backend.example/R2houtai/address/changeDefault", params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					ToastUtil.showShort(mContext, R.string.title_request_server_fail);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (statusCode == 200) {
						Gson gson = new Gson();
						if (responseString.contains("200")) {
							CommonInfo getInfo = gson.fromJson(responseString, CommonInfo.class);

							if ("true".equals(getInfo.getData().getResult())) {
								ToastUtil.showShort(mContext, "设置成功");
								
								mAddressManagerActivity.getAddressData();
							}
						}else {
							CommonInfo commonInfo= gson.fromJson(responseString, CommonInfo.class);
							ToastUtil.showShort(mContext, commonInfo.getMsg());
						}
					}
				}
			});
		}
	}
}
