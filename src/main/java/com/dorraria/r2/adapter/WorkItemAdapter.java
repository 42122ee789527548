/*
 * Shows one experience's nested entries in a nested list, created by WorkExpAdapter1 for each
 * outer row it binds. Each row shows the name, the category, and a line built from type and
 * address, with its views cached in a ViewHolder.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.ResumeInfo.Data.Result.Userexperience.Userjingli;

import java.util.List;

public class WorkItemAdapter extends BaseAdapter {

    List<Userjingli> userjingliList;

    Context mcontext;

    @Override
    public int getCount() {
        return userjingliList.size();
    }

    public WorkItemAdapter(List<Userjingli> userjingliList, Context mcontext) {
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


        ViewHolder viewHolder;
        // The entry is dereferenced without a null check, so the list must not hold null elements.
        Userjingli item1 = userjingliList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.work_experience_items, null);

            viewHolder = new ViewHolder();

            viewHolder.mettingname = (TextView) convertView.findViewById(R.id.exp_meeting);

            viewHolder.mettingwork = (TextView) convertView.findViewById(R.id.exp_type);

            viewHolder.mettingConType = (TextView) convertView.findViewById(R.id.exp_con_type);


            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // TextView shows null text as empty, so a null name leaves the view blank.
        viewHolder.mettingname.setText(item1.getMeetingname());
        // A null category clears the view, so a recycled row shows no earlier text.
        if (item1.getCategory() != null) {
            viewHolder.mettingwork.setText(item1.getCategory());
        } else {
            viewHolder.mettingwork.setText("");
        }

        // Only an exactly empty address shows the type alone; otherwise type and address are
        // joined with " | ", so "A" and "B" give "A | B".
        if("".equals(item1.getAddress())){
            viewHolder.mettingConType.setText(item1.getType());
        }else{
            viewHolder.mettingConType.setText(item1.getType() +" | "+ item1.getAddress());
        }





        return convertView;
    }

    /**
     * Caches the three TextViews found once per inflated nested row.
     */
    public class ViewHolder {
        TextView mettingname, mettingwork, mettingConType;

    }
}
