/*
 * Formats and parses the date and time strings used by the exam screens: ISO-8601 timestamps with
 * milliseconds and zone offset, epoch milliseconds, and remaining-time counts in seconds. Parsing
 * helpers swallow failures and return an empty string, the current time or zero instead of
 * throwing. Two SimpleDateFormat instances are created lazily and kept in static fields shared by
 * every caller.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static final String sdfYMDHM = "yyyy-MM-dd HH:mm";
    public static final String sdfHM = "HH:mm";
    private static SimpleDateFormat simpleDateFormat;
    private static SimpleDateFormat timeStrFormat;

    public TimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String dateToString(Date data, String formatType) {
        // A null date gives an empty string; the pattern is compiled into a new formatter on each
        // call.
        return data != null ? new SimpleDateFormat(formatType).format(data) : "";
    }

    public static String dateToHhmmString(String string) {
        String resultDate = "";
        try {

            Date isoDate = getIsoFormat().parse(string);
            SimpleDateFormat showFormat = new SimpleDateFormat(sdfHM);
            resultDate = showFormat.format(isoDate);
        } catch (Exception ignore) {

        }
        return resultDate;

    }

    public static String formatRemain(Context context, long seconds) {
        // Negative input is clamped, so a deadline that has passed shows as zero seconds.
        if (seconds < 0) {
            seconds = 0;
        }
        int second = (int) (seconds % 60);
        int minute = (int) (seconds / 60 % 60);
        int hour = (int) (seconds / 3600 % 24);
        int day = (int) (seconds / 3600 / 24);
        // Only the two largest units are passed to the string resource: 90061 seconds gives 1 day
        // 1 hour, 3725 gives 1 hour 2 minutes, 125 gives 2 minutes 5 seconds.
        if (day > 0) {
            return String.format(context.getString(R.string.hyeec_quiz_remain_time_with_day),
                    day, hour);
        } else if (hour > 0) {
            return String.format(context.getString(R.string.hyeec_quiz_remain_time_no_day),
                    hour, minute);
        } else if (minute > 0) {
            return String.format(context.getString(R.string.hyeec_quiz_remain_time_no_hour),
                    minute, second);
        } else {
            return String.format(context.getString(R.string.hyeec_quiz_second),
                    second);
        }

    }

    public static String formatCompetitionTime(long seconds) {
        int second = (int) (seconds % 60);
        int minute = (int) (seconds / 60 % 60);
        // Hour is not reduced modulo 24, but any non-negative input of a day or more returns only
        // the day count, so the clock form keeps hour below 24: 3725 gives "01 : 02 : 05" and
        // 90000 gives "1".
        int hour = (int) (seconds / 3600);
        int day = (int) (seconds / 3600 / 24);
        if (day > 0) {
            return String.valueOf(day);
        } else {
            return String.format("%02d : %02d : %02d", hour, minute, second);
        }

    }

    public static Date isoToDate(String string) {
        Date date;
        try {
            date = getIsoFormat().parse(string);
        } catch (Exception ignore) {

            // A null or unparsable string falls back to the current time, so callers cannot tell a
            // failure from now.
            date = new Date();
        }
        return date;
    }


    public static long formatLong(String dateString)
    {
        long completionTime = 0;
        if(!TextUtils.isEmpty(dateString))
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date d = null;
            try {
                d = sdf.parse(dateString);
                // Returns 0 for an empty or unparsable string.
                completionTime = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return completionTime;
    }

    public static String isoToDateString(long dateString) {
        String resultDate = "";
        try {
            Date isoDate = new Date(dateString);
            SimpleDateFormat showFormat = new SimpleDateFormat(sdfYMDHM);
            resultDate = showFormat.format(isoDate);
        } catch (Exception ignore) {

        }
        return resultDate;
    }

    public static String isoToDateString(String string) {
        String resultDate = "";
        try {

            Date isoDate = getIsoFormat().parse(string);
            SimpleDateFormat showFormat = new SimpleDateFormat(sdfYMDHM);
            resultDate = showFormat.format(isoDate);
        } catch (Exception ignore) {

        }
        return resultDate;

    }

    private static SimpleDateFormat getIsoFormat() {
        if (simpleDateFormat == null) {
            // Created on first use and then shared; SimpleDateFormat keeps parse state, so it must
            // be used from one thread at a time.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }
        return simpleDateFormat;
    }

    /**
     * <p>  根据毫秒值 转换为 字符串 </p>
     * <p/>
     * 如 2016-06-21 15:05:25
     */
    public static String getTimeStr(long time) {
        // Same lazy shared formatter as getIsoFormat, here with a space between the date and the
        // seconds-precision time.
        if (timeStrFormat == null) {
            timeStrFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        }
        return timeStrFormat.format(new Date(time));
    }
}
