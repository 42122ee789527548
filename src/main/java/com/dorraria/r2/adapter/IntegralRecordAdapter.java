/*
 * Shows records of points earned, binding each row's name, its points prefixed by "+ " and a time
 * formatted by DateUtil into the same row layout the exchange-record list uses.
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
import com.dorraria.r2.bean.IntegralRecordListInfo;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.view.DataLoadingDialog;

import java.util.LinkedList;

public class IntegralRecordAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setListData; the list view redraws only after notifyDataSetChanged.
     */
    private LinkedList<IntegralRecordListInfo.DataBean.ResultBean.DatasBean> mDataList = new LinkedList<>();
    private LinkedList<IntegralExchangeRecordInfo.DataBean.ResultBean> nDataList = new LinkedList<>();
    private Context mContext;
    private DataLoadingDialog dialog;

    public IntegralRecordAdapter(Context context, LinkedList<IntegralRecordListInfo.DataBean.ResultBean.DatasBean> mlist){
        mContext = context;
        mDataList = mlist;
        dialog = new DataLoadingDialog(mContext);
    }
    /**
     * Swaps the backing list reference without notifying, so the caller must call
     * notifyDataSetChanged for rows to change.
     */
    public void setListData(LinkedList<IntegralRecordListInfo.DataBean.ResultBean.DatasBean> DataList){

        mDataList = DataList;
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
        // The row is inflated and tagged once, and recycled rows reuse the tagged holder, so each
        // field is set again below for every position.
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

        // Example: points 20 shows "+ 20"; the sign is the only difference from the
        // exchange-record rows, which bind the same fields.
        holder.scoreText.setText("+ "+mDataList.get(position).getPoints());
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
