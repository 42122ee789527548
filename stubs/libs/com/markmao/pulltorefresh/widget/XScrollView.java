// Stand-in for the markmao pull-to-refresh widgets (com.markmao.pulltorefresh.widget), a
// source-only library that no package registry serves. Own code written from the app's calls:
// a ScrollView whose single child holds a pull-down refresh header, the content given to setView,
// and a "load more" footer; every scroll change is reported to the XScrollViewChangeListener.
// The content goes in through setView (the view declares no children in XML).
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {

    private static final float OFFSET_RADIO = 1.8f;

    private final XHeaderView mHeader;
    private final XFooterView mFooter;
    private final LinearLayout mContentLayout;
    private IXScrollViewListener mListener;
    private XScrollViewChangeListener mChangeListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad = false;
    private boolean mPullRefreshing = false;
    private float mLastY = -1;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mHeader = new XHeaderView(context);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mFooter = new XFooterView(context);
        mFooter.content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        layout.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mFooter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts the scrolled content between the header and the footer. */
    public void setView(View content) {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContentLayout.removeAllViews();
        mContentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeader.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooter.content.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setXScrollViewChangeListener(XScrollViewChangeListener listener) {
        mChangeListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeader.setTime(time);
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeader.setState(XHeaderView.STATE_NORMAL);
        // The header is hidden at once here, while the library's XScrollView scrolls it back with
        // an animation.
        mHeader.setVisibleHeight(0);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeader.setState(XHeaderView.STATE_REFRESHING);
        mHeader.setVisibleHeight(mHeader.fullHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void loadMore() {
        if (mEnablePullLoad && mListener != null) {
            // The footer is not put into a loading state here, unlike the library, which switches
            // the footer to loading before it calls onLoadMore.
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && getScrollY() == 0 && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    mHeader.pull(deltaY / OFFSET_RADIO, mPullRefreshing);
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && mHeader.getVisibleHeight() > mHeader.fullHeight) {
                    startRefresh();
                } else if (!mPullRefreshing) {
                    mHeader.setState(XHeaderView.STATE_NORMAL);
                    mHeader.setVisibleHeight(0);
                } else {
                    mHeader.setVisibleHeight(mHeader.fullHeight);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mChangeListener != null) {
            mChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
        if (mEnableAutoLoad && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight()) {
            loadMore();
        }
    }

    public interface IXScrollViewListener {

        void onRefresh();

        void onLoadMore();
    }

    public interface XScrollViewChangeListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
