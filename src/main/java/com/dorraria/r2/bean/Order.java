/*
 * Holds one selectable industry row: a display icon, the industry name and a checked flag, all set
 * and read through plain accessors.
 */
package com.dorraria.r2.bean;

import android.graphics.Bitmap;

/**
 * 分享排序里的一项行业（bean.Job 继承它）
 */
public class Order {
    private Bitmap icon;
    private String industry;
    /**
     * Starts false, so a new row is unchecked until setIsChecked(true) is called.
     */
    private boolean isChecked;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
