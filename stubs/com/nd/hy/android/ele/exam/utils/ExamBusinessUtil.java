// Stand-in for the maker's exam SDK business helpers (com.nd.hy.android.ele.exam.utils), not served by any registry.
package com.nd.hy.android.ele.exam.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Exam display rules.
 */
public class ExamBusinessUtil {

    /**
     * A span of seconds as "H:mm:ss", or "mm:ss" under an hour; a negative span counts as 0.
     */
    public static String formatRemainTime(Context context, long seconds) {
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = s % 3600 / 60;
        long secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
