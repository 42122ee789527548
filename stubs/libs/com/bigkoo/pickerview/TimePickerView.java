// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no package registry serves.
// Own code written from the app's calls: a bottom dialog with year / month / day / hour / minute
// wheels (NumberPickers), as many as the Type asks for; the day wheel follows the month. Confirm
// calls the listener with the picked date (seconds 0; parts the Type leaves out are at their
// start: day 1, 00:00). setTime(date, yearLabel, monthLabel) also renames the year and month
// labels, and setFengen(true) shows separators ("-", ":") instead of the labels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorraria.r2.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    /**
     * Only three types exist here. The library's enum also has an hours-and-minutes type and a
     * month-to-minutes type.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH
    }

    private final Type type;
    private final NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minWheel;
    private final TextView yearLabel, monthLabel, dayLabel, hourLabel, minLabel;
    private int startYear = 1900;
    private int endYear = 2100;
    private boolean cyclic;
    private boolean fengen;
    private String yearText = "年";
    private String monthText = "月";
    private Date time;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.lib_picker_time);
        this.type = type;
        yearWheel = (NumberPicker) contentView.findViewById(R.id.year);
        monthWheel = (NumberPicker) contentView.findViewById(R.id.month);
        dayWheel = (NumberPicker) contentView.findViewById(R.id.day);
        hourWheel = (NumberPicker) contentView.findViewById(R.id.hour);
        minWheel = (NumberPicker) contentView.findViewById(R.id.min);
        yearLabel = (TextView) contentView.findViewById(R.id.label_year);
        monthLabel = (TextView) contentView.findViewById(R.id.label_month);
        dayLabel = (TextView) contentView.findViewById(R.id.label_day);
        hourLabel = (TextView) contentView.findViewById(R.id.label_hour);
        minLabel = (TextView) contentView.findViewById(R.id.label_min);
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearWheel.setOnValueChangedListener(monthChange);
        monthWheel.setOnValueChangedListener(monthChange);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        };
        monthWheel.setFormatter(twoDigits);
        dayWheel.setFormatter(twoDigits);
        hourWheel.setFormatter(twoDigits);
        minWheel.setFormatter(twoDigits);
        boolean withDay = type != Type.YEAR_MONTH;
        boolean withTime = type == Type.ALL;
        dayWheel.setVisibility(withDay ? View.VISIBLE : View.GONE);
        dayLabel.setVisibility(withDay ? View.VISIBLE : View.GONE);
        hourWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);
        hourLabel.setVisibility(withTime ? View.VISIBLE : View.GONE);
        minWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);
        minLabel.setVisibility(withTime ? View.VISIBLE : View.GONE);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time = date;
    }

    /** Sets the time and the labels shown after the year and month wheels (e.g. "Year", "Month"). */
    public void setTime(Date date, String yearLabel, String monthLabel) {
        time = date;
        yearText = yearLabel;
        monthText = monthLabel;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** true: the wheels are separated like "yyyy-MM-dd HH:mm" instead of being labelled. */
    public void setFengen(boolean fengen) {
        this.fengen = fengen;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private static void range(NumberPicker wheel, int min, int max, int value, boolean wrap) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setWrapSelectorWheel(wrap);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        range(dayWheel, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), dayWheel.getValue(), cyclic);
    }

    @Override
    void onShow() {
        Calendar c = Calendar.getInstance();
        if (time != null) {
            c.setTime(time);
        }
        range(yearWheel, startYear, endYear, c.get(Calendar.YEAR), cyclic);
        range(monthWheel, 1, 12, c.get(Calendar.MONTH) + 1, cyclic);
        range(dayWheel, 1, 31, c.get(Calendar.DAY_OF_MONTH), cyclic);
        updateDays();
        range(hourWheel, 0, 23, c.get(Calendar.HOUR_OF_DAY), cyclic);
        range(minWheel, 0, 59, c.get(Calendar.MINUTE), cyclic);
        yearLabel.setText(fengen ? "-" : yearText);
        monthLabel.setText(fengen ? (type == Type.YEAR_MONTH ? "" : "-") : monthText);
        dayLabel.setText(fengen ? "" : "日");
        hourLabel.setText(fengen ? ":" : "时");
        minLabel.setText(fengen ? "" : "分");
    }

    @Override
    void onSubmit() {
        if (listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        int day = type == Type.YEAR_MONTH ? 1 : dayWheel.getValue();
        int hour = type == Type.ALL ? hourWheel.getValue() : 0;
        int minute = type == Type.ALL ? minWheel.getValue() : 0;
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, day, hour, minute, 0);
        listener.onTimeSelect(c.getTime());
    }

    public interface OnTimeSelectListener {

        void onTimeSelect(Date date);
    }
}
