/*
 * Binds a flat list of nested experience entries to rows that each have a name line and a type
 * line, and reuses rows through a ViewHolder. The first inflation of a row records each TextView's
 * layout text. Every later bind falls back to that recorded text for a null entry or a null field,
 * so each path sets both views.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.ResumeInfo.Data.Result.Userexperience.Userjingli;

import java.util.List;

public class WorkExpmAdapter extends BaseAdapter {

    private Context context;

    private List<Userjingli> userjingliList;

    public WorkExpmAdapter(List<Userjingli> userjingliList, Context context) {
        this.userjingliList = userjingliList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userjingliList.size();
    }

    @Override
    public Userjingli getItem(int position) {
        return userjingliList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        if(convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.work_experience_items, parent, false);
            holder = new ViewHolder();

            // The tag holds the holder object itself, so fields filled after this line are still
            // seen by later getTag calls.
            view.setTag(holder);

            holder.mMeetingText = (TextView) view.findViewById(R.id.exp_meeting);
            holder.mTypeText = (TextView) view.findViewById(R.id.exp_type);
            // Read from the freshly inflated layout before any binding, so the defaults are the
            // XML text and not a previous entry's values.
            holder.mMeetingDefault = holder.mMeetingText.getText();
            holder.mTypeDefault = holder.mTypeText.getText();
        }else{
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

            // Text is bound on every call, so a recycled row is refreshed. A null entry or field
            // shows the layout text.
            Userjingli userjingli = userjingliList.get(position);
            if(userjingli!=null){
                String meetingname = userjingli.getMeetingname();
                String category = userjingli.getCategory();
                String type = userjingli.getType();

                if(meetingname!=null){
                    holder.mMeetingText.setText(meetingname);
                }else{
                    holder.mMeetingText.setText(holder.mMeetingDefault);
                }
                // With both parts present, "A" and "B" give "A/B"; otherwise whichever part exists
                // is shown, and the check below restores the default when neither does.
                if(category!=null && type!=null){
                    String type1 = category + "/" + type;
                    holder.mTypeText.setText(type1);
                }else{
                    if(category != null){
                        holder.mTypeText.setText(category);
                    }
                    if(type != null){
                        holder.mTypeText.setText(type);
                    }
                    if(category == null && type == null){
                        holder.mTypeText.setText(holder.mTypeDefault);
                    }
                }


            }else{
                holder.mMeetingText.setText(holder.mMeetingDefault);
                holder.mTypeText.setText(holder.mTypeDefault);
            }

        return view;
    }

    /**
     * Static, so holders keep no adapter reference; the two CharSequence fields are the per-row
     * defaults used for nulls.
     */
    static class ViewHolder{
        private TextView mMeetingText;
        private TextView mTypeText;
        private CharSequence mMeetingDefault;
        private CharSequence mTypeDefault;
    }
}
