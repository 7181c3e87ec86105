/*
 * Contract for a business that owns alarms: it names itself by biz code and name and hands out its
 * received and created alarm lists. Its view provider is typed as Object, so a provider of any
 * kind fits.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.alarmList.ICreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.IReceivedAlarmList;

/**
 * A business that sends alarms (a meeting, a task ...), registered with the RemindManager by its
 * biz code.
 */
public interface IAlarmBusiness {

    String getBizCode();

    String getBizName();

    IReceivedAlarmList getReceivedAlarmList();

    ICreatedAlarmList getCreatedAlarmList();

    /** What shows the business's alarms; may be an ICheckShowViewProvider. */
    Object getViewProvider();
}
