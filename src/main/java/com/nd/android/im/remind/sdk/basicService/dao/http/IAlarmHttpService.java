package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The alarm server.
 */
public interface IAlarmHttpService {

    /**
     * A page of the alarms the user received that changed after updateTime (0: all of them).
     */
    AlarmBeanList getReceivedList(int offset, int limit, long updateTime) throws Exception;

    /** One alarm. */
    AlarmBean getDetail(String alarmID) throws DaoException;

    /** Deletes the alarm on the server. */
    void delete(String alarmID) throws DaoException;
}
