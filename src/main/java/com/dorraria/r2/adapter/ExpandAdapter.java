/*
 * Builds an expandable list where each group is a Job and its children are that job's Express
 * entries. On construction it reads a stored system-value string through SystemDBManager, parses
 * it with HttpJsonParser and copies its categories into an Industry array. Each group row looks up
 * its job's industry in that array to get a label, two icon URLs and a checked or unchecked style.
 * Group and child checkboxes write their state straight back into the Job and Express objects, so
 * the caller's list also holds the selection state.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Job;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.entity.Industry;

import java.util.ArrayList;
import java.util.List;

public class ExpandAdapter extends BaseExpandableListAdapter  {
    public static final String TAG = ExpandAdapter.class.getSimpleName();
    /**
     * Parsed system values; stays null if reading or parsing threw, and then objects is never
     * built.
     */
    private SystemValueRoot systemValueRoot;
    private List<Job> jobs = new ArrayList<Job>();
    /**
     * Industry lookup table with one entry per category, in the parsed order; null until
     * addIndustryObjects runs.
     */
    Industry[] objects;
    private Context mContext;
    /**
     * "CH" makes group rows match an industry against its value and child rows use the Chinese
     * address label; any other string matches against parme3 and uses the English label.
     */
    private String type;

    public ExpandAdapter(Context mContext, List<Job> jobs, String type) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so check states written here are visible to the
        // caller, and changes to the list's size show after notifyDataSetChanged.
        this.jobs = jobs;
        this.type = type;
        SystemDBManager db = new SystemDBManager(mContext);
        try {
            // Any exception from reading or parsing is caught and printed, which leaves
            // systemValueRoot null.
            systemValueRoot = HttpJsonParser.getResponse(db.getSystemValue(), SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (systemValueRoot != null) {
            addIndustryObjects();
        }

    }

    /**
     * Copies each category's parme, parme2, parme3 and value into a fresh Industry, replacing
     * objects. It requires systemValueRoot to be non-null, which is why the constructor calls it
     * only after a parse has succeeded. With three categories, objects gets length 3 and entry i
     * mirrors category i.
     */
    public void addIndustryObjects() {
        List<SystemValueRoot.Category> agentTestUserRows = systemValueRoot.getData().getResult().getCategory();
        Log.d("+++++++++++++++++++++", "size" + agentTestUserRows.size());
        objects = new Industry[agentTestUserRows.size()];
        for (int i = 0; i < agentTestUserRows.size(); i++) {
            Log.d("+++++++++++++++++++++", agentTestUserRows.get(i).toString());
            Industry industry = new Industry();
            industry.setParme(agentTestUserRows.get(i).getParme());
            industry.setParme2(agentTestUserRows.get(i).getParme2());
            industry.setParme3(agentTestUserRows.get(i).getParme3());
            industry.setValue(agentTestUserRows.get(i).getValue());
            objects[i] = industry;
        }
    }

    @Override
    public int getGroupCount() {
        return jobs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the job's expresses, so getExpresses() must return a list for every job.
        return jobs.get(groupPosition).getExpresses().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return jobs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return jobs.get(groupPosition).getExpresses().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so the holder only
        // groups this row's views and each listener below goes onto a brand-new checkbox.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_job_parent, parent, false);
        ParentViewHolder holder = new ParentViewHolder();
        holder.llHeader = (LinearLayout) mView.findViewById(R.id.ll_job_parent);
        holder.parentIcon = (ImageView) mView.findViewById(R.id.iv_job_icon);
        holder.parentText = (TextView) mView.findViewById(R.id.tv_job_tag);
        holder.parentRadio = (CheckBox) mView.findViewById(R.id.radio_job_parent);
        final Job job = jobs.get(groupPosition);
        // objects stays null when the system values could not be loaded
        if (job != null && objects != null) {
            final String industry = job.getIndustry();
            // Every category is scanned. If several match, the last one's icons win; if none
            // match, the row keeps the layout's default text and look. parme is the icon for the
            // unchecked look and parme2 the icon for the checked look.
            for (int i = 0; i < objects.length; i++) {
                final String parme = objects[i].getParme();
                final String parme2 = objects[i].getParme2();
                if (type.equals("CH")) {
                    if (industry.equals(objects[i].getValue())) {
                        holder.parentText.setText(industry);
                        if (job.isChecked()) {
                            ImageLoader.getInstance().displayImage(parme2, holder.parentIcon);
                            holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_blue);
                            holder.parentText.setTextColor(mContext.getResources().getColor(R.color.parent_selected_color));
                            holder.parentText.getPaint().setFakeBoldText(true);
                        } else {
                            ImageLoader.getInstance().displayImage(parme, holder.parentIcon);
                            holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_white);
                            holder.parentText.setTextColor(mContext.getResources().getColor(R.color.paren_unselected_color));
                        }
                        // The checked state is set before the listener is attached, so this first
                        // setChecked does not call back into job.setIsChecked.
                        holder.parentRadio.setChecked(job.isChecked());
                        holder.parentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Toggling writes the new state into the Job first and then
                                // restyles the same row in place. Checked gives a blue background,
                                // the parme2 icon, the selected colour and fake bold; cleared
                                // gives a white background, the parme icon, the unselected colour
                                // and no bold.
                                job.setIsChecked(isChecked);
                                if (isChecked) {
                                    ImageLoader.getInstance().displayImage(parme2, holder.parentIcon);
                                    holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_blue);
                                    holder.parentText.setTextColor(mContext.getResources().getColor(R.color.parent_selected_color));
                                    holder.parentText.getPaint().setFakeBoldText(true);
                                } else {
                                    job.setIsChecked(isChecked);
                                    holder.parentText.getPaint().setFakeBoldText(false);
                                    ImageLoader.getInstance().displayImage(parme, holder.parentIcon);
                                    holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_white);
                                    holder.parentText.setTextColor(mContext.getResources().getColor(R.color.paren_unselected_color));
                                }
                            }
                        });
                    }
                } else {
                    // Same styling and listener as the CH branch; only the field the industry is
                    // matched against differs.
                    if (industry.equals(objects[i].getParme3())) {
                        holder.parentText.setText(industry);
                        if (job.isChecked()) {
                            ImageLoader.getInstance().displayImage(parme2, holder.parentIcon);
                            holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_blue);
                            holder.parentText.setTextColor(mContext.getResources().getColor(R.color.parent_selected_color));
                            holder.parentText.getPaint().setFakeBoldText(true);
                        } else {
                            ImageLoader.getInstance().displayImage(parme, holder.parentIcon);
                            holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_white);
                            holder.parentText.setTextColor(mContext.getResources().getColor(R.color.paren_unselected_color));
                        }
                        holder.parentRadio.setChecked(job.isChecked());
                        holder.parentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                job.setIsChecked(isChecked);
                                if (isChecked) {
                                    ImageLoader.getInstance().displayImage(parme2, holder.parentIcon);
                                    holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_blue);
                                    holder.parentText.setTextColor(mContext.getResources().getColor(R.color.parent_selected_color));
                                    holder.parentText.getPaint().setFakeBoldText(true);
                                } else {
                                    job.setIsChecked(isChecked);
                                    holder.parentText.getPaint().setFakeBoldText(false);
                                    ImageLoader.getInstance().displayImage(parme, holder.parentIcon);
                                    holder.llHeader.setBackgroundResource(R.drawable.top_share_bg_white);
                                    holder.parentText.setTextColor(mContext.getResources().getColor(R.color.paren_unselected_color));
                                }
                            }
                        });
                    }
                }
            }
        }

        return mView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Like group rows, each child row is freshly inflated.
        final View mView = LayoutInflater.from(mContext).inflate(R.layout.item_job_child, parent, false);
        ChildViewHolder holder = new ChildViewHolder();
        holder.childTime = (TextView) mView.findViewById(R.id.item_child_time);
        holder.childText = (TextView) mView.findViewById(R.id.item_child_text);
        holder.childRadio = (CheckBox) mView.findViewById(R.id.item_child_radio);

        final Job job = jobs.get(groupPosition);
        if (job != null) {
            final Job.Express express = job.getExpresses().get(childPosition);
            if (express != null) {
                holder.childTime.setText(express.getTime());
                String address;
                String meetingAddress = express.getMeetingAddress();
                // Only the label placed before the meeting address depends on type.
                if(type.equals("CH"))
                { address = "地点：";}
                else
                { address = "Address：";}
                // With no meeting address the bracketed part is dropped. Example: name Room A,
                // address Hall 3, a type other than CH and interreptType Talk give "Room
                // A(Address：Hall 3)   /Talk"; a null address gives "Room A   /Talk".
                if(meetingAddress == null){
                    holder.childText.setText(express.getMeetingName() + "   /" + express.getInterreptType());
                }
                else {
                    holder.childText.setText(express.getMeetingName() + "(" + address  + meetingAddress + ")" + "   /" + express.getInterreptType());
                }
                // As with the group checkbox, the state is set before the listener so that setting
                // it up does not write back.
                holder.childRadio.setChecked(express.isChecked());
                // The child checkbox only records its state on the Express and leaves the parent
                // Job's checked state alone.
                holder.childRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        express.setIsChecked(isChecked);
                    }
                });
            }
        }


        return mView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable list items; their checkbox carries the selection.
        return false;
    }

    /**
     * Groups the group row's views so the check listener can restyle them after the row is drawn.
     */
    public class ParentViewHolder {
        private ImageView parentIcon;
        private CheckBox parentRadio;
        private TextView parentText;
        private LinearLayout llHeader;
    }

    public class ChildViewHolder {
        private TextView childTime;
        private TextView childText;
        private CheckBox childRadio;
    }
}
