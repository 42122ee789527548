/*
 * Renders one row per group of work entries: a header reading year, hyphen, month and a
 * LinearLayout filled with one child view per Userjingli in that group. getView rebuilds the
 * children on every bind, so no child view is recycled. Each child is clickable and opens
 * EN_EditWorkExpActivity, passing the entry's fields in a Bundle. setList swaps the backing list
 * for a new one.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.activity.EN_EditWorkExpActivity;
import com.dorraria.r2.entity.ENResumeInfo;
import com.dorraria.r2.utils.Util;

import java.util.List;

public class ENWorkExpAdapter extends BaseAdapter {
	/**
	 * Holds WorkExpAdapter's simple name, not this class's, so these log lines appear under that
	 * tag.
	 */
	public static final String TAG = WorkExpAdapter.class.getSimpleName();
	private List<ENResumeInfo.Data.Result.Userexperience> experienceList;
	private final LayoutInflater inflater;
	private Context mContent;

	public ENWorkExpAdapter(List<ENResumeInfo.Data.Result.Userexperience> experienceList, Context context) {
		this.experienceList = experienceList;
		this.mContent = context;
		inflater = LayoutInflater.from(mContent);
	}

	/**
	 * Only replaces the reference; nothing here refreshes the views, and a null list makes the
	 * next getCount throw.
	 */
	public void setList(List<ENResumeInfo.Data.Result.Userexperience> experienceList) {
		this.experienceList = experienceList;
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
		ViewHolder holder = null;

		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the XML layout parameters without
			// adding the row to the parent yet.
			convertView = inflater.inflate(R.layout.work_experience_item, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.mTimeText = (TextView) convertView.findViewById(R.id.exp_time);
			holder.mMonthWorks = (LinearLayout) convertView.findViewById(R.id.month_works);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ENResumeInfo.Data.Result.Userexperience domain = experienceList.get(position);
		// Clearing before any check matters: the early returns below would otherwise leave a
		// recycled row showing the previous group's children.
		holder.mMonthWorks.removeAllViews();

		if (domain != null) {

			String month = domain.getJinglimonth();
			String year = domain.getJingliyear();
			Log.d(TAG, "month:" + month + "," + year);
			// Without both month and year the row is returned with empty text and no children.
			if (month == null || year == null) {
				holder.mTimeText.setText("");
				return convertView;
			}

			// No padding is added, so a one-digit month stays one digit in the header.
			String yearmonth = year + "-" + month;
			holder.mTimeText.setText(yearmonth);

			final List<ENResumeInfo.Data.Result.Userexperience.Userjingli> userjingliList = domain.getUserjingli();
			// A group with a header but no entries shows the header and an empty container.
			if (userjingliList == null || userjingliList.size() <= 0) {
				return convertView;
			}

			for (int i = 0; i < userjingliList.size(); i++) {
				// A fresh child is inflated for every entry on every bind, so the cost grows with
				// the entry count each time the row scrolls into view.
				LinearLayout subLayout = (LinearLayout) inflater.inflate(R.layout.en_work_experience_items, null);
				TextView mMeetingText = (TextView) subLayout.findViewById(R.id.exp_meeting);
				TextView mTypeText = (TextView) subLayout.findViewById(R.id.exp_type);

				final ENResumeInfo.Data.Result.Userexperience.Userjingli userjingli = userjingliList.get(i);
				if (userjingli != null) {
					String meetingname = userjingli.getMeetingname();
					String category = userjingli.getCategory();
					String type = userjingli.getType();

					if (meetingname != null) {
						mMeetingText.setText(meetingname);
					}

					// Both present gives "category/type"; if only one is present, that one is
					// shown; with neither, the child keeps its inflated text.
					if (category != null && type != null) {
						String type1 = category + "/" + type;
						mTypeText.setText(type1);
					} else {
						if (category != null) {
							mTypeText.setText(category);
						}

						if (type != null) {
							mTypeText.setText(type);
						}
					}

					// The listener captures this entry, so each child opens the editor for its own
					// item; String.valueOf turns the id into the string the Bundle holds.
					subLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle edit_bundle = new Bundle();
							edit_bundle.putString("id", String.valueOf(userjingli.getId()));
							edit_bundle.putString("address", userjingli.getAddress());
							edit_bundle.putString("category", userjingli.getCategory());
							edit_bundle.putString("type", userjingli.getType());
							edit_bundle.putString("time", userjingli.getJianlitime());
							edit_bundle.putString("meetingname", userjingli.getMeetingname());
							Util.startActivity(mContent, EN_EditWorkExpActivity.class, -1, edit_bundle);
						}
					});
				}

				// A null entry still adds a child, left blank and without a click listener.
				holder.mMonthWorks.addView(subLayout);
			}
		}

		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	public static class ViewHolder {
		private TextView mTimeText;
		private LinearLayout mMonthWorks;
	}

}
