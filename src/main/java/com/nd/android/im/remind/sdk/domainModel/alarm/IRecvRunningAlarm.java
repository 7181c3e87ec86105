package com.nd.android.im.remind.sdk.domainModel.alarm;

/**
 * A received alarm that has not gone off yet.
 */
public interface IRecvRunningAlarm extends IReceiveAlarm, IAlarm {
}
