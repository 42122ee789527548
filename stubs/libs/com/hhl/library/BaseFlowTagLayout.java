// Stand-in for the FlowTagLayout library (com.hhl.library), which no package registry serves.
// Own code written from the app's calls: what FlowTagLayout, FlowTagsLayout and FlowTagLayout_Show
// share. It shows its adapter's views as tags in rows that wrap, and (when its tags take clicks)
// selects them: one at a time in single mode, any number in multi mode. Every change of the
// selection is reported with the selected positions in ascending order.
package com.hhl.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the shared base of this stub's three tag layouts. It rebuilds every tag view and
 * clears the whole selection on each adapter change, and it lays out the tags in rows that wrap,
 * using the child margins.
 */
public abstract class BaseFlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private final boolean tagsClickable;
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private ListAdapter adapter;
    private int mode = FLOW_TAG_CHECKED_NONE;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    BaseFlowTagLayout(Context context, AttributeSet attrs, boolean tagsClickable) {
        super(context, attrs);
        this.tagsClickable = tagsClickable;
    }

    /** The selected positions changed: hand them to the listener. */
    abstract void report(List<Integer> selected);

    /** A click would select one more tag in multi mode: may it? */
    boolean mayAddTag(int selectedCount) {
        return true;
    }

    /** Runs after each click on a tag. */
    void afterClick() {
    }

    public void setTagCheckedMode(int mode) {
        this.mode = mode;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Selects the tags whose item is one of the given texts. */
    public void setSelectShow(ArrayList<String> texts) {
        for (int i = 0; i < getChildCount(); i++) {
            if (texts.contains(String.valueOf(adapter.getItem(i)))) {
                setChecked(i, true);
            }
        }
        report(selected());
    }

    public void setSelectAll() {
        for (int i = 0; i < getChildCount(); i++) {
            setChecked(i, true);
        }
        report(selected());
    }

    public void setSelectAllCancel() {
        for (int i = 0; i < getChildCount(); i++) {
            setChecked(i, false);
        }
        report(selected());
    }

    private void reload() {
        removeAllViews();
        checked.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(i, null, this);
            addView(tag);
            if (tagsClickable) {
                final int position = i;
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagClick(position);
                    }
                });
            }
        }
    }

    private void onTagClick(int position) {
        if (mode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        boolean wasChecked = checked.get(position);
        if (mode == FLOW_TAG_CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                setChecked(i, false);
            }
            setChecked(position, !wasChecked);
        } else if (wasChecked) {
            setChecked(position, false);
        } else if (mayAddTag(selected().size())) {
            setChecked(position, true);
        } else {
            return;
        }
        report(selected());
        afterClick();
    }

    private void setChecked(int position, boolean isChecked) {
        checked.put(position, isChecked);
        getChildAt(position).setSelected(isChecked);
    }

    private List<Integer> selected() {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < getChildCount(); i++) {
            if (checked.get(i)) {
                list.add(i);
            }
        }
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0, rowHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (bounded && rowWidth > 0 && rowWidth + w > innerWidth) {
                width = Math.max(width, rowWidth);
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        width = Math.max(width, rowWidth) + getPaddingLeft() + getPaddingRight();
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
