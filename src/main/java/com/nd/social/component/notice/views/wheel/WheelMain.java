/*
 * Date-time picker made of five NumberPicker wheels in one row with equal widths. Changing the
 * year or the month recomputes how many days the day wheel offers, and initDateTimePicker sets the
 * wheels in an order that keeps the day valid. The constructor starts at the current local time;
 * getTime reads the wheels back through a cleared Calendar in the default time zone.
 */
package com.nd.social.component.notice.views.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Date and time wheels (year, month, day, hour, minute) side by side; getTime gives the picked
 * moment in milliseconds, seconds zeroed.
 */
public class WheelMain extends LinearLayout {

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;

    public WheelMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = addWheel(context, 1970, 2100);
        // The wheel shows 1 to 12 while Calendar months start at 0, so every conversion between
        // them shifts by one.
        month = addWheel(context, 1, 12);
        day = addWheel(context, 1, 31);
        hour = addWheel(context, 0, 23);
        minute = addWheel(context, 0, 59);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDayRange();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        Calendar now = Calendar.getInstance();
        initDateTimePicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    private NumberPicker addWheel(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fitDayRange() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time so that only year and month count. Example: month 2 in a
        // leap year gives 29, and NumberPicker then clamps a picked 31 down to 29.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Month is 0-based as in Calendar; hour is 0 to 23.
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        this.year.setValue(year);
        this.month.setValue(month + 1);
        // Must run after year and month are set and before the day, or a day such as 31 would be
        // clamped against the previous month's length.
        fitDayRange();
        this.day.setValue(day);
        this.hour.setValue(hour);
        this.minute.setValue(minute);
    }

    public long getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Seconds are set to 0 and clear has already zeroed the milliseconds, so the result falls
        // on a whole minute.
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
        return c.getTimeInMillis();
    }
}
