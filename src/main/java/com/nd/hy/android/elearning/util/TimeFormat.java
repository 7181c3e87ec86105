/*
 * Turns server ISO time strings into display text. Each string is parsed with TimeUtil.isoToDate
 * and formatted in the device's default locale and zone. Text that does not parse is shown as it
 * came, and null becomes "".
 */
package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of the server's times.
 */
public class TimeFormat {

    /**
     * A rating's ISO creation time as "yyyy-MM-dd HH:mm" in the device's zone; the raw text (or "")
     * when it is not a time.
     */
    public static String formatRatingItemTime(String isoTime) {
        Date date = TimeUtil.isoToDate(isoTime);
        if (date == null) {
            return isoTime == null ? "" : isoTime;
        }
        // A new formatter is made per call, because SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * The day of a server time as "yyyy-MM-dd" in the device's zone; the raw text (or "") when it
     * is not a time.
     */
    public static String formatTimeStringToDate(String isoTime) {
        Date date = TimeUtil.isoToDate(isoTime);
        if (date == null) {
            return isoTime == null ? "" : isoTime;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
