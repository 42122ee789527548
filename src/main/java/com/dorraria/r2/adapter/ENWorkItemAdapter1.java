/*
 * Draws one row per work entry of the ResumeInfo bean type, using the same
 * en_work_experience_items layout. Each row shows the meeting name and a second line combining
 * category and type. Clicking a row opens EN_EditWorkExpActivity with the entry's id, category,
 * type, time and meeting name in a Bundle; no address is sent.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.activity.EN_EditWorkExpActivity;
import com.dorraria.r2.bean.ResumeInfo;
import com.dorraria.r2.utils.Util;

import java.util.List;

public class ENWorkItemAdapter1 extends BaseAdapter {
    /**
     * Read directly by every method; it must be non-null and contain no null entries, since
     * getView dereferences each one.
     */
    List<ResumeInfo.Data.Result.Userexperience.Userjingli> userjingliList;

    Context mcontext;


    @Override
    public int getCount() {
        return userjingliList.size();
    }

    public ENWorkItemAdapter1(List<ResumeInfo.Data.Result.Userexperience.Userjingli> userjingliList, Context mcontext) {
        this.userjingliList = userjingliList;
        this.mcontext = mcontext;
    }

    @Override
    public Object getItem(int position) {
        return userjingliList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResumeInfo.Data.Result.Userexperience.Userjingli userjingli = userjingliList.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            // Only exp_meeting and exp_type are bound here; any other view in the layout keeps its
            // inflated content.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.en_work_experience_items, null);
            viewHolder = new ViewHolder();
            viewHolder.mettingname = (TextView)convertView.findViewById(R.id.exp_meeting);
            viewHolder.mettingwork = (TextView)convertView.findViewById(R.id.exp_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.mettingname.setText(userjingli.getMeetingname());
        // With category "C" and type "T", the text is "C/T"; with only one of them, it is that one
        // alone. With neither, no text is set, so a recycled row keeps the previous entry's text.
        if((userjingli.getCategory() != null)&&(userjingli.getType() != null)){
            viewHolder.mettingwork.setText(userjingli.getCategory() + "/" + userjingli.getType());
        }else if(userjingli.getCategory() != null){
            viewHolder.mettingwork.setText(userjingli.getCategory());
        }else if(userjingli.getType() != null){
            viewHolder.mettingwork.setText(userjingli.getType());
        }
        // Rebinding sets a new listener each time, so a recycled view edits its current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle edit_bundle = new Bundle();
                //传递需要编辑的经历ID
                edit_bundle.putString("id", String.valueOf(userjingli.getId()));
                edit_bundle.putString("category", userjingli.getCategory());
                edit_bundle.putString("type",userjingli.getType());
                edit_bundle.putString("time",userjingli.getJianlitime());
                edit_bundle.putString("meetingname",userjingli.getMeetingname());
                // The -1 and the Bundle are handed as they are to Util.startActivity.
                Util.startActivity(mcontext,EN_EditWorkExpActivity.class,-1,edit_bundle);
            }
        });

        return convertView;
    }

    /**
     * Caches the two text views of one row, found once per inflation.
     */
    public class ViewHolder{
        TextView mettingname,mettingwork;

    }





}
