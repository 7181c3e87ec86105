/*
 * Formats dates, and turns a sign-in and sign-out pair into an hours-and-minutes string taken from
 * a resource.
 */
package com.nd.sdf.activityui.common.util;

import android.content.Context;

import com.nd.sdf.activityui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of sign-in and sign-out.
 */
public final class ActCalendarUtil {

    private ActCalendarUtil() {
    }

    /** The date in the pattern; null gives "". */
    public static String getFormatDate(Date date, String pattern) {
        // A new formatter is built on each call, because a SimpleDateFormat is not safe to share
        // across threads.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** How long the user stayed, from sign-in to sign-out, in hours and minutes. */
    public static String calcActivityTime(Context context, Date signIn, Date signOut) {
        // A missing date, or a sign-out before the sign-in, gives 0. Partial minutes are dropped:
        // 09:00 to 10:35:50 is 95 minutes, shown as 1 and 35.
        long minutes = signIn == null || signOut == null ? 0
                : Math.max(0, (signOut.getTime() - signIn.getTime()) / 60000);
        return context.getString(R.string.act_str_activity_time_span, minutes / 60, minutes % 60);
    }
}
