/*
 * Binds a LinkedList of PartnerListInfo to a pull-to-refresh list, with each row drawn by a
 * PartnerData view. getView hands every row this adapter, the same list object and the list view,
 * so a row can remove its own item and refresh the list after a delete. The add, addAll and
 * removeAll methods change that shared list in place, and updateAll swaps in a new list. Each of
 * them calls notifyDataSetChanged afterwards.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.r2.bean.PartnerListInfo;
import com.dorraria.r2.fragment.BestPartnerFragment;

import java.util.LinkedList;

public class PartnerAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The same object is passed to every row, so a removal made by a row changes what getCount and
     * getItem see here.
     */
    private LinkedList<PartnerListInfo> mDataList;
    private BestPartnerFragment mBestFragment;
    private PartnerAdapter mPartnerAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    
    public PartnerAdapter(Context context, LinkedList<PartnerListInfo> data, PullToRefreshListView pullLv) {
        mContext = context;
        mDataList = data;
        mPullToRefreshListView = pullLv;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView passed back was built here as a PartnerData, which is why the cast
        // holds. A reused row is rebound with reInitData instead of being inflated again.
        if(convertView == null) {
            convertView = new PartnerData(mContext, (PartnerListInfo)getItem(position), this, mDataList, mPullToRefreshListView);
        } else {
            ((PartnerData)convertView)
                .reInitData((PartnerListInfo)getItem(position), this, mDataList, mPullToRefreshListView);
        }
        return convertView;
    }

    public void add(PartnerListInfo data) {
        mDataList.add(data);
        notifyDataSetChanged();
    }
    
    public void addAll(LinkedList<PartnerListInfo> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }
    
    public void updateAll(LinkedList<PartnerListInfo> data) {
        // The caller's list is stored by reference, not copied. Later add, addAll and removeAll
        // calls change that list, and rows bound after this call get it too.
        mDataList = data;
        notifyDataSetChanged();
    }
    
    public void removeAll() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
