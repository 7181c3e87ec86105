/*
 * A received alarm built from a bean whose status matched Created. Implementing IRecvRunningAlarm
 * is what lets getRunnings include it in its results.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

/**
 * A received alarm that has not gone off yet.
 */
public class ReceiveRunningAlarm extends BaseReceiveAlarm implements IRecvRunningAlarm {

    public ReceiveRunningAlarm(AlarmBean data) {
        super(data);
    }
}
