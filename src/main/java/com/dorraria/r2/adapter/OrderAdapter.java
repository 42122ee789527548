/*
 * Shows industry tags in a RecyclerView and styles each one as selected or not. The constructor
 * reads a stored system-values JSON from a local database, parses it into SystemValueRoot and
 * copies its categories into the objects array; if that fails, both stay null and rows keep only
 * their bitmap icons. onBindViewHolder matches each order's industry against the categories, by
 * value when type is "CH" and by parme3 otherwise. On a match it sets the label text, a selected
 * or unselected background and colour, and loads parme2 or parme as the icon URL.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Job;
import com.dorraria.r2.bean.Order;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.entity.Industry;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    private Context mContext;
    private String type;
    private List<Job> orders = new ArrayList<>();
    private com.dorraria.r2.bean.SystemValueRoot systemValueRoot;
    /**
     * One Industry per category, in the same order; null until addIndustryObjects runs.
     */
    Industry[] objects;

    public OrderAdapter(Context context, List<Job> orders, String type) {
        this.mContext = context;
        this.orders = orders;
        this.type = type;
        SystemDBManager systemDBManager = new SystemDBManager(context);
        try {
            // Any exception from reading or parsing is printed and swallowed, which leaves
            // systemValueRoot null.
            systemValueRoot = (com.dorraria.r2.bean.SystemValueRoot) HttpJsonParser.getResponse(systemDBManager.getSystemValue(), SystemValueRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (systemValueRoot != null) {
            addIndustryObjects();
        }

    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_for_order, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Requires systemValueRoot to be set; replaces objects with a new array sized to the current
     * category list.
     */
    public void addIndustryObjects() {
        List<com.dorraria.r2.bean.SystemValueRoot.Category> category = systemValueRoot.getData().getResult().getCategory();
        objects = new Industry[category.size()];


        for (int i = 0; i < category.size(); i++) {
            Industry industry = new Industry();
            industry.setParme(category.get(i).getParme());
            industry.setParme2(category.get(i).getParme2());
            industry.setParme3(category.get(i).getParme3());
            industry.setValue(category.get(i).getValue());
            objects[i] = industry;
        }
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        final Order order = orders.get(position);
        if (order == null) {
            return;
        }


        // The bitmap is set first so rows with no matching category still show an icon; a match
        // replaces it with the loaded image.
        holder.ivIcon.setImageBitmap(order.getIcon());
       String industry = order.getIndustry();
        // objects stays null when no system values could be loaded
        for (int i = 0; objects != null && i < objects.length; i++) {
            Log.d("==========","order:"+industry+",");
            // Example: with type "CH", an industry equal to a category's value matches; with any
            // other type, the same string must equal parme3 instead. If several categories match,
            // the last one's images win.
            if (type.equals("CH")) {
                if (industry.equals(objects[i].getValue())) {
                    String value = objects[i].getValue();
                    String parme3 = objects[i].getParme3();
                    String parme = objects[i].getParme();
                    String parme2 = objects[i].getParme2();
                    holder.tvTag.setText(industry);
                    // Checked rows get the first background, parme2 and the selected colour;
                    // unchecked rows get the second background, parme and the unselected colour.
                    if (order.isChecked()) {
                        holder.llItem.setBackgroundResource(R.mipmap.bg1_2x);
                        ImageLoader.getInstance().displayImage(parme2,holder.ivIcon);
                        holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.parent_selected_color));
                    } else {
                        holder.llItem.setBackgroundResource(R.mipmap.bg2_2x);
                        ImageLoader.getInstance().displayImage(parme,holder.ivIcon);
                        holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.paren_unselected_color));

                    }
                }
            } else {
                if (industry.equals(objects[i].getParme3())) {
                    String parme = objects[i].getParme();
                    String parme2 = objects[i].getParme2();
                    holder.tvTag.setText(industry);
                    if (order.isChecked()) {
                        holder.llItem.setBackgroundResource(R.mipmap.bg1_2x);
                        ImageLoader.getInstance().displayImage(parme2,holder.ivIcon);
                        holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.parent_selected_color));
                    } else {
                        holder.llItem.setBackgroundResource(R.mipmap.bg2_2x);
                        ImageLoader.getInstance().displayImage(parme,holder.ivIcon);
                        holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.paren_unselected_color));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * An inner class that caches the three views found in item_for_order, so binding doesn't look
     * them up again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;
        private ImageView ivIcon;
        private RelativeLayout llItem;

        public OrderViewHolder(View itemView) {
            super(itemView);
            llItem = (RelativeLayout) itemView.findViewById(R.id.ll_item_order);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_order_icon);
            tvTag = (TextView) itemView.findViewById(R.id.tv_order_tag);
        }
    }
}
