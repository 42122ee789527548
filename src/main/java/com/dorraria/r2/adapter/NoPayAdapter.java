/*
 * Lists wallet entries still awaiting payment confirmation and lets the user mark one as paid.
 * getView fills a recycled row from one ResultData and gives its button a listener that asks for
 * confirmation in a dialog. Confirming calls confirmPay, which posts the entry id and the stored
 * token through the app's shared Volley queue. On a status of 200 the entry is removed from
 * resultDatas, the caller's own list, and the list redraws; other answers and network errors only
 * show a toast.
 */
package com.dorraria.r2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.entity.myWallet.ResultData;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoPayAdapter extends BaseAdapter{

    public final static String TAG = NoPayAdapter.class.getSimpleName();
    private List<ResultData> resultDatas;
    private Context context;
    /**
     * Keeps the caller's list itself, so removals in confirmPay also change that list.
     */
    public NoPayAdapter(List<ResultData> list, Context context) {
        this.resultDatas=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return resultDatas.size();
    }

    @Override
    public ResultData getItem(int position) {
        return resultDatas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wallet_layout_item, viewGroup, false);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);
            viewHolder.mDateView = (TextView) view.findViewById(R.id.date);
            viewHolder.mPriceView = (TextView) view.findViewById(R.id.price);
            viewHolder.mMeetingView = (TextView) view.findViewById(R.id.meeting);
            viewHolder.mHaveorNot= (Button) view.findViewById(R.id.money_check);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
            // richengId and resultData are final so the dialog callback acts on this row's entry
            // after the dialog is shown.
            final ResultData resultData = resultDatas.get(position);
            String meetingfrom=resultData.getMeetingfrom();
            String money=resultData.getMoney();
            String month=resultData.getRichengmonth();
            String day=resultData.getRichengday();
            String meetingname=resultData.getMeetingname();
            String year=resultData.getRichengyear();
            String flag = resultData.getFlag();
            final int richengId = resultData.getRichengId();

            // The parts are joined without separators except the "-" after meetingfrom; the date
            // text is the month followed directly by the day.
            String meeting_comment="来自"+meetingfrom+"-"+year+meetingname;
            String meeting_date=month+day;
            viewHolder.mDateView.setText(meeting_date);
            viewHolder.mPriceView.setText(money);
            viewHolder.mMeetingView.setText(meeting_comment);
            // Only flag "0" sets the confirm icon here; other values leave the background as it
            // is, and a null flag throws NullPointerException.
            if (flag.equals("0")){
                viewHolder.mHaveorNot.setBackgroundResource(R.mipmap.icon_confirm);
            }
            viewHolder.mHaveorNot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示信息");
                    builder.setMessage("请确认是否已付款");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // view is the tapped button, passed on so a confirmed payment can
                            // change its icon.
                            confirmPay(richengId, resultData, view);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        return view;
    }
    public static class ViewHolder {
        private TextView mDateView;
        private TextView mPriceView;
        private TextView mMeetingView;
        private Button mHaveorNot;
    }

    /**
     * Volley delivers both listeners on the main thread, so they can touch views and the adapter
     * directly.
     */
    private void confirmPay(final int richengid, final ResultData resultData, final View button){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app.example/R2houtai/usermoneybag/changeUserMoneyFlag", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG,"response:"+s);
                // Only a recorded payment takes the row off; any other answer shows its msg.
                Tongyong answer = null;
                try {
                    // A body that is not valid JSON throws JsonParseException, which leaves answer
                    // null and leads to the toast branch.
                    answer = new Gson().fromJson(s, Tongyong.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (answer != null && answer.getStatus() == 200) {
                    button.setBackgroundResource(R.mipmap.icon_confirmed);
                    // remove(Object) drops the first entry equal to resultData, and the rebind
                    // then shifts the following rows up.
                    resultDatas.remove(resultData);
                    notifyDataSetChanged();
                } else {
                    Util.showToastSHORT(Tongyong.msgOf(s));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG,"error:"+volleyError);
                Util.showToastSHORT("网络请求失败");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields of the POST; a missing token is sent as an empty string.
                HashMap<String,String> params = new HashMap<>();
                params.put("token",AppInit.getContext().getSp().getString("token",""));
                params.put("richengid",String.valueOf(richengid));
                return params;
            }
        };
        // The request runs only once it is added to the application-wide queue.
        AppInit.getContext().addToRequestQueue(stringRequest);
    }
}
