/*
 * Binds a list of experience entries to rows that each show a time label, a tag image and a
 * container of nested entry rows. getView inflates or reuses a row with its ViewHolder, empties
 * the container, then chooses a source by whether the entry has both a month and a year. Dated
 * entries show year and month, clear the tag background and list getUserjingli. All other entries
 * show a fixed label and a tag image, and list getOtherjianli. Nested rows are inflated anew on
 * every bind and are never recycled.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.ResumeInfo;
import com.dorraria.r2.bean.ResumeInfo.Data.Result.Userexperience;
import com.dorraria.r2.bean.ResumeInfo.Data.Result.Userexperience.Userjingli;

import java.util.List;

/**
 * The constructor stores the list reference as given, and getCount calls size() on it, so the list
 * must be non-null before the adapter is attached.
 */
public class WorkExpAdapter extends BaseAdapter {

    public static final String TAG = WorkExpAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    private List<ResumeInfo.Data.Result.Userexperience> experienceList;
    private Context mContent;

    public WorkExpAdapter(List<ResumeInfo.Data.Result.Userexperience> experienceList, Context context) {
        super();
        this.experienceList = experienceList;
        this.mContent = context;
        // Built once from the constructor's context and reused for both the outer rows and every
        // nested row.
        inflater = LayoutInflater.from(mContent);

    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so an attached list
     * keeps its old rows until it is notified.
     */
    public void setListData(List<ResumeInfo.Data.Result.Userexperience> experienceList) {
        this.experienceList = experienceList;
    }

    @Override
    public int getCount() {
        return experienceList.size();
    }

    @Override
    public ResumeInfo.Data.Result.Userexperience getItem(int position) {
        return experienceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // All text and child views are bound after the holder is obtained, for newly inflated
        // and recycled rows alike.
        if (null == convertView) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row; the list view adds it itself.
            convertView = inflater.inflate(R.layout.work_experience_item, parent, false);
            holder = new ViewHolder();

            holder.mTimeText = (TextView) convertView.findViewById(R.id.exp_time);
            holder.mWorkTag = (ImageView) convertView.findViewById(R.id.work_tag);
            holder.mMonthWorks = (LinearLayout) convertView.findViewById(R.id.month_works);
            // The holder is stored only on newly inflated views; recycled views already carry it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the previous entry's child views.
        holder.mMonthWorks.removeAllViews();
            //获取当前表单数据
            Userexperience userexperience = experienceList.get(position);
            // Reassigned for each nested row inflated below; after a loop it refers only to the
            // last one.
            LinearLayout itemLinearLayout = null;
            if (userexperience != null) {
                String month = userexperience.getJinglimonth();
                String year = userexperience.getJingliyear();

                Log.d(TAG, "month:" + month + "," + year);
                // Both parts must be non-null for the dated branch; they are joined year first
                // with a hyphen and no padding, so year "A" and month "B" give "A-B". Any other
                // entry takes the imported branch.
                if (month != null && year != null) {
                    String yearmonth = year + "-" + month;

                    holder.mTimeText.setText(yearmonth);
                    // Resource id 0 removes a background that the imported branch may have left on
                    // a recycled row.
                    holder.mWorkTag.setBackgroundResource(0);


                    List<Userjingli> userjingliList = userexperience.getUserjingli();
                    // Nothing is added for a null or empty list, and the container stays empty
                    // from the removeAllViews above.
                    if (userjingliList != null && userjingliList.size() > 0) {
                        for (int j = 0; j < userjingliList.size(); j++) {
                            Log.e("----", String.valueOf(userjingliList.get(j).getMeetingname()));
                            // With a null root, the layout_ attributes of the child's XML root are
                            // dropped, and the container gives the child its default params.
                            itemLinearLayout = (LinearLayout) inflater.inflate(
                                    R.layout.work_experience_items, null);
                            TextView mMeetingText = (TextView) itemLinearLayout.findViewById(R.id.exp_meeting);
                            TextView mTypeText = (TextView) itemLinearLayout.findViewById(R.id.exp_type);

                            Userjingli userjingli = userjingliList.get(j);

                            if (userjingli != null) {
                                String meetingname = userjingli.getMeetingname();
                                String category = userjingli.getCategory();
                                String type = userjingli.getType();

                                // A null name leaves the layout's own text, since the child was
                                // just inflated.
                                if (meetingname != null) {
                                    mMeetingText.setText(meetingname);
                                }
                                // With both parts present, "A" and "B" give "A/B"; with one
                                // missing the other is shown alone; with both missing the layout
                                // text stays.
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
                            }
                            // In this branch the child is added even for a null entry, and it then
                            // shows only its layout text.
                            holder.mMonthWorks.addView(itemLinearLayout);
                        }
                    }
                }else{
                    //导入简历经验
                    holder.mTimeText.setText("51job");
                    // Sets the tag image that the dated branch clears with resource id 0.
                    holder.mWorkTag.setBackgroundResource(R.mipmap.job51_tab);
                    List<Userjingli> otherjianliList = userexperience.getOtherjianli();
                    // Only null is checked here, so an empty list just runs the loop zero times.
                    if(otherjianliList!=null){

                        Log.d(TAG, "otherjianliList:"+otherjianliList.size());
                        for (int j = 0; j < otherjianliList.size(); j++) {
                            itemLinearLayout = (LinearLayout) inflater.inflate(
                                    R.layout.work_experience_items, null);
                            TextView mMeetingText = (TextView) itemLinearLayout.findViewById(R.id.exp_meeting);
                            TextView mTypeText = (TextView) itemLinearLayout.findViewById(R.id.exp_type);

                            Userjingli userjingli = otherjianliList.get(j);

                            if (userjingli != null) {
                                String meetingname = userjingli.getMeetingname();
                                String category = userjingli.getCategory();
                                String type = userjingli.getType();

                                if (meetingname != null) {
                                    mMeetingText.setText(meetingname);
                                }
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
                                // In this branch only non-null entries add a child, so a null
                                // entry leaves no row.
                                holder.mMonthWorks.addView(itemLinearLayout);
                            }
                        }
                    }

                }


            }






        return convertView;
    }


    /**
     * Caches the three views found once per inflated row, so later binds skip findViewById.
     */
    public static class ViewHolder {
        private TextView mTimeText;
        private LinearLayout mMonthWorks;
        private ImageView mWorkTag;


    }


}
