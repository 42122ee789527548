/*
 * Binds a list of schedule results to the reminder rows, one name and one time range each, reusing
 * rows through a ViewHolder tag.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.schedule.entity.CalendarFragmentRoot;

import java.util.ArrayList;

/**
 * 日程提醒弹窗的列表：最近的日程，名称与起止时间
 */
public class RemindAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null until data arrives; getCount then reports zero rows.
     */
    private ArrayList<CalendarFragmentRoot.Result> mListData;

    public RemindAdapter(Context context, ArrayList<CalendarFragmentRoot.Result> listData) {
        mContext = context;
        mListData = listData;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setmListData(ArrayList<CalendarFragmentRoot.Result> mListData) {
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        // 弹窗先以空列表建立，数据到达后再填充
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their text views looked up once, then kept in the tag for
        // recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sched_remind_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_remind_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_remind_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CalendarFragmentRoot.Result data = mListData.get(position);
        // When isuserlife is "1" the info text is shown; any other value, or null, shows the
        // meeting name.
        holder.tv_name.setText("1".equals(data.getIsuserlife()) ? data.getInfo() : data.getMeetingname());
        // Times are shown as given, e.g. start 09:00 and end 10:00 read "09:00 ~ 10:00".
        holder.tv_time.setText(data.getMeetingstarttime() + " ~ " + data.getMeetingendtime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
    }
}
