/*
 * Orders alarms by update time, descending: the arguments to Long.compare are swapped so that b
 * comes first, and both update times must be set.
 */
package com.nd.android.im.remind.sdk.utils;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;

import java.util.Comparator;

/**
 * Sorts alarms by update time, the latest first.
 */
public class AlarmSorterUpdateTime implements Comparator<IAlarm> {
    @Override
    public int compare(IAlarm a, IAlarm b) {
        return Long.compare(b.getUpdateTime().getTime(), a.getUpdateTime().getTime());
    }
}
