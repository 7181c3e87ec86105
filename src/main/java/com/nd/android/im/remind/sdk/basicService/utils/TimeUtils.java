/*
 * Formats millisecond times for the logs in the default time zone. A new SimpleDateFormat on each
 * call means threads share no formatter, and Locale.US fixes the digits used.
 */
package com.nd.android.im.remind.sdk.basicService.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text for the logs.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The time in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String getTimeString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
