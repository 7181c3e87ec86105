/*
 * Reads server time strings into epoch milliseconds by trying a fixed list of formats in turn, and
 * reformats them for display in the device's zone. Every parse goes through formatLong, whose 0
 * result means "unreadable" to the display methods.
 */
package com.nd.ele.android.exp.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the exam servers' time strings.
 */
public class TimeUtils {

    /**
     * Order matters: parse(String) may stop before the end of its input, so a shorter pattern
     * would accept a longer string and drop its tail. The zoned, millisecond patterns come first
     * so an offset or fraction is never silently ignored.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
    };

    /**
     * The time in milliseconds of a server time string ("2026-12-01T08:00:00.000+0800", with or
     * without zone or milliseconds; without a zone it is the device's); 0 when it is empty or
     * unreadable.
     */
    public static long formatLong(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        // A zone written "+08:00" is read as "+0800".
        String value = time.trim().replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2");
        for (String pattern : PATTERNS) {
            try {
                // A new formatter per attempt, since SimpleDateFormat keeps parse state and is not
                // safe to share across threads; Locale.US keeps digit and field parsing
                // independent of the device language.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over, so the next pattern is tried.
                format.setLenient(false);
                return format.parse(value).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // 0 also is the epoch itself, so a string naming exactly that instant reads as unreadable.
        return 0;
    }

    /**
     * A server time string as "yyyy-MM-dd HH:mm" in the device's zone; the string as it is when it
     * can't be read.
     */
    public static String dateToYMDhhmmString(String time) {
        long millis = formatLong(time);
        // The 0 from formatLong selects the fallback, so empty or unreadable input is shown
        // unchanged and null as empty.
        if (millis == 0) {
            return time == null ? "" : time;
        }
        // Default locale and zone, so a "+0800" string reads an hour differently on a device one
        // zone away.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new java.util.Date(millis));
    }

    /** A server time string as "MM-dd HH:mm" in the device's zone; the string as it is when it can't be read. */
    public static String dateToMDhhmmString(String time) {
        long millis = formatLong(time);
        if (millis == 0) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new java.util.Date(millis));
    }
}
