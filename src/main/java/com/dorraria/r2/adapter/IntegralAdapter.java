/*
 * Shows a list of score tasks, each row with its name, "+ points", an image loaded by URL and an
 * action icon chosen by the task's state. Tapping the action icon, with double taps filtered out,
 * does one of two things. In state 0 it updates the stored UserAllInfo and opens a MainActivity
 * screen that depends on the task type; in state 1 it claims the reward through submitData.
 * submitData posts the task type to the score endpoint behind a loading dialog and, on success,
 * shows the points held in pointString and posts an ADDSCOREFLAG event on the EventBus.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.MainActivity;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.InteTaskListInfo;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomToast;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.NoDoubleClickListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class IntegralAdapter extends BaseAdapter {
    /**
     * Held by reference; setListData swaps the reference, and the list redraws only after the
     * caller calls notifyDataSetChanged.
     */
    private LinkedList<InteTaskListInfo.DataBean.ResultBean.ListBean> mDataList = new LinkedList<>();
    private Context mContext;
    private DataLoadingDialog dialog;

    public IntegralAdapter(Context context, LinkedList<InteTaskListInfo.DataBean.ResultBean.ListBean> mlist){
        mContext = context;
        mDataList = mlist;
        // One dialog per adapter, shown and dismissed around each submitData request.
        dialog = new DataLoadingDialog(mContext);
    }
    public void setListData(LinkedList<InteTaskListInfo.DataBean.ResultBean.ListBean> DataList){

        mDataList = DataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch values shared by all rows and overwritten on each bind or click; pointString is
     * written in the click handler and read later in the asynchronous success callback.
     */
    private String taskType;
    private String taskState;
    private String pointString;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated and tagged only when no recycled view is passed in; otherwise the
        // holder is read back from the tag, so every field below must be set again for each
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.integral_layout_list_view_item, null);
            holder = new Holder();
            holder.taskFlagImg = (ImageView) convertView.findViewById(R.id.item_task_image);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.item_subtitle_text);
            holder.subImage = (ImageView) convertView.findViewById(R.id.item_task_sub_image);
            holder.scoreText = (TextView) convertView.findViewById(R.id.item_score_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.subTitleText.setText(mDataList.get(position).getName());
        holder.scoreText.setText("+ "+mDataList.get(position).getPoints());
        taskType = mDataList.get(position).getType();




        ImageLoader.getInstance().displayImage(mDataList.get(position).getImgUrl(), holder.taskFlagImg);




        taskState = mDataList.get(position).getState();

        // State codes: 0 shows the go-to-task icon, 1 the claim-reward icon and 2 the
        // come-back-tomorrow icon.
        if("0".equals(taskState)){
            //去完成任务
            holder.subImage.setImageResource(R.mipmap.icon_go_pre);
        }
        else if("1".equals(taskState)){
            //获取奖励
            holder.subImage.setImageResource(R.mipmap.icon_success_receive);
        }
        else if("2".equals(taskState)){
            //明天再来
            holder.subImage.setImageResource(R.mipmap.icon_tomorroow_again);
        }

        // The handler reads state, type and points from the list at click time, not the values
        // bound when the row was drawn.
        holder.subImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getItemId returns the position itself, so this is the same item as
                // mDataList.get(position).
                String stateString = mDataList.get((int) getItemId(position)).getState();
                String typeString = mDataList.get((int) getItemId(position)).getType();
                pointString = mDataList.get((int) getItemId(position)).getPoints();



                // In state 0 each type maps to a stored isChecked/index pair and a MainActivity
                // code: 1 gives 0/0 and 7, 2 gives 0/2 and 2, 3 gives 0/1 and 2, 4 gives 1/0 and
                // 4, 5 gives 1/1 and 5, 6 gives 1/0 and 6, 12 gives 1/2 and 12. The UserAllInfo is
                // saved before the screen opens, and unlisted types do nothing.
                if("0".equals(stateString)){
                    if("1".equals(typeString)){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setIsChecked("0");
                        userAllInfo.setIndex("0");
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        MainActivity.open(mContext, 7);
                    }
                    else if("2".equals(typeString)){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setIsChecked("0");
                        userAllInfo.setIndex("2");
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        MainActivity.open(mContext, 2);
                    }
                    else if("3".equals(typeString)){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setIsChecked("0");
                        userAllInfo.setIndex("1");
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        MainActivity.open(mContext, 2);
                    }
                    else if("4".equals(typeString)){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setIsChecked("1");
                        userAllInfo.setIndex("0");
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        MainActivity.open(mContext, 4);
                    }
                    else if("5".equals(typeString)){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setIsChecked("1");
                        userAllInfo.setIndex("1");
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        MainActivity.open(mContext, 5);

                    }
                    else if("6".equals(typeString)){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setIsChecked("1");
                        userAllInfo.setIndex("0");
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        MainActivity.open(mContext, 6);

                    }
                    else if("7".equals(typeString)){
                        // Types 7 and 8 write a first-time marker into shared preferences only
                        // when none is stored yet, then open MainActivity: with code 8 for type 8
                        // and with no code for type 7.
                        if("".equals(AppInit.getContext().getSp().getString("isInteFirst","")) || AppInit.getContext().getSp().getString("isInteFirst","") == null){
                            AppInit.getContext().getSp().edit().putString("isInteFirst","isFirstGuide").commit();
                        }
                        MainActivity.open(mContext);
                    }
                    else if("8".equals(typeString)){
                        if("".equals(AppInit.getContext().getSp().getString("isFoundFirst","")) || AppInit.getContext().getSp().getString("isFoundFirst","") == null){
                            AppInit.getContext().getSp().edit().putString("isFoundFirst","isFoundFirst").commit();
                        }
                        MainActivity.open(mContext, 8);
                    }
                    else if("12".equals(typeString)){
                        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                        userAllInfo.setIsChecked("1");
                        userAllInfo.setIndex("2");
                        EnglishManager.modifyUserAllInfo(userAllInfo);
                        MainActivity.open(mContext, 12);
                    }





                }
                else if ("1".equals(stateString)){
                    // State 1 claims the reward; state 2 and any other state do nothing on click.
                    submitData(typeString);
                }
                else if("2".equals(stateString)){

                }



            }
        });

        return convertView;
    }

    class Holder {
        private ImageView taskFlagImg;
        private TextView subTitleText;
        private ImageView subImage;
        private TextView scoreText;
    }
    /**
     * Event tag posted after points are granted; subscribers compare against this value.
     */
    public static final String ADDSCOREFLAG = "addScoreFlag";
    public static final String ENPERSONALAUDIOINFO = "enPersonalAudioInfo";
    public static final String NOTEWORK = "noteWork";
    public static final String PERSONALPUBLISH = "personalPublish";
    public static final String ENPERSONAL = "enPersonal";


    private void submitData(String type){
        RequestParams mParams = new RequestParams();
        // The task type is the only request parameter.
        mParams.put("type",type);

        dialog.show();
        HttpUtil.post("http://www.app.example/R2Score/score/addWorkScore", mParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The dialog is dismissed in both callbacks, so it closes whatever the outcome.
                dialog.dismiss();
                Util.showToastSHORT("网络请求失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                dialog.dismiss();

                // The body is checked by substring: any "201" shows the daily-limit toast, and
                // otherwise any "200" shows the points and posts ADDSCOREFLAG.
                if(i == 200){
                    if(s.contains("201")){
                        ToastUtil.showShort(mContext,"今天积分已超过最大限额");
                    }
                    else if(s.contains("200")){
                        // The points shown come from pointString as set by the click that led to
                        // this request.
                        CustomToast.createToastConfig().ToastShow(mContext,"+"+pointString);
                        EventBus.getDefault().post(new CommonEvent(ADDSCOREFLAG));

                    }
                }
            }
        });

    }
}
