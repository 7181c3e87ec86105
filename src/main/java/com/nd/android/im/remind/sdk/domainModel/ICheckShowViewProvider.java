/*
 * Answers synchronously whether a running alarm is shown; the check may throw.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

/**
 * A view provider that decides whether a due alarm is shown.
 */
public interface ICheckShowViewProvider {

    boolean isNeedShowSync(IRecvRunningAlarm alarm) throws Exception;
}
