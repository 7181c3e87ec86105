/*
 * Turns server beans into received alarms and picks the class by status: the Created value gives a
 * running alarm, Finished gives a finished one, and anything else gives a plain BaseReceiveAlarm.
 */
package com.nd.android.im.remind.sdk.basicService.utils;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarms of the server's beans: a created one is running, a finished one is over.
 */
public final class DataConverter {

    private DataConverter() {
    }

    public static List<IReceiveAlarm> genRecvAlarmListFromBean(List<AlarmBean> beans) {
        List<IReceiveAlarm> alarms = new ArrayList<>();
        if (beans != null) {
            for (AlarmBean bean : beans) {
                // Null beans are skipped, and a null list gives an empty result, never null.
                if (bean == null) {
                    continue;
                }
                // equalsIgnoreCase matches in any letter case and is false for a null status, so a
                // bean without a status becomes a BaseReceiveAlarm.
                if (AlarmStatus.Created.getValue().equalsIgnoreCase(bean.getStatus())) {
                    alarms.add(new ReceiveRunningAlarm(bean));
                } else if (AlarmStatus.Finished.getValue().equalsIgnoreCase(bean.getStatus())) {
                    alarms.add(new ReceiveFinishedAlarm(bean));
                } else {
                    // These alarms implement neither IRecvRunningAlarm nor IRecvFinishedAlarm, so
                    // the store's running and finished queries leave them out.
                    alarms.add(new BaseReceiveAlarm(bean));
                }
            }
        }
        return alarms;
    }
}
