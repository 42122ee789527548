/*
 * Fluent settings object for StarLinearLayout: each setter returns this so calls can be chained,
 * and the layout reads the values through the package-private getters. The layout keeps the
 * object, so drawables are read again whenever the score changes, while the star count and spacing
 * apply only when setStarParams runs again.
 */
package com.dorraria.r2.view.starview;

import android.graphics.drawable.Drawable;

/**
 * Settings of a StarLinearLayout: the two star pictures, how many stars, how many are lit, the
 * gap between them and whether a tap changes the score.
 */
public class StarLayoutParams {

    private Drawable normalStar;
    private Drawable selectedStar;
    private boolean selectable;
    /**
     * Defaults to five stars. The lit count defaults to zero, the gap to zero and selectable to
     * false, so a row built without those setters is a fixed row of five unlit stars.
     */
    private int totalStarNum = 5;
    private int selectedStarNum;
    /**
     * Gap in pixels, added as the left margin of every star after the first.
     */
    private int starHorizontalSpace;

    public StarLayoutParams setNormalStar(Drawable normalStar) {
        this.normalStar = normalStar;
        return this;
    }

    public StarLayoutParams setSelectedStar(Drawable selectedStar) {
        this.selectedStar = selectedStar;
        return this;
    }

    public StarLayoutParams setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public StarLayoutParams setTotalStarNum(int totalStarNum) {
        this.totalStarNum = totalStarNum;
        return this;
    }

    public StarLayoutParams setSelectedStarNum(int selectedStarNum) {
        this.selectedStarNum = selectedStarNum;
        return this;
    }

    public StarLayoutParams setStarHorizontalSpace(int starHorizontalSpace) {
        this.starHorizontalSpace = starHorizontalSpace;
        return this;
    }

    Drawable getNormalStar() {
        return normalStar;
    }

    Drawable getSelectedStar() {
        return selectedStar;
    }

    boolean isSelectable() {
        return selectable;
    }

    int getTotalStarNum() {
        return totalStarNum;
    }

    int getSelectedStarNum() {
        return selectedStarNum;
    }

    int getStarHorizontalSpace() {
        return starHorizontalSpace;
    }
}
