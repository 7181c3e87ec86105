/*
 * Declares the received-alarm list's operations. Each one returns an RxJava Observable, so its
 * result arrives only when the caller subscribes. Alarms come in running and finished kinds:
 * getRunningByID and getFinishByID look in one kind, get looks across both, and delete and add
 * report their outcome as a Boolean.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

import java.util.List;

import rx.Observable;

/**
 * The alarms of a business the user received.
 */
public interface IReceivedAlarmList {

    Observable<List<IRecvRunningAlarm>> getRunning();

    Observable<List<IRecvFinishedAlarm>> getFinished();

    Observable<IRecvRunningAlarm> getRunningByID(String alarmID);

    Observable<IRecvFinishedAlarm> getFinishByID(String alarmID);

    Observable<IReceiveAlarm> get(String alarmID);

    /** Takes the change of one alarm in; gives the changed alarm. */
    Observable<IReceiveAlarm> onAlarmChanged(String alarmID, DispatchAlarmChanged changed);

    Observable<Boolean> delete(IReceiveAlarm alarm);

    Observable<Boolean> add(IReceiveAlarm alarm);
}
