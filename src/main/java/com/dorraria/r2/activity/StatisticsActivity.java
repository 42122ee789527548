/*
 * Builds a statistics screen inside the CommonActivity frame. onCreate inflates the layout into
 * the base content view, makes the year view open a picker dialog, sends a GET for the user's
 * money total, and starts TCAgent page tracking, which onDestroy ends. The network response is
 * only logged and never reaches the views. The chosen year is kept in yearNewVal and written back
 * into the year TextView. That text then acts as the stored selection the next time the dialog
 * opens.
 */
package com.dorraria.r2.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.utils.AppInit;

import java.util.Calendar;

public class StatisticsActivity extends CommonActivity {
    public static final String TAG = StatisticsActivity.class.getSimpleName();
    private TextView btn_year;
    private NumberPicker numberPicker;
    /**
     * Year the wheel currently shows. It is seeded when the dialog opens, updated on every wheel
     * change, and read by the confirm button.
     */
    int yearNewVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText("统计");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(this).
                inflate(R.layout.activity_statistics, null);
        getContentView().addView(contentView, params);
        initViews(contentView);
        getData();
        // Paired with onPageEnd in onDestroy, so the tracked page visit spans the activity's whole
        // life.
        TCAgent.onPageStart(this, "统计");
    }

    private void initViews(View contentView) {
        btn_year = (TextView) contentView.findViewById(R.id.yearView);
        btn_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYear();
            }
        });
    }

    private void getData(){
        // The token comes from shared preferences and goes in the query string; if none is stored,
        // the literal text "token" is sent instead.
        String url="https://www.backend.example/R2houtai/usermoneybag/getUserMoneyTotal?token="+ AppInit.getContext().getSp().getString("token", "token");
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                // A substring test on the whole body: any response containing "200" anywhere
                // matches, and the matching branch only logs the body again.
                if (response.contains("200")) {
                    Log.d(TAG, "response:" + response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG,"error:"+error);
            }
        });
        // Queued on the app-wide request queue; Volley delivers both callbacks on the main thread.
        AppInit.getContext().addToRequestQueue(stringRequest);
    }
    /**
     * Opens a dialog with a year wheel running from 2010 to the current year. The wheel starts at
     * the year already in btn_year, or at the current year if the view is empty; with "2015"
     * shown, it starts at 2015. Opening the dialog writes that starting year into btn_year at
     * once, so cancelling still leaves a year displayed.
     */
    public void selectYear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择年龄");
        numberPicker = new NumberPicker(this);
        // 年份选择范围
        numberPicker.setMinValue(2010);
        numberPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        // 默认值为上次选择的值或当前年份
        numberPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        // 如果已经设置过，将默认值调整为已设置过的值
        if (!TextUtils.isEmpty(btn_year.getText())) {
            // parseInt throws NumberFormatException if the view holds text that is not a whole
            // number.
            numberPicker.setValue(Integer.parseInt(btn_year.getText()
                    .toString()));
        }
        // Seeds yearNewVal so that confirming without touching the wheel keeps the starting year.
        yearNewVal = numberPicker.getValue();
        btn_year.setText(String.valueOf(numberPicker.getValue()));// 设一个默认值
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        numberPicker
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                        yearNewVal = newVal;
                        Log.d(TAG,"newVale"+yearNewVal);
                    }
                });
        builder.setView(numberPicker);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Commits the last wheel value; the negative button leaves btn_year as it was set
                // when the dialog opened.
                btn_year.setText(String
                        .valueOf(yearNewVal));
                Log.d(TAG,"newVal-----------1"+yearNewVal);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "统计");
    }
}
