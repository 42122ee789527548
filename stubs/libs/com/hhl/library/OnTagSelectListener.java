// Stand-in for the FlowTagLayout library (com.hhl.library), which no package registry serves.
// Own code written from the app's calls.
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
