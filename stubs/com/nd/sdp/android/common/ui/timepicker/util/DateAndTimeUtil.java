// Stand-in for the maker's common time picker (com.nd.sdp.android.common.ui.timepicker), not served by any registry.
package com.nd.sdp.android.common.ui.timepicker.util;

import com.nd.sdp.android.common.ui.timepicker.data.WheelCalendar;
import com.nd.sdp.android.common.ui.timepicker.data.WheelCalendarWithTime;

import java.util.Calendar;

/**
 * Date helpers of the time picker.
 */
public final class DateAndTimeUtil {

    private DateAndTimeUtil() {
    }

    /**
     * Whether the wheel date starts with the given year[, month[, day[, hour]]] (month 1..12).
     */
    public static boolean isTimeEquals(WheelCalendar calendar, int... values) {
        int[] own = {calendar.year, calendar.month, calendar.day,
                calendar instanceof WheelCalendarWithTime ? ((WheelCalendarWithTime) calendar).hour : -1};
        if (values.length == 0 || values.length > own.length) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            if (own[i] != values[i]) {
                return false;
            }
        }
        return true;
    }

    /** Number of days of the month (1..12) in the year. */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
