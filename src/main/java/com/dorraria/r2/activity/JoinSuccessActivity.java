package com.dorraria.r2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.MainActivity;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.utils.Util;

import de.greenrobot.event.EventBus;

/**
 * 类名称：任务报名成功
 * Started by JoinConfirmActivity with the meeting's start ("date") after a sign-up; the sign-up is
 * now one of the user's schedules, so the button goes back to the calendar.
 */
public class JoinSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_success);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        String date = getIntent().getStringExtra("date");
        tv_date.setText("已加入您" + (date == null ? "" : " " + date + " ") + "的日程，等待确认");
        findViewById(R.id.tv_finish).setOnClickListener(this);
        TCAgent.onPageStart(this, "任务报名成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish://查看日程
                // MainActivity shows the calendar on "noteWork"; the screens of the sign-up above it
                // are closed.
                EventBus.getDefault().post(new CommonEvent("noteWork"));
                Util.startActivity(this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "任务报名成功");
    }
}
