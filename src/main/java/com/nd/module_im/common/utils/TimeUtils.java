/*
 * Formats epoch milliseconds with SimpleDateFormat in the default locale and time zone. The closer
 * the time is to now, the shorter the pattern it chooses.
 */
package com.nd.module_im.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat screens.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The time of a message or conversation: "HH:mm" today, "MM-dd" earlier this year and
     * "yyyy-MM-dd" before; with withTime the clock time is added to dates too.
     *
     * @param millis   milliseconds since the epoch
     * @param withTime whether dates other than today show the clock time too
     */
    public static String getVTLastTime(long millis, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        // Same year and same day of year means today. A time of 9:05 earlier today gives 09:05,
        // while the same time yesterday gives its month and day, followed by 09:05 when withTime
        // is set.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = withTime ? "MM-dd HH:mm" : "MM-dd";
        } else {
            pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        }
        // A fresh formatter on each call keeps this usable from any thread, since SimpleDateFormat
        // is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The full date and clock time, "yyyy-MM-dd HH:mm", of milliseconds since the epoch. */
    public static String getTimeString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
