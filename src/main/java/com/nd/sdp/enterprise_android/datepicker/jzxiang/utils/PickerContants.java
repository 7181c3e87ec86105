/*
 * Holds shared numeric bounds and the number format for the picker's year, month, day, hour and
 * minute values.
 */
package com.nd.sdp.enterprise_android.datepicker.jzxiang.utils;

public class PickerContants {
    public static final int DEFAULT_MIN_YEAR = 2015;
    public static final int YEAR_COUNT = 50;

    public static final int MAX_MONTH = 12;
    public static final int MIN_MONTH = 1;



    public static final int MIN_DAY = 1;

    /**
     * Hours run on a 24-hour clock, from 0 to 23.
     */
    public static final int MAX_HOUR = 23;
    public static final int MIN_HOUR = 0;

    public static final int MAX_MINUTE = 59;
    public static final int MIN_MINUTE = 0;

    /**
     * Zero-pads a number to at least two digits, so String.format(FORMAT, 5) gives "05".
     */
    public static final String FORMAT = "%02d";
}
