/*
 * Binds Richenglist entries as editable rows, each with a check icon that deletes its entry. A
 * deletion changes the list reference given to the constructor or setData, which getList returns,
 * and then redraws. The result list is stored but not read anywhere in this adapter.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorraria.r2.R;
import com.dorraria.r2.schedule.entity.ScheduleModelRoot;

import java.util.List;

class ModelAdaptertwo extends BaseAdapter {
    List<ScheduleModelRoot.Result> result;
    List<ScheduleModelRoot.Richenglist> richenglist;
    Context mContext;

    public ModelAdaptertwo(List<ScheduleModelRoot.Result> result, List<ScheduleModelRoot.Richenglist> richenglist, Context mContext) {
        super();
        this.richenglist = richenglist;
        this.mContext = mContext;
        this.result = result;
    }

    public void setData(List<ScheduleModelRoot.Result> result, List<ScheduleModelRoot.Richenglist> richenglist, Context mContext) {
        this.richenglist = richenglist;
        this.mContext = mContext;
        this.result = result;
    }

    @Override
    public int getCount() {
        return richenglist.size();
    }

    @Override
    public Object getItem(int position) {
        return richenglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list, so it reflects every deletion made through the check icons.
     */
    public List<ScheduleModelRoot.Richenglist> getList() {
        return richenglist;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_model_item2, null);
            hoder.tv_name = (EditText) convertView.findViewById(R.id.tv_name);
            hoder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // The content is set before the watcher check below, so that check sees the bound text.
        hoder.tv_name.setText(richenglist.get(position).getContent());
        final int index = position;
        // A new listener is set on each bind, so a recycled row deletes its current position.
        // Removing an entry shifts later ones down, e.g. removing index 1 of [A, B, C] leaves [A,
        // C], and the redraw shows C at index 1.
        hoder.iv_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                richenglist.remove(index);
                notifyDataSetChanged();
            }
        });
        final EditText text = hoder.tv_name;
        // Enabled again on every bind, whatever state the recycled view had.
        text.setEnabled(true);
        // A watcher is added only when the field is still empty after binding, so rows with
        // content get none.
        if (TextUtils.isEmpty(text.getText())) {
            text.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (position < richenglist.size()) {
                        if (text.getHint().equals("自定义事件")) {
                        }
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHoder {
        EditText tv_name;
        ImageView iv_check;
    }
}
