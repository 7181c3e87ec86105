/*
 * Extends the alarm-business contract with a flag telling whether the business is turned on.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;

/**
 * A business whose alarms come from the alarm server; it may be switched off.
 */
public interface IRemindBussiness extends IAlarmBusiness {

    boolean isEnable();
}
