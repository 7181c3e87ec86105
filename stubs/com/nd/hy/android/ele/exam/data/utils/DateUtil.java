// Stand-in for the maker's exam SDK date helper (com.nd.hy.android.ele.exam.data.utils), not served by any registry.
package com.nd.hy.android.ele.exam.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the exam server's ISO-8601 times.
 */
public class DateUtil {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Milliseconds since the epoch of an ISO time ("Z" or "+08:00" zones accepted); 0 when the
     * text is empty or not a time.
     */
    public static long formatLong(String isoTime) {
        if (isoTime == null || isoTime.trim().isEmpty()) {
            return 0;
        }
        String text = isoTime.trim().replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }
}
