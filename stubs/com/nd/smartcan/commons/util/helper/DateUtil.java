// Stand-in for the maker's MAF date helper (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and formatting of times.
 */
public final class DateUtil {

    /** A time stamp usable in file names. */
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private DateUtil() {
    }

    public static String getDateFormatString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Date and time to the minute, e.g. 2020-01-05 09:30. */
    public static final SimpleDateFormat NOW_TIME_MIN = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /** A day, e.g. 2020-01-05. */
    public static final SimpleDateFormat NOW_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /** A time (ISO 8601 as servers send it, or "yyyy-MM-dd HH:mm:ss") in format; "" when unreadable. */
    public static String getStringToDateStr(String time, SimpleDateFormat format) {
        if (time == null) {
            return "";
        }
        for (String pattern : SERVER_PATTERNS) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(time);
                synchronized (format) {
                    return format.format(date);
                }
            } catch (java.text.ParseException | IllegalArgumentException ignored) {
                // try the next form
            }
        }
        return "";
    }

    /** The date text in format, or null when it doesn't read. */
    public static Date stringToDate(String text, SimpleDateFormat format) {
        try {
            synchronized (format) {
                return format.parse(text);
            }
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
