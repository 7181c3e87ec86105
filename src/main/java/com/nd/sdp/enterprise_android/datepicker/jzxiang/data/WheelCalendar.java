/*
 * Plain mutable holder with public fields and no checks on their ranges.
 */
package com.nd.sdp.enterprise_android.datepicker.jzxiang.data;

/**
 * The date and hour that a time wheel shows.
 */
public class WheelCalendar {

    public int year, month, day, hour;
}
