/*
 * A received alarm built from a bean whose status matched Finished. It adds only the
 * IRecvFinishedAlarm type, which is what lets finished queries pick it.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;

/**
 * A received alarm that is over.
 */
public class ReceiveFinishedAlarm extends BaseReceiveAlarm implements IRecvFinishedAlarm {

    public ReceiveFinishedAlarm(AlarmBean data) {
        super(data);
    }
}
