// Stand-in for the FlowTagLayout library (com.hhl.library), which no package registry serves.
// Own code written from the app's calls: a tag layout whose tags the user selects (see
// BaseFlowTagLayout), with no limit on the number of tags; after each click on a tag (once the
// selection has been reported) it calls its OnclickSelectCallback.
package com.hhl.library;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class FlowTagsLayout extends BaseFlowTagLayout {

    private OnTagsSelectListener listener;
    private OnclickSelectCallback callback;

    public FlowTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setOnTagSelectListener(OnTagsSelectListener listener) {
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
    void afterClick() {
        if (callback != null) {
            callback.OnCallBack();
        }
    }

    public interface OnclickSelectCallback {

        void OnCallBack();
    }
}
