package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;

import rx.Observable;

/**
 * The alarms of a business the user created.
 */
public interface ICreatedAlarmList {

    /** Takes the change of one alarm in; gives the changed alarm. */
    Observable<ICreateAlarm> onAlarmChanged(String alarmID, DispatchAlarmChanged changed);
}
