/*
 * Adapts a list of schedule template entries for a list view, showing each entry's content in a
 * row. A tap on a row removes that entry from the backing list and refreshes the view. When
 * istransn is "1" and state is "1" or "3", rows hide their check icon and are disabled.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.schedule.entity.ScheduleDetailsRoot;

import java.util.List;

class EdirModelAdapter extends BaseAdapter {

    List<ScheduleDetailsRoot.Richengtemplatelist> richenglist;
    Context mContext;
    /**
     * Both flags are compared as strings in getView; only the constructor sets them.
     */
    String state ="";
    String istransn ="0";

    public EdirModelAdapter(List<ScheduleDetailsRoot.Richengtemplatelist> richenglist, Context mContext,String state,String istransn) {
        this.richenglist = richenglist;
        this.mContext = mContext;
        this.state = state;
        this.istransn = istransn;
    }

    /**
     * Swaps in a new list without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<ScheduleDetailsRoot.Richengtemplatelist> richenglist) {
        this.richenglist = richenglist;

    }

    @Override
    public int getCount() {
        return richenglist.size();
    }

    @Override
    public Object getItem(int position) {
        return richenglist.get(position);

    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Returns the live list, so it reflects any entries removed by row taps.
     */
    public List<ScheduleDetailsRoot.Richengtemplatelist> getList() {
        return richenglist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // Recycles row views through ViewHoder, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_model_edit_item, null);
            hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            hoder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        // The position is captured so the click listener removes the entry this row was bound to;
        // after a removal, notifyDataSetChanged rebinds the rows with fresh positions.
        final int index = position;
        // A null entry still gets a row, with its text cleared.
        if (richenglist.get(position)!=null){
            hoder.tv_name.setText(richenglist.get(position).getContent());
        }else {
            hoder.tv_name.setText(null);
        }
        if (istransn.equals("1")){
            if (state.equals("1")||state.equals("3")){
                // 隐藏删除按钮,条目不可点击
                hoder.iv_check.setVisibility(View.GONE);
                convertView.setEnabled(false);
            }
        }
        // The listener is set on every bind, so a recycled row always removes its current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                richenglist.remove(index);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHoder {
        TextView tv_name;
        ImageView iv_check;
    }
}
