/*
 * The values every received alarm exposes, whatever its status or class.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

/**
 * A reminder (alarm) this user received: its id, the business it belongs to and its status.
 */
public interface IReceiveAlarm {

    String getAlarmID();

    String getBizCode();

    String getStatus();

    String getRemindID();
}
