/*
 * Drives the picker presenter with a range and a starting date, recording each wheel's min, max,
 * selected index and item count as the view reports them. The first test starts on a leap-day
 * date, moves the year wheel to the range's last year, and expects the day to be clamped and the
 * months to be cut at the maximum. The second starts in the range's first hour and expects the
 * minute wheel to begin at the minimum and move in 5-minute steps.
 */
package com.nd.sdp.android.common.ui.timepicker.presenter.impl;

import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.WheelCalendarWithTime;
import com.nd.sdp.android.common.ui.timepicker.view.INumericWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Each test wires a PickerConfig by hand and calls init() before any wheel change.
 */
@RunWith(RobolectricTestRunner.class)
public class SonarPresenterTest {

    /**
     * The month argument is 1-based and converted for Calendar; clear() zeroes seconds and
     * milliseconds, so only the given fields count.
     */
    private static Calendar at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c;
    }

    @Test
    public void wheelsFollowTheRangeAndAYearChangeKeepsTheMonthEnd() {
        PickerConfig config = new PickerConfig();
        config.minCalendar = at(2020, 1, 15, 10, 0);
        config.maxCalendar = at(2021, 3, 10, 12, 30);
        config.currentCalendar = at(2020, 2, 29, 9, 10);
        config.minWheelCalendar = new WheelCalendarWithTime(config.minCalendar);
        config.maxWheelCalendar = new WheelCalendarWithTime(config.maxCalendar);
        config.curWheelCalendar = new WheelCalendarWithTime(config.currentCalendar);
        // A step of 5 gives 60 / 5 = 12 minute items, and the starting minute 10 is item 2.
        config.minuteOffset = 5;
        final Map<Integer, String> wheels = new HashMap<>();
        SonarPresenter presenter = new SonarPresenter(new INumericWheelView() {
            @Override
            public void onChanged(int field, int min, int max, List<String> items, int index) {
                // Each field's latest report replaces the earlier one, and a null item list is
                // stored without a count.
                wheels.put(field, min + ".." + max + "@" + index + (items == null ? "" : " " + items.size()));
            }
        }, config);

        presenter.init();
        assertEquals("2020..2021@0", wheels.get(Calendar.YEAR));
        // The month wheel runs 1..12 with a 0-based index, so index 1 is February.
        assertEquals("1..12@1", wheels.get(Calendar.MONTH));
        // The day wheel stops at 29 for the leap-year February, and index 28 is day 29.
        assertEquals("1..29@28", wheels.get(Calendar.DAY_OF_MONTH));
        assertEquals("0..23@9", wheels.get(Calendar.HOUR_OF_DAY));
        assertEquals("0..59@2 12", wheels.get(Calendar.MINUTE));

        // Year index 1 is 2021, the second value of the 2020..2021 wheel.
        presenter.onChanged(Calendar.YEAR, 1);
        Calendar result = presenter.getDateResult();
        assertEquals(2021, result.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, result.get(Calendar.MONTH));
        // Day 29 does not exist in February 2021, so the result is clamped to 28 instead of
        // rolling into March.
        assertEquals(28, result.get(Calendar.DAY_OF_MONTH));
        // 2021 is the maximum year, so months stop at the maximum's month 3; February stays at
        // index 1 and the day wheel shrinks to 1..28 with index 27.
        assertEquals("1..3@1", wheels.get(Calendar.MONTH));
        assertEquals("1..28@27", wheels.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void onTheFirstHourTheMinutesStartAtTheMinimum() {
        PickerConfig config = new PickerConfig();
        config.minCalendar = at(2020, 1, 15, 10, 30);
        config.maxCalendar = at(2021, 3, 10, 12, 30);
        config.currentCalendar = at(2020, 1, 15, 10, 43);
        config.minWheelCalendar = new WheelCalendarWithTime(config.minCalendar);
        config.maxWheelCalendar = new WheelCalendarWithTime(config.maxCalendar);
        config.curWheelCalendar = new WheelCalendarWithTime(config.currentCalendar);
        config.minuteOffset = 5;
        final Map<Integer, String> wheels = new HashMap<>();
        SonarPresenter presenter = new SonarPresenter(new INumericWheelView() {
            @Override
            public void onChanged(int field, int min, int max, List<String> items, int index) {
                wheels.put(field, min + ".." + max + "@" + index + (items == null ? "" : " " + items.size()));
            }
        }, config);

        presenter.init();
        // On the minimum's own hour the minutes start at 30, giving 30, 35, ..., 55 as 6 items;
        // the starting minute 43 lands on 45 at index 3.
        assertEquals("30..59@3 6", wheels.get(Calendar.MINUTE));
        assertEquals(45, presenter.getDateResult().get(Calendar.MINUTE));

        presenter.onChanged(Calendar.MINUTE, 1);
        assertEquals(10, presenter.getDateResult().get(Calendar.HOUR_OF_DAY));
        // Minute index 1 is 30 + 1 × 5 = 35, and the hour stays 10.
        assertEquals(35, presenter.getDateResult().get(Calendar.MINUTE));
    }
}
