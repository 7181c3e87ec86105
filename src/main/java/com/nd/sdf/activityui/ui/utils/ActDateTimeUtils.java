/*
 * Turns a millisecond timestamp into a formatted string or a calendar year, both using the
 * device's default time zone and locale.
 */
package com.nd.sdf.activityui.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public final class ActDateTimeUtils {

    private ActDateTimeUtils() {
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getFullTime(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** The calendar year of a time in milliseconds. */
    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }
}
