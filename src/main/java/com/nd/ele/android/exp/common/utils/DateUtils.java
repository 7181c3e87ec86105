/*
 * Turns a count of seconds into localized hours, minutes and seconds text from string resources,
 * choosing the shortest form whose leading unit is not zero.
 */
package com.nd.ele.android.exp.common.utils;

import android.content.Context;

import com.nd.ele.android.exp.period.R;

/**
 * Formats the exam screens' durations.
 */
public class DateUtils {

    /**
     * A duration in seconds as hours, minutes and seconds ("1h 2min 5s", "3min 0s", "40s"); a
     * negative one counts as 0.
     */
    public static String formatRemainTime(Context context, long seconds) {
        long time = Math.max(0, seconds);
        long hours = time / 3600;
        // The minutes left after whole hours are taken: 3725 seconds gives 1 hour, 125 % 60...
        // rather 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds.
        long minutes = time % 3600 / 60;
        long secs = time % 60;
        if (hours > 0) {
            return context.getString(R.string.ele_exp_com_time_hms, hours, minutes, secs);
        }
        // With no hours, any minute selects the two-unit form, so 180 seconds still shows its 0
        // seconds.
        if (minutes > 0) {
            return context.getString(R.string.ele_exp_com_time_ms, minutes, secs);
        }
        return context.getString(R.string.ele_exp_com_time_s, secs);
    }
}
