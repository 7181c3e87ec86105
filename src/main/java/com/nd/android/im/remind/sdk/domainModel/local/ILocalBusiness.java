/*
 * A business type that, on top of the alarm-business contract, exposes its list of reminds kept on
 * the device.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;

/**
 * A business whose reminds are kept on the device.
 */
public interface ILocalBusiness extends IAlarmBusiness {

    ILocalRemindList getRemindList();
}
