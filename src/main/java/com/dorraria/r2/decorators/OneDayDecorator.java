/*
 * Picks out today's date in a calendar view: the constructor records today, shouldDecorate matches
 * only that date, and decorate adds bold and colour spans to it.
 */
package com.dorraria.r2.decorators;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 突出显示今天：加粗、主题蓝
 */
public class OneDayDecorator implements DayViewDecorator {

    /**
     * Fixed when the decorator is built, so if the view stays open past midnight, the earlier day
     * stays marked.
     */
    private CalendarDay date;

    public OneDayDecorator() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#1DA1F2")));
    }
}
