/*
 * Binds MyJoinListRoot.Datas records to item_myjoin rows, showing meeting name, source, time
 * range, type, category tags, a state label and, for some confirmed records, an evaluate button.
 * getView recycles rows through a ViewHolder tag and colours the state label from getState. It
 * shows the evaluate area only when state is neither "1" nor "2" and getIstransn is "2", and
 * rebuilds the FlowTagLayout from the category split on "/". setmListData replaces the list
 * without refreshing, so the caller must notify the adapter.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhl.library.FlowTagLayout;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.CheckEvaluateActivity;
import com.dorraria.r2.activity.EvaluateActivity;
import com.dorraria.r2.bean.MyJoinListRoot;
import com.dorraria.r2.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MyJoinNewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A new TagAdapter_show is created for each bound row that has a category, so this field
     * refers to the last one built.
     */
    private TagAdapter_show<String> tagAdapter;
    private ArrayList<MyJoinListRoot.Datas> mListData;
    MyJoinListRoot.Datas mdata;
    /**
     * Created once when the adapter is built; only its year field is read, to compare with
     * getRichengyear.
     */
    Calendar calendar = Calendar.getInstance();

    public MyJoinNewAdapter(Context mContext, ArrayList<MyJoinListRoot.Datas> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    public void setmListData(ArrayList<MyJoinListRoot.Datas> mListData) {
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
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

    int pos;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Shared field holding the record currently being bound, replaced on every getView call.
        mdata = mListData.get(position);
        pos = position - 1;
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myjoin, null);
            holder = new ViewHolder();
            holder.tv_myjoin_name = (TextView) convertView.findViewById(R.id.item_myjoin_title_name);
            holder.tv_myjoin_time = (TextView) convertView.findViewById(R.id.item_myjoin_time);
            holder.tv_myjoin_state = (TextView) convertView.findViewById(R.id.item_myjoin_state);
            holder.tv_myjoin_custom = (TextView) convertView.findViewById(R.id.item_myjoin_customer_name);
            holder.tv_myjoin_type = (TextView) convertView.findViewById(R.id.item_myjoin_type);

            holder.mFlowTagLayout = (FlowTagLayout) convertView.findViewById(R.id.tag_flow_layout);
            holder.evaluateLayout = (LinearLayout) convertView.findViewById(R.id.item_myjoin_evaluate_layout);
            holder.evaluateText = (TextView) convertView.findViewById(R.id.item_myjoin_evaluate_text);
            // The tag layout is set up not to take focus, clicks or selection itself.
            holder.mFlowTagLayout.setFocusable(false);
            holder.mFlowTagLayout.setClickable(false);
            holder.mFlowTagLayout.dispatchSetSelected(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // State "1" means pending and "2" means closed; both hide the evaluate area. Any other
        // state is shown as confirmed.
        if (mdata.getState().equals("1")) {
            holder.tv_myjoin_state.setText("待定");
            holder.tv_myjoin_state.setTextColor(mContext.getResources().getColor(R.color.determined));
            holder.evaluateLayout.setVisibility(View.GONE);
        } else if (mdata.getState().equals("2")) {
            holder.tv_myjoin_state.setText("已关闭");
            holder.tv_myjoin_state.setTextColor(mContext.getResources().getColor(R.color.close));
            holder.evaluateLayout.setVisibility(View.GONE);
        } else {
            holder.tv_myjoin_state.setText("已确认");
            holder.tv_myjoin_state.setTextColor(mContext.getResources().getColor(R.color.yes));
            // The evaluate area appears only when istransn is "2". Evalutestate "1" gives the grey
            // view-evaluation label, and "0" gives the red evaluate label.
            if ("2".equals(mdata.getIstransn())) {
                holder.evaluateLayout.setVisibility(View.VISIBLE);
                if ("1".equals(mdata.getEvalutestate())) {
                    holder.evaluateText.setText("查看评价");
                    holder.evaluateText.setTextColor(mContext.getResources().getColor(R.color.common_666666));
                    holder.evaluateText.setBackgroundResource(R.drawable.common_round_edging_shape);
                } else if ("0".equals(mdata.getEvalutestate())) {
                    holder.evaluateText.setText("评价");
                    holder.evaluateText.setTextColor(mContext.getResources().getColor(R.color.common_FF3B30));
                    holder.evaluateText.setBackgroundResource(R.drawable.common_round_edgingff_shape);
                }
            } else {
                holder.evaluateLayout.setVisibility(View.GONE);
            }
            // The listener reads mListData by the captured position when clicked, not when bound,
            // so a list swapped in later supplies that index's record. Evalutestate "0" opens
            // EvaluateActivity with the work id, customer user id and record id. Any other value
            // opens CheckEvaluateActivity with the work id only.
            holder.evaluateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(mListData.get(position).getEvalutestate())) {
                        EvaluateActivity.open(mContext, String.valueOf(mListData.get(position).getTransnworkid()), mListData.get(position).getCustomeruserid(), String.valueOf(mListData.get(position).getId()));
                    } else {
                        CheckEvaluateActivity.open(mContext, String.valueOf(mListData.get(position).getTransnworkid()));
                    }
                }
            });
        }
        holder.tv_myjoin_name.setText(mdata.getMeetingname());
        holder.tv_myjoin_custom.setText(mdata.getMeetingfrom());
        // The time is shortened to MM-dd HH:mm only when the record's year equals the current
        // year. Otherwise the raw start and end strings are joined with "~".
        if (mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))) {
            holder.tv_myjoin_time.setText(DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" +
                    DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm"));
        } else {
            holder.tv_myjoin_time.setText(mdata.getMeetingstarttime() + "~" + mdata.getMeetingendtime());
        }

        // Type is prefixed with "/" so it reads as a continuation after the tags.
        holder.tv_myjoin_type.setText("/" + mdata.getType());
        // For example, category "A/B" becomes the two tags "A" and "B". A fresh adapter in
        // multi-check mode is attached, and each present tag view is then marked selected,
        // disabled and stripped of click handling, so the tags display as fixed highlighted
        // labels.
        if (mdata.getCategory() != null) {
            String[] s = mdata.getCategory().split("/");
            tagAdapter = new TagAdapter_show<>(mContext);
            holder.mFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
            holder.mFlowTagLayout.setAdapter(tagAdapter);
            tagAdapter.onlyAddAll(Arrays.asList(s));
            for (int i = 0; i < holder.mFlowTagLayout.getChildCount(); i++) {
                holder.mFlowTagLayout.getChildAt(i).findViewById(R.id.tv_tag).setSelected(true);
                holder.mFlowTagLayout.getChildAt(i).findViewById(R.id.tv_tag).setClickable(false);
                holder.mFlowTagLayout.getChildAt(i).findViewById(R.id.tv_tag).setFocusable(false);
                holder.mFlowTagLayout.getChildAt(i).findViewById(R.id.tv_tag).setEnabled(false);
                holder.mFlowTagLayout.getChildAt(i).findViewById(R.id.tv_tag).setOnClickListener(null);
            }
        } else {
            // A null category clears the tags, so a recycled row does not keep the previous
            // record's tags.
            holder.mFlowTagLayout.removeAllViews();
        }
        return convertView;
    }

    /**
     * Caches the row's child views, including the tag layout and evaluate controls, in the row's
     * tag.
     */
    public class ViewHolder {
        FlowTagLayout mFlowTagLayout;
        TextView tv_myjoin_state;
        TextView tv_myjoin_custom;
        TextView tv_myjoin_name;
        TextView tv_myjoin_time;
        TextView tv_myjoin_type;

        LinearLayout evaluateLayout;
        TextView evaluateText;
    }

}
