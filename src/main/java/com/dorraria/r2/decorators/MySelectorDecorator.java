/*
 * Gives every day of a calendar view the same selection background: shouldDecorate accepts each
 * day, and decorate sets the drawable loaded once in the constructor.
 */
package com.dorraria.r2.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.dorraria.r2.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 选中其他日期时的选中样式（今天以外的日期被选中）
 */
public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public MySelectorDecorator(Activity context) {
        // Loads through the activity's resources, so a null context throws NullPointerException
        // here; decorate then hands this one Drawable object to each day it decorates.
        drawable = context.getResources().getDrawable(R.drawable.sched_day_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
