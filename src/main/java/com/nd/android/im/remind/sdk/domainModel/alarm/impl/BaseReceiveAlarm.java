/*
 * Builds a received alarm by passing the server bean to BaseAlarm. DataConverter uses it for any
 * status other than created and finished.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;

/**
 * An alarm the user received.
 */
public class BaseReceiveAlarm extends BaseAlarm implements IReceiveAlarm {

    public BaseReceiveAlarm(AlarmBean data) {
        super(data);
    }
}
