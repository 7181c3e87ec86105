/*
 * Reformats the service's ISO 8601 date text into a short date-time in the device's time zone,
 * trying each known pattern in turn and falling back to the input.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates of the my-study service (ISO 8601, e.g. 2017-03-01T10:00:00.000+0800) as the screens show them.
 */
public class TimeUtil {

    private static final String[] ISO_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"};

    /** yyyy-MM-dd HH:mm in the device's time zone; the text as it is when it is not an ISO date, "" for none. */
    public static String transData(String isoTime) {
        if (TextUtils.isEmpty(isoTime)) {
            return "";
        }
        // Patterns run from with milliseconds to without. A failing pattern throws ParseException
        // and the next one is tried, so "2017-03-01T10:00:00+0800" fails the first and parses with
        // the second.
        for (String format : ISO_FORMATS) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                        .format(new SimpleDateFormat(format, Locale.US).parse(isoTime));
            } catch (ParseException ignored) {
            }
        }
        return isoTime;
    }
}
