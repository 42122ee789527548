/*
 * Binds experience entries to rows that hold a time label and a nested list view, and hands the
 * nested entries to a new WorkItemAdapter on every bind. Entries with both month and year show
 * year-month and list getUserjingli; all other entries show a fixed label and list getOtherjianli.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.ResumeInfo;
import com.dorraria.r2.bean.ResumeInfo.Data.Result.Userexperience;
import com.dorraria.r2.bean.ResumeInfo.Data.Result.Userexperience.Userjingli;
import com.dorraria.r2.view.MyListView;

import java.util.List;

public class WorkExpAdapter1 extends BaseAdapter {
    public static final String TAG = WorkExpAdapter1.class.getSimpleName();

    private final LayoutInflater inflater;
    private Context mContent;
    private List<ResumeInfo.Data.Result.Userexperience> experienceList;

    public WorkExpAdapter1(List<ResumeInfo.Data.Result.Userexperience> experienceList, Context context) {
        super();
        this.experienceList = experienceList;
        mContent = context;
        inflater = LayoutInflater.from(mContent);
    }

    public void setListData(List<ResumeInfo.Data.Result.Userexperience> experienceList) {
        this.experienceList = experienceList;
    }

    @Override
    public int getCount() {
        return experienceList.size();
    }

    @Override
    public ResumeInfo.Data.Result.Userexperience getItem(int i) {
        return experienceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null entry skips all binding below and leaves the view's current label and nested
        // adapter as they are.
        Userexperience item1 = experienceList.get(i);

        if (view == null) {
            viewHolder = new ViewHolder();

            // Inflated with no parent, so the layout_ attributes on the row's XML root are not
            // applied.
            view = LayoutInflater.from(mContent).inflate(R.layout.work_experience_item1, null);

            viewHolder.time = (TextView) view.findViewById(R.id.exp_time);
            viewHolder.listView = (MyListView) view.findViewById(R.id.list);
            // Keeps the nested list from taking focus from the outer row.
            viewHolder.listView.setFocusable(false);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (item1 != null) {
            if (item1.getJinglimonth() != null && item1.getJingliyear() != null) {
                List<Userjingli> userjingliList = item1.getUserjingli();
                // Year first, joined by a hyphen: year "A" and month "B" give "A-B".
                viewHolder.time.setText(item1.getJingliyear()+"-"+item1.getJinglimonth());
                // A new WorkItemAdapter is set on every bind. When the chosen list is null, the
                // nested list's adapter is cleared.
                if(userjingliList!=null){
                    WorkItemAdapter workItemAdapter=new WorkItemAdapter(userjingliList,mContent);
                    viewHolder.listView.setAdapter(workItemAdapter);
                } else {
                    viewHolder.listView.setAdapter(null);
                }

            } else {
                // Used for entries that lack a month or a year; the nested list then shows
                // getOtherjianli.
                viewHolder.time.setText("导入的经历");
                List<Userjingli> otherjianliList = item1.getOtherjianli();
                if(otherjianliList!=null){
                    WorkItemAdapter workItemAdapter=new WorkItemAdapter(otherjianliList,mContent);
                    viewHolder.listView.setAdapter(workItemAdapter);
                } else {
                    viewHolder.listView.setAdapter(null);
                }

            }
        }
        return view;
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it caches one
     * row's label and nested list.
     */
    public class ViewHolder {
        TextView time;
        MyListView listView;
    }


}
