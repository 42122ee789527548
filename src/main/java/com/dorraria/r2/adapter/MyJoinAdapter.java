/*
 * Binds a list of MyJoinListRoot.Datas records to rows inflated from the_schedule_of_item. getView
 * reads the record at a position and reuses a recycled row through the ViewHolder kept in its tag.
 * It sets a state label and a colour strip from getState, then fills the name and time text
 * according to whether getIsuserlife is null, "0" or another value. getItemViewType sorts records
 * into four groups from getIstransn, getState and getIsuserlife, so the list hands a recycled row
 * back only to a record in the same group. setmListData swaps the list without calling
 * notifyDataSetChanged, so the caller must trigger the refresh.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.MyJoinListRoot;
import com.dorraria.r2.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class MyJoinAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MyJoinListRoot.Datas> mListData;
    /**
     * Holds the record of the most recent getView call and is overwritten on every call.
     */
    MyJoinListRoot.Datas mdata;
    public interface OnScrollClick {
        void OncallBack();
    }

    /**
     * Replaces only the list reference; the displayed rows change after the caller notifies the
     * adapter.
     */
    public void setmListData(ArrayList<MyJoinListRoot.Datas> mListData) {
        this.mListData = mListData;
    }

    public MyJoinAdapter(Context mContext, ArrayList<MyJoinListRoot.Datas> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;

    }
    @Override
    public int getCount() {
        // The list must be non-null here, or the size call throws NullPointerException.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Checks are tried in order, and the first match wins. For example, istransn "1" with state
     * "2" gives 1. State "3" gives 3 even when istransn is "0". Istransn "0" with isuserlife "1"
     * and state "1" skips the third test and gives 2. Records matching none fall through to 3.
     * getIstransn and getState must be non-null, because equals is called on them.
     */
    @Override
    public int getItemViewType(int position) {
        if (mListData != null) {
            if ((mListData.get(position).getIstransn().equals("1") && mListData.get(position).getState().equals("2")) || (mListData.get(position).getIstransn().equals("1") && mListData.get(position).getState().equals("1"))) {
                return 1;
            } else if (mListData.get(position).getState().equals("3")) {
                return 3;
            } else if ((mListData.get(position).getIstransn().equals("0") && mListData.get(position).getIsuserlife() == null) || ("0".equals(mListData.get(position).getIsuserlife()) && mListData.get(position).getState().equals("1"))) {
                return 0;
            } else if (mListData.get(position).getIsuserlife() != null && mListData.get(position).getIsuserlife().equals("1")) {
                return 2;
            }
        }
        return 3;
    }

    /**
     * Every value returned by getItemViewType (0 to 3) must stay below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mdata = mListData.get(position);
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; the findViewById lookups are
        // cached in the ViewHolder so reuse skips them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.the_schedule_of_item, null);
            holder = new ViewHolder();
            holder.tv_schedule_name = (TextView) convertView.findViewById(R.id.tv_schedule_name);
            holder.tv_schedule_time = (TextView) convertView.findViewById(R.id.tv_schedule_time);
            holder.tv_schedule_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.v_color = convertView.findViewById(R.id.v_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // State "1" shows the pending label, "2" shows the closed label, and any other value shows
        // the confirmed label. The text and the strip get the same colour.
        if (mdata.getState().equals("1")) {
            holder.tv_schedule_state.setText("待定");
            holder.tv_schedule_state.setTextColor(mContext.getResources().getColor(R.color.determined));
            holder.v_color.setBackgroundColor(mContext.getResources().getColor(R.color.determined));
        } else if (mdata.getState().equals("2")) {
            holder.tv_schedule_state.setText("已关闭");
            holder.tv_schedule_state.setTextColor(mContext.getResources().getColor(R.color.close));
            holder.v_color.setBackgroundColor(mContext.getResources().getColor(R.color.close));
        } else {
            holder.tv_schedule_state.setText("已确认");
            holder.tv_schedule_state.setTextColor(mContext.getResources().getColor(R.color.yes));
            holder.v_color.setBackgroundColor(mContext.getResources().getColor(R.color.yes));
        }
        // Supplies the current year for comparison with getRichengyear.
        Calendar calendar = Calendar.getInstance();
        if (mdata != null) {
            // Null or "0" isuserlife shows the meeting name with a category/type second line. Any
            // other value shows getInfo, hides the state label and overrides the strip colour set
            // above with the life colour.
            if (mdata.getIsuserlife() != null) {
                if (mdata.getIsuserlife().equals("0")) {
                    holder.tv_schedule_state.setVisibility(View.VISIBLE);
                    holder.tv_schedule_name.setText(mdata.getMeetingname());
                    // When the record's year equals the current year, start and end are
                    // reformatted to MM-dd HH:mm through DateUtil. Otherwise the stored strings
                    // are shown as they are.
                    if (mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))) {
                        holder.tv_schedule_time.setText(DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" +
                                DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm") + "\n" +
                                mdata.getCategory() + "/" + mdata.getType());
                    } else {
                        holder.tv_schedule_time.setText(mdata.getMeetingstarttime() + "~" + mdata.getMeetingendtime() + "\n" +
                                mdata.getCategory() + "/" + mdata.getType());
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so the row layout does
                    // not shift.
                    holder.tv_schedule_state.setVisibility(View.INVISIBLE);
                    holder.v_color.setBackgroundColor(mContext.getResources().getColor(R.color.life));
                    holder.tv_schedule_name.setText(mdata.getInfo());
                    if (mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))) {
                        holder.tv_schedule_time.setText(DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" +
                                DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm"));
                    } else {
                        holder.tv_schedule_time.setText(mdata.getMeetingstarttime() + "~" + mdata.getMeetingendtime());
                    }
                }
            } else {
                holder.tv_schedule_state.setVisibility(View.VISIBLE);
                holder.tv_schedule_name.setText(mdata.getMeetingname());
                if (mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))) {
                    holder.tv_schedule_time.setText(DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" +
                            DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm") + "\n" +
                            mdata.getCategory() + "/" + mdata.getType());
                } else {
                    holder.tv_schedule_time.setText(mdata.getMeetingstarttime() + "~" + mdata.getMeetingendtime() + "\n" +
                            mdata.getCategory() + "/" + mdata.getType());
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views; it is stored as the row's tag and read back on reuse.
     */
    public class ViewHolder {
        TextView tv_schedule_time;
        TextView tv_schedule_name;
        TextView tv_schedule_state;
        View v_color;
    }

    /**
     * Returns true for every position.
     */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }

    OnScrollClick onScrollClick;

    /**
     * Stores the listener in onScrollClick.
     */
    public void setCallback(OnScrollClick onscrollClick) {
        this.onScrollClick = onscrollClick;
    }
}
