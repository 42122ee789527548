/*
 * Renders one row per group of work entries: a year-month header over a nested MyListView. The
 * nested list is backed by a new ENWorkItemAdapter, which draws each entry and handles its click.
 * After the adapter is set, the nested list is passed to Util.getTotalHeightofListView. setList
 * replaces the backing list without refreshing any views.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.entity.ENResumeInfo;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.MyListView;

import java.util.List;

public class ENWorkExpAdapter1 extends BaseAdapter{
	public static final String TAG = WorkExpAdapter.class.getSimpleName();
	private List<ENResumeInfo.Data.Result.Userexperience> experienceList;
	private final LayoutInflater inflater;
	private Context mContent;

	public ENWorkExpAdapter1(List<ENResumeInfo.Data.Result.Userexperience> experienceList, Context context) {
		this.experienceList = experienceList;
		this.mContent = context;
		inflater = LayoutInflater.from(mContent);
	}
	
	public void setList(List<ENResumeInfo.Data.Result.Userexperience> list){
		experienceList = list;
	}

	@Override
	public int getCount() {
		return experienceList.size();
	}

	@Override
	public ENResumeInfo.Data.Result.Userexperience getItem(int position) {
		return experienceList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ENResumeInfo.Data.Result.Userexperience experience = experienceList.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContent).inflate(R.layout.work_experience_item1, null);
			viewHolder.time = (TextView)convertView.findViewById(R.id.exp_time);
			viewHolder.listView = (MyListView)convertView.findViewById(R.id.list);
			// Keeps the nested list from taking focus away from the outer row.
			viewHolder.listView.setFocusable(false);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		if(experience != null){
			// Rows lacking year or month have their text and inner list cleared.
			if ((experience.getJinglimonth()!= null) && (experience.getJingliyear() != null)) {
				// Written to a shared field on every bind; only the current call reads it.
				userjingli = experience.getUserjingli();
				viewHolder.time.setText(experience.getJingliyear() + "-" + experience.getJinglimonth());
				if(userjingli != null){
					// A new adapter is made on every bind, including for recycled rows, so the
					// nested list always matches this position.
					ENWorkItemAdapter adapter = new ENWorkItemAdapter(userjingli,mContent);
					viewHolder.listView.setAdapter(adapter);
					Util.getTotalHeightofListView(viewHolder.listView);
				} else {
					// Setting a null adapter empties a recycled nested list that still showed the
					// previous group.
					viewHolder.listView.setAdapter(null);
				}
			} else {
				// A group with a null year or month is shown with a blank header and no entries.
				viewHolder.time.setText("");
				viewHolder.listView.setAdapter(null);
			}
		}
		return convertView;
	}
	
	public class ViewHolder {
		TextView time;
		MyListView listView;

	}


	/**
	 * Holds whichever group's entries were bound most recently.
	 */
	private List<ENResumeInfo.Data.Result.Userexperience.Userjingli> userjingli;

}
