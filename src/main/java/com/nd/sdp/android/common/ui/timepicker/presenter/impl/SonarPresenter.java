/*
 * Keeps a chain of date and time wheels consistent within a configured minimum and maximum, with
 * years, months, days, hours and minutes that depend on the fields above them. State lives in the
 * shared PickerConfig: currentCalendar is the live result, and curWheelCalendar mirrors its fields
 * so the range logic can read year, month, day, hour and minute directly. A wheel change arrives
 * as a field plus an index, is turned into a value and written into currentCalendar, and is then
 * clamped and mirrored by setCurCalendarValidate. After that, initByField recomputes the range and
 * selected index of each lower field and pushes them to the view through onChanged.
 */
package com.nd.sdp.android.common.ui.timepicker.presenter.impl;

import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.WheelCalendarWithTime;
import com.nd.sdp.android.common.ui.timepicker.presenter.ICorrelateViewPresenter;
import com.nd.sdp.android.common.ui.timepicker.util.DateAndTimeUtil;
import com.nd.sdp.android.common.ui.timepicker.view.INumericWheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 联动滚轮：某一字段变化后，重新计算并刷新其后各级字段的取值范围
 */

public class SonarPresenter implements ICorrelateViewPresenter {

    private final INumericWheelView mView;
    /**
     * Mutated in place: currentCalendar may be replaced or reassigned, and curWheelCalendar is
     * rewritten after every change.
     */
    private final PickerConfig mConfig;
    private List<String> mMinuteList;
    //十进制,15->15,5->05
    private DecimalFormat mDataFormat;

    /**
     * The range check runs here, so a config whose maximum lies before its minimum fails at
     * construction, before any wheel is drawn.
     */
    public SonarPresenter(INumericWheelView view, PickerConfig config) {
        mView = view;
        mConfig = config;
        mDataFormat = new DecimalFormat("00");
        checkValidate();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    private void checkValidate(){
        if (mConfig.maxCalendar.compareTo(mConfig.minCalendar) < 0) {
            throw new IllegalArgumentException("MaxCalendar should be greater than minCalendar");
        }

        //若超出合理的日期范围之外，则将currentCalendar重置为min
        if (mConfig.currentCalendar.compareTo(mConfig.maxCalendar) > 0
                || mConfig.currentCalendar.compareTo(mConfig.minCalendar) < 0) {
            // A clone is stored so that later set calls on currentCalendar never alter minCalendar
            // itself.
            mConfig.currentCalendar = (Calendar) mConfig.minCalendar.clone();
            mConfig.curWheelCalendar.setData(mConfig.currentCalendar);
        }
    }
    /**
     * Refreshes every wheel, starting from the year.
     */
    @Override
    public void init() {

        initByField(Calendar.YEAR);
    }

    // 有意贯穿：从给定字段起依次刷新其后的所有字段
    private void initByField(int field) {
        // The switch falls through on purpose, so starting at MONTH refreshes month, day, hour and
        // minute, while MINUTE refreshes only itself.
        switch (field) {
            case Calendar.YEAR:
                initYear();
            case Calendar.MONTH:
                initMonth();
            case Calendar.DAY_OF_MONTH:
                initDay();
            case Calendar.HOUR_OF_DAY:
                initHour();
            case Calendar.MINUTE:
                initMinute();
                break;
            default:
                break;
        }
    }

    /**
     * The index sent to the view is the distance from the minimum year, for example 2022 within
     * 2020..2030 gives index 2.
     */
    private void initYear() {
        mView.onChanged(Calendar.YEAR
                , mConfig.minWheelCalendar.year
                , mConfig.maxWheelCalendar.year
                , null
                , mConfig.curWheelCalendar.year - mConfig.minWheelCalendar.year);
    }

    private void initMonth() {
        // Months are 1-based here; the full 1..12 range is narrowed only when the current year
        // matches a bound year. With a minimum of 2020-03 and current 2020-05, the range is 3..12
        // and the index is 2.
        int minMonth = DateAndTimeUtil.isTimeEquals(mConfig.minWheelCalendar, mConfig.curWheelCalendar.year) ? mConfig.minWheelCalendar.month : 1;
        int maxMonth = DateAndTimeUtil.isTimeEquals(mConfig.maxWheelCalendar, mConfig.curWheelCalendar.year) ? mConfig.maxWheelCalendar.month : 12;
        mView.onChanged(Calendar.MONTH
                , minMonth
                , maxMonth
                , null
                , mConfig.curWheelCalendar.month - minMonth);
    }

    private void initDay() {
        int minDay = DateAndTimeUtil.isTimeEquals(mConfig.minWheelCalendar
                , mConfig.curWheelCalendar.year
                , mConfig.curWheelCalendar.month) ? mConfig.minWheelCalendar.day : 1;
        // The upper bound is the configured maximum day only in the maximum's month; otherwise it
        // is the number of days in the current month.
        int maxDay = DateAndTimeUtil.isTimeEquals(mConfig.maxWheelCalendar
                , mConfig.curWheelCalendar.year
                , mConfig.curWheelCalendar.month) ? mConfig.maxWheelCalendar.day : DateAndTimeUtil.getMaxDayOfMonth(mConfig.curWheelCalendar.year, mConfig.curWheelCalendar.month);
        mView.onChanged(Calendar.DAY_OF_MONTH, minDay, maxDay, null, mConfig.curWheelCalendar.day - minDay);
    }

    private void initHour() {
        // Hour and minute wheels exist only when the wheel calendar carries time fields; otherwise
        // both steps do nothing.
        if (mConfig.curWheelCalendar instanceof WheelCalendarWithTime) {
            int minHour = DateAndTimeUtil.isTimeEquals(mConfig.minWheelCalendar
                    , mConfig.curWheelCalendar.year
                    , mConfig.curWheelCalendar.month
                    , mConfig.curWheelCalendar.day) ? ((WheelCalendarWithTime) mConfig.minWheelCalendar).hour : 0;
            int maxHour = DateAndTimeUtil.isTimeEquals(mConfig.maxWheelCalendar
                    , mConfig.curWheelCalendar.year
                    , mConfig.curWheelCalendar.month
                    , mConfig.curWheelCalendar.day) ? ((WheelCalendarWithTime) mConfig.maxWheelCalendar).hour : 23;
            mView.onChanged(Calendar.HOUR_OF_DAY, minHour, maxHour, null, ((WheelCalendarWithTime) mConfig.curWheelCalendar).hour - minHour);
        }
    }

    private void initMinute() {
        if (mConfig.curWheelCalendar instanceof WheelCalendarWithTime) {
            int minMinute = DateAndTimeUtil.isTimeEquals(mConfig.minWheelCalendar
                    , mConfig.curWheelCalendar.year
                    , mConfig.curWheelCalendar.month
                    , mConfig.curWheelCalendar.day
                    , ((WheelCalendarWithTime) mConfig.curWheelCalendar).hour) ? ((WheelCalendarWithTime) mConfig.minWheelCalendar).minute : 0;
            int maxMinute = DateAndTimeUtil.isTimeEquals(mConfig.maxWheelCalendar
                    , mConfig.curWheelCalendar.year
                    , mConfig.curWheelCalendar.month
                    , mConfig.curWheelCalendar.day
                    , ((WheelCalendarWithTime) mConfig.curWheelCalendar).hour) ? ((WheelCalendarWithTime) mConfig.maxWheelCalendar).minute : 59;

            // The labels are rebuilt on each call and kept in mMinuteList, which updateMinute
            // later indexes. With minuteOffset 5 over 0..59 the list holds 00, 05, ..., 55, which
            // is 12 entries.
            mMinuteList = new ArrayList<>();
            int i = minMinute;
            while (i <= maxMinute) {
                mMinuteList.add(mDataFormat.format(i));
                i += mConfig.minuteOffset;
            }

            int currentMin = mConfig.currentCalendar.get(Calendar.MINUTE);
            // The minute is rounded to the nearest step index. With step 5, minute 7 gives
            // round(1.4) = 1, which is 05, and minute 58 gives round(11.6) = 12.
            currentMin = Math.round((float) (currentMin - minMinute) / mConfig.minuteOffset);
            // An index past the end, like the 12 above, is pulled back to the last entry (11,
            // which is 55).
            while (currentMin >= mMinuteList.size()) {
                --currentMin;
            }
            // Writes the snapped minute back into currentCalendar, so the result always lands on a
            // step boundary. The wheel index below is the snapped index, so the wheel shows the
            // same minute.
            mConfig.currentCalendar.set(Calendar.MINUTE, Integer.parseInt(mMinuteList.get(currentMin)));
            mView.onChanged(Calendar.MINUTE, minMinute, maxMinute
                    , mMinuteList
                    , currentMin);
        }
    }

    @Override
    public void onChanged(int field, int offset) {
        // The offset is always an index into the field's current range, counted from that range's
        // lower bound, not an absolute value.
        switch (field) {
            case Calendar.YEAR:
                updateYear(offset);
                break;
            case Calendar.MONTH:
                updateMonth(offset);
                break;
            case Calendar.DAY_OF_MONTH:
                updateDay(offset);
                break;
            case Calendar.DAY_OF_YEAR:
                updateDayOfYear(offset);
                break;
            case Calendar.HOUR_OF_DAY:
                updateHour(offset);
                break;
            case Calendar.MINUTE:
                updateMinute(offset);
                break;
            default:
                break;
        }
    }

    /**
     * The lower bound is computed as in updateDay, but min + offset is written into DAY_OF_YEAR;
     * only hour and minute are refreshed afterwards.
     */
    private void updateDayOfYear(int offset) {
        int min = (mConfig.minWheelCalendar.year == mConfig.curWheelCalendar.year &&
                mConfig.minWheelCalendar.month == mConfig.curWheelCalendar.month) ? mConfig.minWheelCalendar.day : 1;
        mConfig.currentCalendar.set(Calendar.DAY_OF_YEAR, min + offset);
        setCurCalendarValidate();
        initByField(Calendar.HOUR_OF_DAY);
    }

    private void updateYear(int offsetYear) {
        // The year wheel always starts at the minimum year, so the index converts directly to a
        // year.
        int newYear = mConfig.minWheelCalendar.year + offsetYear;
        if (isLastDayOfMonth(mConfig.curWheelCalendar.year
                , mConfig.curWheelCalendar.month
                , mConfig.curWheelCalendar.day)
                || !isExistedDayOfMonth(newYear
                , mConfig.curWheelCalendar.month
                , mConfig.curWheelCalendar.day)) {
            // The day is moved to the last day of the month when it is already the last day (for
            // example Feb 28, 2023 becomes Feb 29 in 2024) or when it does not exist in the new
            // year (Feb 29, 2024 becomes Feb 28 in 2023). Setting it before the calendar
            // recomputes keeps a lenient Calendar from rolling into the next month.
            mConfig.currentCalendar.set(Calendar.DAY_OF_MONTH, DateAndTimeUtil.getMaxDayOfMonth(newYear, mConfig.curWheelCalendar.month));
        }
        mConfig.currentCalendar.set(Calendar.YEAR, newYear);
        setCurCalendarValidate();
        initByField(Calendar.MONTH);
    }

    private void updateMonth(int offsetMonth) {
        // The month range starts at the minimum month only in the minimum year, mirroring
        // initMonth, so the index maps back to the same month shown.
        int minMonth = mConfig.minWheelCalendar.year == mConfig.curWheelCalendar.year ? mConfig.minWheelCalendar.month : 1;
        int newMonth = minMonth + offsetMonth;
        if (isLastDayOfMonth(mConfig.curWheelCalendar.year
                , mConfig.curWheelCalendar.month
                , mConfig.curWheelCalendar.day)
                || !isExistedDayOfMonth(mConfig.curWheelCalendar.year
                , newMonth
                , mConfig.curWheelCalendar.day)) {
            mConfig.currentCalendar.set(Calendar.DAY_OF_MONTH, DateAndTimeUtil.getMaxDayOfMonth(mConfig.curWheelCalendar.year, newMonth));
        }
        // Calendar.MONTH is 0-based while newMonth is 1-based: minimum 2020-03 with offset 2 gives
        // month 5, stored as 4.
        mConfig.currentCalendar.set(Calendar.MONTH, newMonth - 1);
        setCurCalendarValidate();
        initByField(Calendar.DAY_OF_MONTH);
    }

    private void updateDay(int offsetDay) {
        // curWheelCalendar still holds the previous, mirrored values here, so the lower bound
        // matches the range the day wheel was built with.
        int min = mConfig.minWheelCalendar.year == mConfig.curWheelCalendar.year &&
                mConfig.minWheelCalendar.month == mConfig.curWheelCalendar.month ?
                mConfig.minWheelCalendar.day : 1;
        mConfig.currentCalendar.set(Calendar.DAY_OF_MONTH, min + offsetDay);
        setCurCalendarValidate();
        initByField(Calendar.HOUR_OF_DAY);
    }

    private void updateHour(int offsetHour) {
        if (mConfig.curWheelCalendar instanceof WheelCalendarWithTime) {
            int min = mConfig.minWheelCalendar.year == mConfig.curWheelCalendar.year &&
                    mConfig.minWheelCalendar.month == mConfig.curWheelCalendar.month &&
                    mConfig.minWheelCalendar.day == mConfig.curWheelCalendar.day ?
                    ((WheelCalendarWithTime) mConfig.minWheelCalendar).hour : 0;

            // The hour offset counts from the minimum hour only on the minimum's day, and from 0
            // otherwise.
            mConfig.currentCalendar.set(Calendar.HOUR_OF_DAY, min + offsetHour);
            setCurCalendarValidate();
            initByField(Calendar.MINUTE);
        }
    }

    /**
     * Minute is the last field, so nothing below it is refreshed.
     */
    private void updateMinute(int offsetMin) {
        if (mConfig.curWheelCalendar instanceof WheelCalendarWithTime) {
            int min = mConfig.minWheelCalendar.year == mConfig.curWheelCalendar.year &&
                    mConfig.minWheelCalendar.month == mConfig.curWheelCalendar.month &&
                    mConfig.minWheelCalendar.day == mConfig.curWheelCalendar.day &&
                    ((WheelCalendarWithTime) mConfig.minWheelCalendar).hour == ((WheelCalendarWithTime) mConfig.curWheelCalendar).hour ?
                    ((WheelCalendarWithTime) mConfig.minWheelCalendar).minute : 0;

            // The offset indexes mMinuteList, which initMinute must have built first for the same
            // hour. The list entries already begin at minMinute, so nothing is added on the
            // boundary hour.
            mConfig.currentCalendar.set(Calendar.MINUTE, Integer.parseInt(mMinuteList.get(offsetMin)));
            setCurCalendarValidate();
        }
    }

    @Override
    public void update(Calendar calendar) {
        // The caller's Calendar object is kept unless clamping replaces it, so later wheel changes
        // mutate that same object.
        mConfig.currentCalendar = calendar;
        setCurCalendarValidate();
        init();
    }

    @Override
    public Calendar getDateResult() {
        // The live calendar is returned, so it keeps changing as the wheels move.
        return mConfig.currentCalendar;
    }

    /**
     * Used to keep a last-day selection on the last day when the year or month changes.
     */
    private boolean isLastDayOfMonth(int year, int month, int day) {
        int lastDay = DateAndTimeUtil.getMaxDayOfMonth(year, month);
        return lastDay == day;
    }

    /**
     * True when the day fits in the given month, for example day 30 in February is false.
     */
    private boolean isExistedDayOfMonth(int year, int month, int day) {
        int lastDay = DateAndTimeUtil.getMaxDayOfMonth(year, month);
        return lastDay >= day;
    }

    /**
     * Every update ends here: out-of-range values are replaced with a clone of the nearer bound.
     * The wheel mirror is then resynced so that the initByField steps that follow read the clamped
     * values.
     */
    private void setCurCalendarValidate() {
        if (mConfig.currentCalendar.compareTo(mConfig.maxCalendar) > 0) {
            mConfig.currentCalendar = (Calendar) mConfig.maxCalendar.clone();
        } else if (mConfig.currentCalendar.compareTo(mConfig.minCalendar) < 0) {
            mConfig.currentCalendar = (Calendar) mConfig.minCalendar.clone();
        }
        mConfig.curWheelCalendar.setData(mConfig.currentCalendar);
    }
}
