/*
 * Stores a business code for subclasses and gives them the shared alarm HTTP service, which it
 * looks up from the service factory on every call instead of keeping it.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;

/**
 * A list of the alarms of one business (by its biz code).
 */
public class BaseAlarmList {
    protected String mBizCode;

    public BaseAlarmList() {
    }

    public BaseAlarmList(String bizCode) {
        mBizCode = bizCode;
    }

    protected IAlarmHttpService getHttpService() {
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }
}
