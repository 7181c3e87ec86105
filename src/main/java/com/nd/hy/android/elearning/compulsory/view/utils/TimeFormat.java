package com.nd.hy.android.elearning.compulsory.view.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the compulsory-study module.
 */
public class TimeFormat {

    /** The day of a time in milliseconds, as yyyy-MM-dd in the device's time zone. */
    public static String formatToYmd(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
