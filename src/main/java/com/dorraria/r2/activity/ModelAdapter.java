/*
 * Adapts a list of Richenglist entries to one read-only row each, showing the content text with
 * the check icon hidden. Rows reuse inflated views through a holder kept in the view's tag.
 * setData replaces the list and context but does not notify observers itself.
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
import com.dorraria.r2.schedule.entity.ScheduleModelRoot;

import java.util.List;

class ModelAdapter extends BaseAdapter {
    List<ScheduleModelRoot.Richenglist> richenglist;
    Context mContext;

    public ModelAdapter(List<ScheduleModelRoot.Richenglist> richenglist, Context mContext) {
        super();
        this.richenglist = richenglist;
        this.mContext = mContext;

    }

    /**
     * Does not call notifyDataSetChanged, so the rows refresh only when the caller triggers that.
     */
    public void setData(List<ScheduleModelRoot.Richenglist> richenglist, Context mContext) {
        this.richenglist = richenglist;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // richenglist has to be non-null; the row count is its current size.
        return richenglist.size();
    }

    @Override
    public Object getItem(int position) {
        return richenglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // Inflates only when no recycled view is offered; the holder stored as the tag avoids
        // repeated findViewById calls.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_model_item, null);
            hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            hoder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Hidden on every bind, new or recycled, so this adapter never shows the check icon.
        hoder.iv_check.setVisibility(View.GONE);
        hoder.tv_name.setText(richenglist.get(position).getContent());
        return convertView;
    }

    class ViewHoder {
        TextView tv_name;
        ImageView iv_check;
    }
}
