/*
 * Puts a small coloured dot under each calendar day in a fixed set through MaterialCalendarView's
 * decorator interface: shouldDecorate picks days by set membership, and decorate adds the dot.
 */
package com.dorraria.r2.decorators;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * 在某一天加上一个小圆点，而不是设置背景
 */
public class EventDecorator implements DayViewDecorator {

    private int color; // 小点点的颜色
    private HashSet<CalendarDay> dates; // 这个集合的日期会被加上小圆点
    Context mcontext;
    private int size;


    //色值、当前日期集合、context,图标的大小
    public EventDecorator(int color, Collection<CalendarDay> dates, Context context, int size) {
        this.color = color;
        // Copying into a HashSet makes lookups hash checks and keeps later changes to the caller's
        // collection out; duplicates collapse, and a null collection throws NullPointerException.
        this.dates = new HashSet<>(dates);
        this.mcontext = context;
        this.size = size;
    }
    //显示小点的包含日期，其它日期不显示
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }
    //设置小点
    @Override
    public void decorate(DayViewFacade view) {
        // The radius is 3 dp turned into pixels with the screen density, so density 2.0 gives 6
        // px.
        view.addSpan(new DotSpan(3 * mcontext.getResources().getDisplayMetrics().density, color));
    }
}
