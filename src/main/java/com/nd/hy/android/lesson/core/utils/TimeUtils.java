/*
 * Parses ISO-8601 server times that carry an offset, trying millisecond precision and then second
 * precision, and formats dates as "yyyy-MM-dd HH:mm" in the fixed GMT+08:00 zone.
 */
package com.nd.hy.android.lesson.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * An ISO server time ("2017-05-02T08:30:00.000+0800") as China time "yyyy-MM-dd HH:mm";
     * empty for none, the text itself when it does not parse.
     */
    public static Date isoToDate(String isoTime) {
        // The formats are tried in order, millisecond first. Text that matches neither gives null.
        for (String format : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"}) {
            try {
                // A new formatter is made on each try, so calls never share one SimpleDateFormat,
                // which is not thread-safe.
                return new SimpleDateFormat(format, Locale.US).parse(isoTime);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** The date and time as China time "yyyy-MM-dd HH:mm". */
    public static String getDateWholeStr(Date date) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // The zone is fixed, whatever the device's zone is. For example, a Date for
        // 2017-05-02T00:30:00+0000 prints as "2017-05-02 08:30".
        out.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return out.format(date);
    }

    public static String getIsoChinaTime(String isoTime) {
        // Null or empty input gives an empty string before any parsing is tried.
        if (isoTime == null || isoTime.length() == 0) {
            return "";
        }
        for (String format : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"}) {
            try {
                Date date = new SimpleDateFormat(format, Locale.US).parse(isoTime);
                SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                // For example, "2017-05-02T08:30:00.000+0800" fails neither step and comes out as
                // "2017-05-02 08:30".
                out.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                return out.format(date);
            } catch (ParseException ignored) {
            }
        }
        // Text that no format can parse comes back unchanged, so the caller still has something to
        // show.
        return isoTime;
    }
}
