/*
 * Shows one life-calendar entry's text, start and end time, read from the intent either as a
 * calendar result under "data" or as a created-life response under "data1". The finish button
 * opens RecordTheLifeActivity with type "1", the same fields and the id, then closes this screen;
 * the back button only closes it. Only the "data" result is kept across recreation, since "data1"
 * can be read again from the intent.
 */
package com.dorraria.r2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.CreateLifeRoot;
import com.dorraria.r2.schedule.entity.CalendarFragmentRoot;

/**
 * 类名：生活日历详情
 */
public class LifeDetailsActivity extends BaseActivity
{
    private TextView et_conent;
    private TextView et_starttime;
    private TextView et_endtime;
    private  TextView tv_finsh;
    LinearLayout tv_cancel;
    /**
     * At most one of result and data1 is non-null, because data1 is read only when result is null;
     * both handlers check result first.
     */
    private CalendarFragmentRoot calendarFragmentRoot;
    private CreateLifeRoot data1;
    private CalendarFragmentRoot.Result result;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_life_details);
        init(savedInstanceState);
        TCAgent.onPageStart(this, "生活详情");
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }


    public void init(Bundle savedInstanceState)
    {
        et_conent = (TextView) findViewById(R.id.et_conent);
        et_starttime = (TextView) findViewById(R.id.et_starttime);
        et_endtime = (TextView) findViewById(R.id.et_endtime);
        tv_cancel= (LinearLayout) findViewById(R.id.tv_cancel);
        tv_finsh= (TextView) findViewById(R.id.tv_finsh);

        tv_finsh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LifeDetailsActivity.this, RecordTheLifeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // Falls back to data1 when the entry came from "data1"; the id goes out as a
                // string through concatenation.
                if (result != null)
                {
                    bundle.putString("info", result.getInfo());
                    bundle.putString("starttime", result.getMeetingstarttime());
                    bundle.putString("endtime", result.getMeetingendtime());
                    bundle.putString("id", result.getId() + "");
                } else {
                    bundle.putString("info", data1.getData().getResult().getInfo());
                    bundle.putString("starttime", data1.getData().getResult().getMeetingstarttime());
                    bundle.putString("endtime", data1.getData().getResult().getMeetingendtime());
                    bundle.putString("id", data1.getData().getResult().getId() + "");
                }
                intent.putExtras(bundle);
                startActivity(intent);
                // Closing here keeps this details screen off the back stack behind the editor.
                finish();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // After recreation the saved result takes precedence over the intent; if it was saved as
        // null, the data1 branch below reads the intent again.
        if (savedInstanceState != null) {
            result = (CalendarFragmentRoot.Result) savedInstanceState.getSerializable("data");
        } else {
            result = (CalendarFragmentRoot.Result) getIntent().getExtras().getSerializable("data");
        }
        if (result == null) {
            data1 = (CreateLifeRoot) getIntent().getExtras().getSerializable("data1");
            if (data1 != null) {
                et_conent.setText(data1.getData().getResult().getInfo());
                et_starttime.setText(data1.getData().getResult().getMeetingstarttime());
                et_endtime.setText(data1.getData().getResult().getMeetingendtime());
            }
        } else {
            et_conent.setText(result.getInfo());
            et_starttime.setText(result.getMeetingstarttime());
            et_endtime.setText(result.getMeetingendtime());
        }

    }

        @Override
    protected void onSaveInstanceState(final Bundle outState)
    {

        super.onSaveInstanceState(outState);
        // Only result is saved; a null is stored when the entry came from data1.
        outState.putSerializable("data",result);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the page timing begun in onCreate with the same page label.
        TCAgent.onPageEnd(this, "生活详情");
        finish();
    }

}
