/*
 * Lays out five WheelViews in equal columns and converts between their item indexes and calendar
 * fields. The year index counts from 1970, the month index is the 0-based Calendar month, the day
 * index is the day minus one, and hour and minute indexes equal their values. Changing the year or
 * month recomputes the day range through the shared dayAdapter, whose change notice makes the day
 * wheel clamp its selection. The constructor starts the wheels at the current local time.
 */
package com.nd.android.weiboui.widget.vote.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.widget.vote.wheel.adapter.WheelViewAdapter;
import com.nd.android.weiboui.widget.vote.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month, day, hour and minute wheels side by side for the vote deadline; getTime gives
 * the picked moment in milliseconds with seconds zeroed.
 */
public class WheelMain extends LinearLayout {

    /**
     * The year wheel holds 131 rows, 1970 to 2100 inclusive, and is not cyclic, so a year outside
     * that span is clamped to the nearest end.
     */
    private static final int START_YEAR = 1970;
    private static final int END_YEAR = 2100;

    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    /**
     * Kept as a field because its upper bound follows the chosen year and month, unlike the other
     * adapters.
     */
    private final NumericAdapter dayAdapter;

    public WheelMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = addWheel(context, new NumericAdapter(START_YEAR, END_YEAR, "%04d"), false);
        month = addWheel(context, new NumericAdapter(1, 12, "%02d"), true);
        dayAdapter = new NumericAdapter(1, 31, "%02d");
        day = addWheel(context, dayAdapter, true);
        hour = addWheel(context, new NumericAdapter(0, 23, "%02d"), true);
        minute = addWheel(context, new NumericAdapter(0, 59, "%02d"), true);
        // The listener fires on every index change of year or month, including changes made by
        // initDateTimePicker.
        OnWheelChangedListener fitDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fitDayRange();
            }
        };
        year.addChangingListener(fitDays);
        month.addChangingListener(fitDays);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is already 0-based, matching the month wheel's index.
        initDateTimePicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    private WheelView addWheel(Context context, NumericAdapter adapter, boolean cyclic) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(cyclic);
        // A zero width with weight 1 gives the five wheels equal shares of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fitDayRange() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time, so only the year, the month and day 1 count. For
        // example, February 2024 gives 29 days and February 2023 gives 28.
        c.clear();
        c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        // A changed maximum notifies the day wheel, which pulls its index down to the last valid
        // day; for example, 31 March moved to April becomes 30 April.
        dayAdapter.setMax(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Month is 0-based as in Calendar; hour is 0 to 23.
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        // Year and month are set before the day, so the day range already matches them when the
        // day index is placed.
        this.year.setCurrentItem(year - START_YEAR);
        this.month.setCurrentItem(month);
        // Called directly because the listeners fire only when an index changes; if year and month
        // already had these values, the range would stay as it was.
        fitDayRange();
        this.day.setCurrentItem(day - 1);
        this.hour.setCurrentItem(hour);
        this.minute.setCurrentItem(minute);
    }

    public long getTime() {
        Calendar c = Calendar.getInstance();
        // clear() makes seconds and milliseconds zero. The result uses the default time zone; for
        // example, indexes 55, 0, 0, 9, 30 give 1 January 2025 09:30:00 local time.
        c.clear();
        c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
                hour.getCurrentItem(), minute.getCurrentItem(), 0);
        return c.getTimeInMillis();
    }

    /** Numbers min..max as text rows. */
    private static class NumericAdapter implements WheelViewAdapter {
        private final int min;
        /**
         * Only max can change, through setMax.
         */
        private int max;
        private final String format;
        /**
         * Filled by the wheels that use this adapter, since WheelView registers its observer in
         * setViewAdapter.
         */
        private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

        NumericAdapter(int min, int max, String format) {
            this.min = min;
            this.max = max;
            this.format = format;
        }

        void setMax(int max) {
            if (this.max != max) {
                this.max = max;
                // Loops over a copy, so an observer that unregisters during onChanged doesn't
                // disturb the loop. An unchanged max sends no notice.
                for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
                    observer.onChanged();
                }
            }
        }

        @Override
        public int getItemsCount() {
            // For example, 1..31 gives 31 rows, and index i shows min + i.
            return max - min + 1;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView text = row(convertView, parent);
            // The format sets the zero padding; for example, "%02d" turns 7 into "07".
            text.setText(String.format(format, min + index));
            return text;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView text = row(convertView, parent);
            // An empty row keeps a row's height with no text; it pads beyond the ends of a wheel
            // that is not cyclic.
            text.setText("");
            return text;
        }

        private TextView row(View convertView, ViewGroup parent) {
            // A recycled TextView already has its gravity and padding, so only new rows are
            // styled.
            if (convertView instanceof TextView) {
                return (TextView) convertView;
            }
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 8, 0, 8);
            return text;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }
    }
}
