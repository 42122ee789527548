// Stand-in for the FlowTagLayout library (com.hhl.library), which no package registry serves.
// Own code written from the app's calls: a tag layout whose tags the user selects (see
// BaseFlowTagLayout). With an OnclickSelectCallback set, multi mode takes at most five tags: a
// click on a sixth is refused and reported to that callback.
package com.hhl.library;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class FlowTagLayout extends BaseFlowTagLayout {

    private static final int MAX_WITH_CALLBACK = 5;

    private OnTagSelectListener listener;
    private OnclickSelectCallback callback;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    public void setOnclickSelectCallback(OnclickSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    void report(List<Integer> selected) {
        if (listener != null) {
            listener.onItemSelect(this, selected);
        }
    }

    @Override
    boolean mayAddTag(int selectedCount) {
        if (callback != null && selectedCount >= MAX_WITH_CALLBACK) {
            callback.OnCallBack();
            return false;
        }
        return true;
    }

    public interface OnclickSelectCallback {

        void OnCallBack();
    }
}
