/*
 * Hosts the frame of a three-step share flow: a title bar with cancel and next, three step labels
 * and icons joined by two lines, and a content container. The activity only binds these views,
 * sets the starting line colours and wires cancel to back. Anything that fills the container or
 * updates the step indicators has to go through the public getters.
 */
package com.dorraria.r2.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;

/**
 * 分享流程
 */
public class SharActivity extends BaseActivity implements View.OnClickListener {

    private TextView mCancelText;
    private TextView mTitleText;
    private TextView mNextText;
    private TextView mStep1Text;
    private TextView mStep2Text;
    private TextView mStep3Text;

    private ImageView mStep1Image;
    private ImageView mStep2Image;
    private ImageView mStep3Image;

    private View line12;
    private View line23;
    private FrameLayout shareContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shar);
        TCAgent.onPageStart(this, "分享");
        initView();
    }

    private void initView() {
        mCancelText = (TextView) findViewById(R.id.share_cancel);
        // Cancel goes through onBackPressed rather than finish, so any back handling the activity
        // defines also runs.
        mCancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleText = (TextView) findViewById(R.id.title);
        mNextText = (TextView) findViewById(R.id.share_next);
        // Next is wired to this activity, whose onClick is empty, so tapping it does nothing here.
        mNextText.setOnClickListener(this);

        shareContainer = (FrameLayout) findViewById(R.id.shareContainer);
        mStep1Text = (TextView) findViewById(R.id.tv_step1);
        mStep2Text = (TextView) findViewById(R.id.tv_step2);
        mStep3Text = (TextView) findViewById(R.id.tv_step3);

        mStep1Image = (ImageView) findViewById(R.id.iv_step1);
        mStep2Image = (ImageView) findViewById(R.id.iv_step2);
        mStep3Image = (ImageView) findViewById(R.id.iv_step3);
        line12 = findViewById(R.id.line_12);
        // Both connecting lines start in the line_pre colour.
        line12.setBackgroundResource(R.color.line_pre);
        line23 = findViewById(R.id.line_23);
        line23.setBackgroundResource(R.color.line_pre);

    }

    /**
     * Left empty, so this listener has no effect on the next view.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * These getters return the views bound in initView; they are null until onCreate has run.
     */
    public TextView getCancelText() {
        return mCancelText;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public TextView getNextText() {
        return mNextText;
    }

    public TextView getStep1Text() {
        return mStep1Text;
    }

    public TextView getStep2Text() {
        return mStep2Text;
    }

    public TextView getStep3Text() {
        return mStep3Text;
    }

    public ImageView getStep1Image() {
        return mStep1Image;
    }

    public ImageView getStep2Image() {
        return mStep2Image;
    }

    public ImageView getStep3Image() {
        return mStep3Image;
    }

    public View getLine12() {
        return line12;
    }

    public View getLine23() {
        return line23;
    }

    public FrameLayout getShareContainer() {
        return shareContainer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with onPageStart in onCreate.
        TCAgent.onPageEnd(this, "分享");
    }
}
