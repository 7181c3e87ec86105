// Stand-in for the maker's exam SDK time helpers (com.nd.hy.android.ele.exam.utils), not served by any registry.
package com.nd.hy.android.ele.exam.utils;

import com.nd.hy.android.ele.exam.data.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Exam times for display.
 */
public class TimeUtil {

    /** An ISO time as "yyyy-MM-dd HH:mm" in the device's zone; "" when it is not a time. */
    public static String isoToDateString(String isoTime) {
        long time = DateUtil.formatLong(isoTime);
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
