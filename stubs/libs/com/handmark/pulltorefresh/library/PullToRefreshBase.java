// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is served only
// as a source bundle (apklib) that this build does not compile. Own code written from the app's
// calls: a vertical layout around a refreshable view. Pulling down when that view is at its top
// (or, in Mode.BOTH, up when it is at its end) shows a header / footer; letting go once it is
// fully out starts a refresh and calls the listener, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.r2.R;

/**
 * Shows the header or footer as a TextView whose height follows the finger at half its travel. A
 * release past sixty density-independent pixels starts a refresh. Unlike Android-PullToRefresh,
 * which scrolls the whole layout to reveal animated loading layouts and eases back, this stub
 * resizes plain text views and jumps straight to the final height.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here. The library also offers DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY, so pulling only from the end cannot be chosen.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final TextView headerView;
    private final TextView footerView;
    private final int fullHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean scrollingWhileRefreshing = false;
    private boolean refreshing = false;
    private boolean dragging = false;
    private boolean pullingDown;
    private float lastY;
    private float downY;

    /**
     * Only this two-argument constructor exists, and the attributes go only to
     * createRefreshableView. Unlike the library, it reads no ptrMode or other pull-to-refresh
     * attribute from the layout XML, so the mode stays PULL_FROM_START until setMode is called.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fullHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = newLoadingView(context);
        footerView = newLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(headerView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.lib_hint_text));
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    /**
     * The heights drop to zero at once, where the library scrolls back smoothly. The library also
     * ignores this call when no refresh is running, while this stub always resets the header and
     * footer.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setPull(headerView, 0);
        setPull(footerView, 0);
    }

    private void setPull(TextView view, int height) {
        view.getLayoutParams().height = Math.max(0, height);
        view.requestLayout();
        boolean down = view == headerView;
        if (refreshing) {
            view.setText(down ? R.string.lib_xlistview_header_hint_loading : R.string.lib_xlistview_footer_hint_loading);
        } else if (height > fullHeight) {
            view.setText(down ? R.string.lib_xlistview_header_hint_ready : R.string.lib_ptr_release_up_label);
        } else {
            view.setText(down ? R.string.lib_xlistview_header_hint_normal : R.string.lib_ptr_pull_up_label);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshing) {
            return true;
        }
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && isReadyForPullStart()) {
                        dragging = true;
                        pullingDown = true;
                    } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
                        dragging = true;
                        pullingDown = false;
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return isReadyForPullStart() || (mode == Mode.BOTH && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (dy > 0 && isReadyForPullStart()) {
                        dragging = true;
                        pullingDown = true;
                    } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
                        dragging = true;
                        pullingDown = false;
                    }
                }
                if (dragging) {
                    float travel = (ev.getY() - lastY) / FRICTION;
                    lastY = ev.getY();
                    TextView view = pullingDown ? headerView : footerView;
                    setPull(view, (int) (view.getLayoutParams().height + (pullingDown ? travel : -travel)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    TextView view = pullingDown ? headerView : footerView;
                    if (view.getLayoutParams().height > fullHeight) {
                        refreshing = true;
                        setPull(view, fullHeight);
                        callRefreshListener(pullingDown);
                    } else {
                        setPull(view, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void callRefreshListener(boolean fromStart) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    public interface OnRefreshListener<V extends View> {

        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
