/*
 * Pulls the millisecond count out of text such as "/Date(1493685000000+0800)/" and ignores the
 * zone suffix.
 */
package com.nd.hy.android.exercise.exam.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the server's "/Date(millis+zone)/" time text.
 */
public final class TimeFormat {

    private static final Pattern DATE = Pattern.compile("Date\\((-?\\d+)");

    private TimeFormat() {
    }

    /** The milliseconds of the text, or 0 when it holds none. */
    public static long getTime(String text) {
        if (text == null) {
            return 0;
        }
        Matcher matcher = DATE.matcher(text);
        // find() searches anywhere in the text, so the slashes are optional. A digit run too long
        // for a long makes parseLong throw.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }
}
