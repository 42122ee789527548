/*
 * Binds system notice records to list rows, each showing a logo loaded over the network through
 * Volley, a title and the content text. Tapping a row opens SystemDetailActivity with that record.
 * Rows are recycled through a ViewHolder kept in the view's tag, and the list is held by
 * reference, so it must be non-null.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.SystemDetailActivity;
import com.dorraria.r2.entity.SystemInfoList;
import com.dorraria.r2.helper.BFImageCache;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.Util;

import java.io.Serializable;
import java.util.List;

public class SystemAdapter extends BaseAdapter {
	private Context context;
	private List<SystemInfoList.Data.Result> list;
	private ImageLoader imageLoader;

	public SystemAdapter(Context context, List<SystemInfoList.Data.Result> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SystemInfoList.Data.Result getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.system_notic_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.NoticeIconView = (NetworkImageView) convertView.findViewById(R.id.icon);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.subTitleView = (TextView) convertView.findViewById(R.id.sub_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SystemInfoList.Data.Result mData = list.get(position);
		mData.getLogo();

		//获取图片请求对象
		imageLoader = new ImageLoader(AppInit.getContext().getMyRequestQueue(), BFImageCache.getInstance());
		// A logo counts as present only when its trimmed length exceeds one character. Otherwise a
		// null URL makes NetworkImageView drop any image a recycled row was showing and display
		// the default resource.
		if (mData.getLogo() != null && mData.getLogo().trim().length() > 1) {
			viewHolder.NoticeIconView.setImageUrl(mData.getLogo(), imageLoader);
		} else {
			viewHolder.NoticeIconView.setDefaultImageResId(R.mipmap.icon_questionnaire);
			viewHolder.NoticeIconView.setImageUrl(null, imageLoader);
		}

		viewHolder.titleView.setText(mData.getTitle());
		viewHolder.subTitleView.setText(mData.getContent());

		// The listener is replaced on each bind so a recycled row opens its current record. It
		// reads list.get(position) at tap time, and the cast needs Result to be Serializable.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("detail", (Serializable) list.get(position));
				Util.startActivity(context, SystemDetailActivity.class, -1, bundle);
			}
		});

		return convertView;

	}

	public static class ViewHolder {
		private NetworkImageView NoticeIconView;
		private TextView titleView;
		private TextView subTitleView;
	}
}
