/*
 * Contract for keeping received alarms: a whole set is put in by init after a sync and is then
 * changed alarm by alarm. Readers take the alarms all at once, by id, or split by business into
 * running and finished lists.
 */
package com.nd.android.im.remind.sdk.basicService.dao;

import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

import java.util.List;

/**
 * Where the received alarms are kept after a synchronisation.
 */
public interface IAlarmStoreService {

    List<IReceiveAlarm> getAll();

    /** Replaces the kept alarms; null keeps none. */
    void init(List<IReceiveAlarm> alarms);

    void clear();

    IReceiveAlarm getByAlarmID(String alarmID);

    void add(IReceiveAlarm alarm);

    void delete(IReceiveAlarm alarm);

    /** The running alarms of the business; null when nothing is kept. */
    List<IRecvRunningAlarm> getRunnings(String bizCode);

    /** The finished alarms of the business; null when nothing is kept. */
    List<IRecvFinishedAlarm> getFinished(String bizCode);
}
