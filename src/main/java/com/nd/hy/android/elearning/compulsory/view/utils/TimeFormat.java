/*
 * Formats and compares dates, building a new SimpleDateFormat on every call so no format object is
 * shared between threads. Locale.US keeps the digits ASCII on every device, and the device's
 * default time zone applies throughout.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the compulsory-study module.
 */
public class TimeFormat {

    /** The day of a time in milliseconds, as yyyy-MM-dd in the device's time zone. */
    public static String formatToYmd(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Compares a time "yyyy-MM-dd HH:mm:ss" with now: negative when it has passed, 0 when it is
     * now or cannot be read, positive when it is still to come.
     */
    public static int compareCurrentTime(String time) {
        try {
            // The default lenient parse rolls out-of-range fields over, so month 13 becomes
            // January of the next year; a null time throws NullPointerException, which is caught
            // below.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            // Date.compareTo returns only -1, 0 or 1, and 0 only when the times match to the
            // millisecond.
            return date.compareTo(new Date());
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The same moment one month ago, in milliseconds. */
    public static long getTimeOfLastMonth() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Calendar clamps the day: from the 31st of a month, the result falls on the last day of
        // the month before when that month is shorter.
        calendar.add(java.util.Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }
}
