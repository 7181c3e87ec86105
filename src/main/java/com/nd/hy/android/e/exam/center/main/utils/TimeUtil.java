/*
 * Formats dates for display with Locale.US, so month and day names stay English whatever the
 * device language.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Exam times as the lists show them.
 */
public class TimeUtil {

    /** The date in the pattern, in the device's time zone; "" for none. */
    public static String dateToString(Date date, String pattern) {
        // A fresh formatter for each call; an invalid pattern throws IllegalArgumentException.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
