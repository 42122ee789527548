/*
 * Holds a private list of tags of any type and shows each as text in a tag_item row; onlyAddAll
 * replaces the whole list and notifies the view.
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
 * 可选标签的适配器（FlowTagLayout / FlowTagsLayout 的子项），getItem 返回标签本身
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<T>();
    /** The layout of one tag: a TextView with id tv_tag. */
    protected int tagLayout = R.layout.tag_item;

    public TagAdapter(Context context) {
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
            // Inflated against the parent without attaching it, so the row keeps its layout
            // params; recycled rows are reused as they are.
            convertView = LayoutInflater.from(mContext).inflate(tagLayout, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        // String.valueOf renders any item type; a null item shows as "null".
        textView.setText(String.valueOf(mDataList.get(position)));
        return convertView;
    }

    /**
     * 替换全部标签并刷新
     */
    public void onlyAddAll(List<T> datas) {
        // Clears before adding, so a null argument throws from addAll after the old tags are
        // already gone.
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
