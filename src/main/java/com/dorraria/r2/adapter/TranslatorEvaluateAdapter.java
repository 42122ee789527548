/*
 * Fills evaluation rows for a list with the user name, masked when the record is anonymous, and
 * the formatted time. Each row also shows either the evaluation text or a placeholder view when
 * there is none. Views are cached in a Holder stored in each row's tag, and the list is read by
 * reference on every call.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.bean.EvaluateDetailInfo;
import com.dorraria.r2.utils.DateUtil;

import java.util.LinkedList;

public class TranslatorEvaluateAdapter  extends BaseAdapter {

    private Context mContext;
    private LinkedList<EvaluateDetailInfo.DataBean.ResultBean.DatasBean> mDatasList;

    public TranslatorEvaluateAdapter(Context context, LinkedList<EvaluateDetailInfo.DataBean.ResultBean.DatasBean> datas){
        mContext=context;
        mDatasList=datas;
    }

    @Override
    public int getCount() {
        return mDatasList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder=null;
        if (convertView==null){
            // A Holder is created only with a new row; reused rows get it back from the tag.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_tranlator_evaluate_layout,null);
            mHolder=new Holder();
            mHolder.phoneText=(TextView) convertView.findViewById(R.id.phone_text);
            mHolder.timeText=(TextView) convertView.findViewById(R.id.time_text);
            mHolder.contentText=(TextView) convertView.findViewById(R.id.content_text);
            mHolder.nodataContentText=(TextView) convertView.findViewById(R.id.nodata_content);
            convertView.setTag(mHolder);
        }else {
            mHolder=(Holder) convertView.getTag();
        }

        /*
         * isshow 为 1 表示该项设置为匿名，只显示用户名的最后一位
         */
        String isShow = mDatasList.get(position).getIsshow();
        String userName = mDatasList.get(position).getUserName();
        // The mask is three asterisks plus the name's last character, so "abcd" becomes "***d". It
        // is built before isshow is checked, so every record needs a non-null, non-empty user
        // name, and isshow must be non-null.
        String maskUserName = "*"+"*"+"*"+userName.substring(userName.length()-1, userName.length());
        if (isShow.equals("1")){
                mHolder.phoneText.setText(maskUserName);
        }else {
            mHolder.phoneText.setText(userName);
        }
        mHolder.timeText.setText(DateUtil.transformToData(mDatasList.get(position).getTime()));
        /*
        * 判断该条数据是否有评价内容
        * */
        if (!TextUtils.isEmpty(mDatasList.get(position).getOther())){
            mHolder.contentText.setVisibility(View.VISIBLE);
            mHolder.nodataContentText.setVisibility(View.GONE);
            mHolder.contentText.setText(mDatasList.get(position).getOther());

        }else {
            mHolder.nodataContentText.setVisibility(View.VISIBLE);
            mHolder.contentText.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder{
        private TextView phoneText;
        private TextView timeText;
        private TextView contentText;
        private TextView nodataContentText;

    }
}
