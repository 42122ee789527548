// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no package registry serves.
// Own code written from the app's calls: one button of a row's menu (background, width, title, icon).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int titleSize = 15;
    private String title;
    private int titleColor = 0xFFFFFFFF;
    private int icon;

    public SwipeMenuItem(Context context) {
        // The item's views are made with the list's own context when its row is shown.
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getIcon() {
        return icon;
    }
}
