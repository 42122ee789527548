/*
 * Marks weekend days in a calendar view: shouldDecorate picks Saturdays and Sundays, and decorate
 * colours their labels with one fixed span.
 */
package com.dorraria.r2.decorators;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * 周六、周日的日期用浅色显示
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

    /**
     * One Calendar is shared by every check; copyTo overwrites its date on each call, so no
     * earlier day affects the result.
     */
    private final Calendar calendar = Calendar.getInstance();

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        // A Saturday gives Calendar.SATURDAY and matches; weekdays fall through to false.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#98A4BA")));
    }
}
