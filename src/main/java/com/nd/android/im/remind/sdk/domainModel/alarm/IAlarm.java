/*
 * The shared view of any alarm: its alarm and remind ids, its status and whether it has expired,
 * on top of IBaseAlarmInfo.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

import com.nd.android.im.remind.sdk.basicService.IBaseAlarmInfo;

/**
 * An alarm: its ids, its status and whether it is past its time.
 */
public interface IAlarm extends IBaseAlarmInfo {

    String getAlarmID();

    String getRemindID();

    String getStatus();

    boolean isExpired();
}
