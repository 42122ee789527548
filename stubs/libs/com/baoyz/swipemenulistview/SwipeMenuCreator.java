// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no package registry serves.
// Own code written from the app's calls.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
