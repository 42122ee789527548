/*
 * Binds a list of ENAddWorkExp beans to rows inflated from en_work_item, each showing a meeting's
 * name, start and end time, industry, interpretation type and place. The six child views are
 * looked up once, when a row is first inflated, and kept in a ViewHolder stored as the view's tag,
 * so a recycled row skips the lookups. Every read goes straight to the list passed to the
 * constructor, with no copy.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.ENAddWorkExp;
import com.dorraria.r2.helper.ClearEditText;

import java.util.List;

public class ENAddWorkAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so getCount and getItem always reflect its current
	 * contents.
	 */
	private List<ENAddWorkExp> list;
	
	private Context context;
	
	public ENAddWorkAdapter(List<ENAddWorkExp> list, Context context){
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			// Inflated without a parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.en_work_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mEN_meetingNameText = (ClearEditText)convertView.findViewById(R.id.en_meetingNameText);
			holder.mEN_meetingStartTimeText = (TextView)convertView.findViewById(R.id.en_meetingStartTimeText);
			holder.mEN_meetingEndTimeText = (TextView)convertView.findViewById(R.id.en_meetingEndTimeText);
			holder.mEN_meetingIndustryText = (TextView)convertView.findViewById(R.id.en_meetingIndustryText);
			holder.mEN_InterreptTypeText = (TextView)convertView.findViewById(R.id.en_meeting_interpretTypeText);
			holder.mEN_meetingPlaceText = (ClearEditText)convertView.findViewById(R.id.en_meetingPlaceText);
		}else{
			// A recycled row already carries the holder set when it was inflated.
			holder = (ViewHolder)convertView.getTag();
		}
		
		ENAddWorkExp bean = list.get(position);
		//set value
		if(bean != null){
			holder.mEN_meetingNameText.setText(bean.getMeetingName());
			holder.mEN_meetingStartTimeText.setText(bean.getMeetingStartTime());
			holder.mEN_meetingEndTimeText.setText(bean.getMeetingEndTime());
			holder.mEN_meetingIndustryText.setText(bean.getMeetingIndustry());
			holder.mEN_InterreptTypeText.setText(bean.getMeetingInterreptType());
			holder.mEN_meetingPlaceText.setText(bean.getMeetingPlace());
		}
		
		return convertView;
	}
	
	/**
	 * Caches the six views of one row; only the code above sets or reads it.
	 */
	public class ViewHolder{
		private ClearEditText mEN_meetingNameText;
		private TextView mEN_meetingStartTimeText;
		private TextView mEN_meetingEndTimeText;
		private TextView mEN_meetingIndustryText;
		private TextView mEN_InterreptTypeText;
		private ClearEditText mEN_meetingPlaceText;

	}

}
