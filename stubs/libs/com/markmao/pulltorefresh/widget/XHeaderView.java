// Stand-in for the markmao pull-to-refresh widgets (com.markmao.pulltorefresh.widget), a
// source-only library that no package registry serves. Own code: the pull-down header shared by
// XListView and XScrollView. Its visible height grows as the user pulls; past the full height a
// release starts the refresh.
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.r2.R;

class XHeaderView extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final View mContainer;
    private final TextView mHintText;
    private final TextView mTimeText;
    /** Height of the header when fully shown: pulling past it arms the refresh. */
    final int fullHeight;
    private int mState = STATE_NORMAL;

    XHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContainer = LayoutInflater.from(context).inflate(R.layout.lib_xlistview_header, this, false);
        fullHeight = mContainer.getLayoutParams().height;
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHintText = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
        mTimeText = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
    }

    void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (state == STATE_READY) {
            mHintText.setText(R.string.lib_xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            mHintText.setText(R.string.lib_xlistview_header_hint_loading);
        } else {
            mHintText.setText(R.string.lib_xlistview_header_hint_normal);
        }
    }

    void setTime(String time) {
        mTimeText.setText(getResources().getString(R.string.lib_xlistview_header_last_time) + time);
    }

    void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    /** Applies a pull of dy pixels (negative pushes back) and shows whether a release refreshes. */
    void pull(float dy, boolean refreshing) {
        setVisibleHeight((int) (getVisibleHeight() + dy));
        if (!refreshing) {
            setState(getVisibleHeight() > fullHeight ? STATE_READY : STATE_NORMAL);
        }
    }
}
