/*
 * Shows wallet transaction records from a list of ResultData in a ListView. getView reuses rows
 * through a ViewHolder kept in the view tag. Each row gets a date, an amount and a text line built
 * from the record's source, year and meeting name.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.entity.myWallet.ResultData;

import java.util.List;

/**
 * @function：交易记录
 */
public class PayAdapter extends BaseAdapter{
    public static final String TAG = PayAdapter.class.getSimpleName();
    private List<ResultData> list;
    private Context context;

    public PayAdapter(List<ResultData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ResultData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        android.view.View view = convertView;
        ViewHolder viewHolder;
        if(view == null) {
            // Passing parent with false gives the row the parent's layout params without attaching
            // it; the adapter view adds it itself.
            view = android.view.LayoutInflater.from(context).inflate(R.layout.wallet_layout_item, parent , false);
            viewHolder = new ViewHolder();
            // The holder is stored in the tag so a reused row skips the findViewById lookups.
            view.setTag(viewHolder);
            viewHolder.mDateView = (TextView)view.findViewById(R.id.date);
            viewHolder.mPriceView = (TextView)view.findViewById(R.id.price);
            viewHolder.mMeetingView = (TextView)view.findViewById(R.id.meeting);
            viewHolder.mHaveorNot  = (Button)view.findViewById(R.id.money_check);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        ResultData resultData = list.get(position);
        String meetingfrom = resultData.getMeetingfrom();
        String money = resultData.getMoney();
        String month = resultData.getRichengmonth();
        String day = resultData.getRichengday();
        String meetingname = resultData.getMeetingname();
        String year = resultData.getRichengyear();
        resultData.getFlag();
        // The pieces are joined as the source, a dash, then year and meeting name with no
        // separator. For example source "X", year "Y" and name "M" give the fixed prefix followed
        // by "X-YM".
        String meeting_comment = "来自"+meetingfrom+"-"+year+meetingname;
        // Month and day are joined with no separator, so "ab" and "cd" give "abcd".
        String meeting_date = month + day;
        viewHolder.mDateView.setText(meeting_date);
        viewHolder.mPriceView.setText(money);
        viewHolder.mMeetingView.setText(meeting_comment);
        // Every row gets the same icon; the button does not depend on the record's data.
        viewHolder.mHaveorNot.setBackgroundResource(R.mipmap.icon_confirmed);
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter. Its private fields can still be read by
     * PayAdapter because it is nested inside it.
     */
    public static class ViewHolder {
        private TextView mDateView;
        private TextView mPriceView;
        private TextView mMeetingView;
        private Button mHaveorNot;
    }
}
