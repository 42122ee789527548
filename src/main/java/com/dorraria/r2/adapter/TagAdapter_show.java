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
 * 只读展示的标签适配器（FlowTagLayout 的子项，子项 id 为 tv_tag）
 */
public class TagAdapter_show<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<T>();

    public TagAdapter_show(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_show, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        textView.setText(String.valueOf(mDataList.get(position)));
        return convertView;
    }

    /**
     * 替换全部标签并刷新
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
