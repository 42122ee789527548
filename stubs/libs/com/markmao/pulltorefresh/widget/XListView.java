// Stand-in for the markmao pull-to-refresh widgets (com.markmao.pulltorefresh.widget), a
// source-only library that no package registry serves. Own code written from the app's calls:
// a ListView with a pull-down refresh header (always the list's first row, so item positions start
// at 1) and a "load more" footer that loads on click, or by itself when the user scrolls to it
// with auto load on. setGone / setVisible / setInVisible show or hide that footer.
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The refresh header and the load-more footer change height and state at once, without the
 * library's easing. The footer cannot be pulled up to load, as it can in the library. It loads
 * only on a click or, with auto load on, when scrolling stops at the last row.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Pulls move the header by a fraction of the finger's travel. */
    private static final float OFFSET_RADIO = 1.8f;

    private final XHeaderView mHeader;
    private final XFooterView mFooter;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private boolean mFooterAdded = false;
    private float mLastY = -1;

    /**
     * Only the attribute constructor exists, while the library also offers a one-argument
     * constructor for views built in code.
     */
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new XHeaderView(context);
        addHeaderView(mHeader, null, false);
        mFooter = new XFooterView(context);
        mFooter.content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The list registers itself as its own scroll listener through the ordinary setter, which
        // this stub does not override. A caller's later setOnScrollListener therefore replaces it
        // and stops auto load. The library instead keeps its own registration and forwards scroll
        // events to the caller's listener.
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeader.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooter.setLoading(false);
            mFooter.content.setVisibility(View.VISIBLE);
        } else {
            mFooter.content.setVisibility(View.GONE);
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeader.setTime(time);
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeader.setState(XHeaderView.STATE_NORMAL);
        mHeader.setVisibleHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooter.setLoading(false);
    }

    /** Hides the footer and its room. */
    public void setGone() {
        mFooter.content.setVisibility(View.GONE);
    }

    public void setVisible() {
        mFooter.content.setVisibility(View.VISIBLE);
    }

    /** Hides the footer but keeps its room. */
    public void setInVisible() {
        mFooter.content.setVisibility(View.INVISIBLE);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeader.setState(XHeaderView.STATE_REFRESHING);
        mHeader.setVisibleHeight(mHeader.fullHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mFooter.content.getVisibility() != View.VISIBLE) {
            return;
        }
        mPullLoading = true;
        mFooter.setLoading(true);
        if (mListener != null) {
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
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    mHeader.pull(deltaY / OFFSET_RADIO, mPullRefreshing);
                    setSelection(0);
                }
                break;
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeader.getVisibleHeight() > mHeader.fullHeight) {
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        mHeader.setState(XHeaderView.STATE_NORMAL);
                        mHeader.setVisibleHeight(0);
                    } else {
                        mHeader.setVisibleHeight(mHeader.fullHeight);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {

        void onRefresh();

        void onLoadMore();
    }
}
