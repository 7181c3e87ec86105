/*
 * Parses a service timestamp by trying each pattern in turn and returning the first that succeeds.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the exam service's ISO 8601 times (e.g. 2026-12-31T10:00:00.000+0800).
 */
public class DateUtil {

    /**
     * The millisecond pattern is tried first; a string without milliseconds fails it and falls
     * through to the second.
     */
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"};

    /** The time, or null for none or an unreadable one. */
    public static Date format(String isoTime) {
        if (isoTime == null) {
            return null;
        }
        for (String format : FORMATS) {
            try {
                // A new formatter for each attempt, with Locale.US so parsing doesn't depend on
                // the device locale. parse(String) accepts a matching prefix, so text after a
                // valid time is ignored.
                return new SimpleDateFormat(format, Locale.US).parse(isoTime);
            } catch (ParseException ignored) {
            }
        }
        // Reached when every pattern fails, for example on a string with no time part.
        return null;
    }
}
