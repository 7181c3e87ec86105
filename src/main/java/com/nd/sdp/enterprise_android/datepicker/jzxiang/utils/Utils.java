/*
 * Static helpers for the picker: one hides a batch of views, the other checks whether a
 * WheelCalendar matches a given leading run of year, month, day and hour.
 */
package com.nd.sdp.enterprise_android.datepicker.jzxiang.utils;

import android.view.View;

import com.nd.sdp.enterprise_android.datepicker.jzxiang.data.WheelCalendar;

public class Utils {

    /**
     * GONE removes each view from layout as well as hiding it.
     */
    public static void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }


    /**
     * The number of arguments sets how many fields are compared, in the fixed order year, month,
     * day, hour; minutes are never checked. For example, isTimeEquals(cal, 2016, 3) is true when
     * the year is 2016 and the month is 3, whatever the day. With zero or more than four arguments
     * it returns false.
     */
    public static boolean isTimeEquals(WheelCalendar wheelCalendar, int... param) {
        boolean isEqual = false;
        switch (param.length) {
            case 1:
                isEqual = wheelCalendar.year == param[0];
                break;
            case 2:
                isEqual = wheelCalendar.year == param[0] && wheelCalendar.month == param[1];
                break;
            case 3:
                isEqual = wheelCalendar.year == param[0] && wheelCalendar.month == param[1] && wheelCalendar.day == param[2];
                break;
            case 4:
                isEqual = wheelCalendar.year == param[0] && wheelCalendar.month == param[1] && wheelCalendar.day == param[2] && wheelCalendar.hour == param[3];
                break;
            default:
                break;
        }
        return isEqual;
    }
}
