package com.nd.android.im.remind.sdk.domainModel.alarm;

/**
 * An alarm the user created for others.
 */
public interface ICreateAlarm extends IAlarm {
}
