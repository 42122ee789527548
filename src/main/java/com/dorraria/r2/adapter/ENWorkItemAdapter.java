/*
 * Draws one row per work entry in en_work_experience_items: the meeting name, the category, and
 * the type, followed by the address when one is given. Clicking a row opens EN_EditWorkExpActivity
 * with the entry's id, address, category, type, time and meeting name in a Bundle.
 * ENWorkExpAdapter1 builds one of these for each group's nested list.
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
import com.dorraria.r2.entity.ENResumeInfo;
import com.dorraria.r2.utils.Util;

import java.util.List;

public class ENWorkItemAdapter extends BaseAdapter {
    /**
     * Read directly on every call; it must be non-null, and getView dereferences each entry, so it
     * must hold no null entries.
     */
    List<ENResumeInfo.Data.Result.Userexperience.Userjingli> userjingliList;

    Context mcontext;


    @Override
    public int getCount() {
        return userjingliList.size();
    }

    public ENWorkItemAdapter(List<ENResumeInfo.Data.Result.Userexperience.Userjingli> userjingliList, Context mcontext) {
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
        ENResumeInfo.Data.Result.Userexperience.Userjingli userjingli = userjingliList.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            // Inflated with no parent; the holder caches three text views, including exp_con_type.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.en_work_experience_items, null);
            viewHolder = new ViewHolder();
            viewHolder.mettingname = (TextView)convertView.findViewById(R.id.exp_meeting);
            viewHolder.mettingwork = (TextView)convertView.findViewById(R.id.exp_type);
            viewHolder.mettingworktype = (TextView)convertView.findViewById(R.id.exp_con_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.mettingname.setText(userjingli.getMeetingname());
        // A null category clears the text from the row this view last showed.
        if(userjingli.getCategory() != null){
            viewHolder.mettingwork.setText(userjingli.getCategory());
        }else{
            viewHolder.mettingwork.setText("");
        }
        // Only an exactly empty address drops the suffix: type "A" with address "B" gives "A | B",
        // and an empty address gives just "A".
        if("".equals(userjingli.getAddress())){
            viewHolder.mettingworktype.setText(userjingli.getType());
        }else{
            viewHolder.mettingworktype.setText(userjingli.getType() + " | " + userjingli.getAddress());
        }

        // The listener is replaced on every bind, so a recycled view opens the entry it now shows,
        // not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle edit_bundle = new Bundle();
                //传递需要编辑的经历ID
                edit_bundle.putString("id", String.valueOf(userjingli.getId()));
                edit_bundle.putString("address", userjingli.getAddress());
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
     * Caches the three text views of one row, found once per inflation.
     */
    public class ViewHolder{
        TextView mettingname,mettingwork, mettingworktype;

    }





}
