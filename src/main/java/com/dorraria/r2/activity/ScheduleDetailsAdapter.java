/*
 * Drives the schedule's checklist rows. Each row shows an item's content with a to-do icon when
 * its flag is "0" and a finished icon otherwise. When editing is allowed, tapping a row flips the
 * flag locally at once and sends the new value to the server. If the request fails, the flip is
 * undone and the list is redrawn. The activity swaps the list in with setmData and sets read-only
 * mode with setFlag.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot.Richengtemplatelist;
import com.dorraria.r2.utils.HttpUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

class ScheduleDetailsAdapter extends BaseAdapter {
	List<Richengtemplatelist> mListData;
	ScheduleDetailsRoot.Richengtemplatelist richengtemplatelist ;
	Context mContext;
	/**
	 * When false, row taps do nothing and the check icon is disabled.
	 */
	boolean flag=true;
	public ScheduleDetailsAdapter(Context mContext, List<Richengtemplatelist> mListData) {
		this.mContext = mContext;
		this.mListData = mListData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}
	public void setFlag(boolean flag){
		this.flag=flag;
	}
	/**
	 * Only replaces the list reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setmData(
			List<ScheduleDetailsRoot.Richengtemplatelist> mListData) {
		this.mListData = mListData;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 richengtemplatelist = mListData.get(position);
		final ViewHoder hoder;
		// Inflates a row only when there is no recycled view; a reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_model_item1, null);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hoder.iv_check = (ImageView) convertView
					.findViewById(R.id.iv_check);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.tv_name.setText(richengtemplatelist.getContent());
		// Flag "0" gets the to-do icon and the input_login color; any other value gets the
		// finished icon and textcolor1.
		if (richengtemplatelist.getFlag().equals("0")) {
			hoder.iv_check.setImageResource(R.mipmap.icon_to_do);
			hoder.tv_name.setTextColor(mContext.getResources().getColor(R.color.input_login));
		} else {
			hoder.iv_check.setImageResource(R.mipmap.icon_finish);
			hoder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textcolor1));
		}
		if(!flag){
			hoder.iv_check.setEnabled(false);
		}
		// A local copy for each row, so the listener acts on this position's item rather than on
		// the shared field that the next getView call overwrites.
		final Richengtemplatelist mdata1 = mListData.get(position);// 第几个list列表
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!flag) {
					return;
				}
				// The flip is optimistic: "0" becomes "1" and any other value becomes "0", before
				// the server replies.
				if (mdata1.getFlag().equals("0")) {
					mdata1.setFlag("1");
				} else {
					mdata1.setFlag("0");
				}
				// The id is turned into a string because the request sends it as text; the flag
				// sent is the value after the flip.
				getNetWork(mdata1.getId()+"", mdata1.getFlag());
			}
		});
		return convertView;
	}

	/**
	 * 更改日程安排列表的flag的值
	 */
	public void getNetWork(final String id, final String flag) {
		// The server gets the item id and the flag it should now hold.
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("flag", flag);
		HttpUtil.get("http://www.schedule.example/R2houtai/richeng/changerichenglistflag", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
						Log.e("-------", "失败-----" + statusCode, throwable);
						// Reverts only matching items whose flag still equals the value sent, so a
						// later tap that already changed it is kept. Example: sent "1" and the
						// item is still "1", so it goes back to "0".
						for (Richengtemplatelist item : mListData) {
							if ((item.getId() + "").equals(id) && flag.equals(item.getFlag())) {
								item.setFlag(flag.equals("0") ? "1" : "0");
							}
						}
						notifyDataSetChanged();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
						Log.e("-------", "成功-----" + responseString);
						// The flip was already made locally, so success only redraws the list.
						if (statusCode == 200) {
							notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Caches the two row views so recycled rows skip findViewById.
	 */
	class ViewHoder {
		TextView tv_name;
		ImageView iv_check;
	}

}
