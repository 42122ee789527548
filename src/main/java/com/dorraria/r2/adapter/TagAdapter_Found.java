/*
 * A read-only list adapter that shows each item of a list it owns as one text tag. Callers append
 * items through onlyAddAll, which also tells the view to redraw. getView inflates a new tag view
 * for each position and fills it with the item's text.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现里工作通知的行业标签（只显示）
 */
public class TagAdapter_Found<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDataList = new ArrayList<T>();

    public TagAdapter_Found(Context context) {
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_found, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        // String.valueOf uses the item's toString, so any T can be shown; a null element is shown
        // as the text "null".
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * Appends instead of replacing, so passing the same list twice shows each tag twice. A null
     * list makes addAll throw NullPointerException before the notify runs.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
