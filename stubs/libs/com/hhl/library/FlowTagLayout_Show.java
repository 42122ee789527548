// Stand-in for the FlowTagLayout library (com.hhl.library), which no package registry serves.
// Own code written from the app's calls: the display-only variant used inside list rows. It lays
// out its adapter's tags in wrapping rows (see BaseFlowTagLayout) and takes no clicks, so a tap
// on a tag reaches the row.
package com.hhl.library;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class FlowTagLayout_Show extends BaseFlowTagLayout {

    public FlowTagLayout_Show(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    @Override
    void report(List<Integer> selected) {
    }
}
