/*
 * Orders alarms by remind time in milliseconds, ascending; Long.compare avoids subtraction
 * overflow, and both alarms must have a remind time.
 */
package com.nd.android.im.remind.sdk.utils;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;

import java.util.Comparator;

/**
 * Sorts alarms by remind time, the soonest first.
 */
public class AlarmSorterRemindTime implements Comparator<IAlarm> {
    @Override
    public int compare(IAlarm a, IAlarm b) {
        return Long.compare(a.getRemindTime().getTime(), b.getRemindTime().getTime());
    }
}
