/*
 * A stateless IAlarmStoreService that forwards every call to the AlarmCacheServiceImpl singleton,
 * so all instances share one cache. The running and finished queries fetch the cached alarms of
 * one business and keep only those whose class implements the wanted interface, in the cache's
 * order.
 */
package com.nd.android.im.remind.sdk.basicService.dao;

import com.nd.android.im.remind.sdk.basicService.dao.cache.AlarmCacheServiceImpl;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the received alarms in the alarm cache.
 */
public class AlarmStoreServiceImpl implements IAlarmStoreService {

    @Override
    public List<IReceiveAlarm> getAll() {
        return AlarmCacheServiceImpl.getInstance().getAll();
    }

    @Override
    public void init(List<IReceiveAlarm> alarms) {
        // A null list is turned into an empty one, so this method never initialises the cache with
        // null.
        AlarmCacheServiceImpl.getInstance().initCache(alarms == null ? new ArrayList<IReceiveAlarm>() : alarms);
    }

    @Override
    public void clear() {
        AlarmCacheServiceImpl.getInstance().clear();
    }

    @Override
    public IReceiveAlarm getByAlarmID(String alarmID) {
        return AlarmCacheServiceImpl.getInstance().getByAlarmID(alarmID);
    }

    @Override
    public void add(IReceiveAlarm alarm) {
        AlarmCacheServiceImpl.getInstance().add(alarm);
    }

    @Override
    public void delete(IReceiveAlarm alarm) {
        AlarmCacheServiceImpl.getInstance().delete(alarm);
    }

    @Override
    public List<IRecvRunningAlarm> getRunnings(String bizCode) {
        List<IReceiveAlarm> all = AlarmCacheServiceImpl.getInstance().get(bizCode);
        // Null from the cache is passed on as null, while a business that has alarms but none
        // running gives an empty list.
        if (all == null) {
            return null;
        }
        List<IRecvRunningAlarm> result = new ArrayList<>();
        for (IReceiveAlarm alarm : all) {
            // Alarms built as a plain BaseReceiveAlarm, such as those with an unknown status,
            // match neither this filter nor the finished one.
            if (alarm instanceof IRecvRunningAlarm) {
                result.add((IRecvRunningAlarm) alarm);
            }
        }
        return result;
    }

    @Override
    public List<IRecvFinishedAlarm> getFinished(String bizCode) {
        List<IReceiveAlarm> all = AlarmCacheServiceImpl.getInstance().get(bizCode);
        if (all == null) {
            return null;
        }
        List<IRecvFinishedAlarm> result = new ArrayList<>();
        for (IReceiveAlarm alarm : all) {
            if (alarm instanceof IRecvFinishedAlarm) {
                result.add((IRecvFinishedAlarm) alarm);
            }
        }
        return result;
    }
}
