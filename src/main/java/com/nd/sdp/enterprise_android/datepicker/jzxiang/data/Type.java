/*
 * Lists the picker modes, each naming the date and time fields it covers.
 */
package com.nd.sdp.enterprise_android.datepicker.jzxiang.data;

public enum Type{
    ALL, YEAR_MONTH_DAY, HOURS_MINS,MONTH_DAY_HOUR_MIN,YEAR_MONTH,YEAR
}
