/*
 * Contract for the in-memory alarm set: initCache loads it whole, then single alarms are added or
 * deleted. Lookups go by alarm id, by business code, or by business code and status.
 */
package com.nd.android.im.remind.sdk.basicService.dao.cache;

import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;

import java.util.List;

/**
 * The in-memory cache of the received alarms.
 */
public interface IAlarmCacheService {

    List<IReceiveAlarm> getAll();

    void add(IReceiveAlarm pAlarm);

    void delete(IReceiveAlarm pAlarm);

    void clear();

    void initCache(List<IReceiveAlarm> pAlarms);

    List<IReceiveAlarm> get(String pBizCode, String pStatus);

    List<IReceiveAlarm> get(String pBizCode);

    IReceiveAlarm getByAlarmID(String pAlarmID);
}
