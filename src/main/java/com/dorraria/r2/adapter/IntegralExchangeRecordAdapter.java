/*
 * Shows point-exchange records, each row with its name, its points prefixed by "- " as spent, and
 * a time formatted by DateUtil.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.IntegralExchangeRecordInfo;
import com.dorraria.r2.utils.DateUtil;

import java.util.LinkedList;

public class IntegralExchangeRecordAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor is kept by reference and there is no setter, so updates
     * go through that same list followed by notifyDataSetChanged.
     */
    private LinkedList<IntegralExchangeRecordInfo.DataBean.ResultBean.DatasBean> mDataList = new LinkedList<>();
    private Context mContext;

    public IntegralExchangeRecordAdapter(Context context, LinkedList<IntegralExchangeRecordInfo.DataBean.ResultBean.DatasBean> mlist){
        mContext = context;
        mDataList = mlist;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled through the holder stored in the tag; inflation happens only when no
        // view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_interecord_layout, null);
            holder = new Holder();
            holder.recordFlagImg = (ImageView) convertView.findViewById(R.id.item_record_image);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.item_subtitle_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_time_text);
            holder.scoreText = (TextView) convertView.findViewById(R.id.item_score_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each bound field is set again for every position so recycled rows show the current
        // record. Example: points 50 shows "- 50".
        holder.scoreText.setText("- "+mDataList.get(position).getPoints());
        holder.subTitleText.setText(mDataList.get(position).getName());
        holder.timeText.setText(DateUtil.transformToDataTime(mDataList.get(position).getTime()));


    return convertView;
}

    class Holder {
        private ImageView recordFlagImg;
        private TextView subTitleText;
        private TextView timeText;
        private TextView scoreText;
    }

}
