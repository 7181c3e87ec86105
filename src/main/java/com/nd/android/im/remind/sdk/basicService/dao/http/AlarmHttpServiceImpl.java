/*
 * Talks to the alarm server. Each call builds a url on the base from IMConfigManager's
 * ALARM_CONFIG_API_BASE_URL_API setting, sends it through ClientResource and reads the JSON reply
 * into beans. Detail and delete turn a ResourceException into a DaoException; the list call lets
 * it escape unchanged.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http;

import android.text.TextUtils;

import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * The alarm server at the IM setting ALARM_CONFIG_API_BASE_URL_API.
 */
public class AlarmHttpServiceImpl implements IAlarmHttpService {

    static final String PROPERTY_ALARM_URL = "ALARM_CONFIG_API_BASE_URL_API";

    /**
     * GET {base}/alarms/received?offset=..&limit=..&update_time=.. answers {"items":[..]}.
     */
    @Override
    public AlarmBeanList getReceivedList(int offset, int limit, long updateTime) throws Exception {
        // E.g. offset 20, limit 20 and updateTime 0 request
        // alarms/received?offset=20&limit=20&update_time=0 under the base.
        AlarmBeanList list = new ClientResource(baseUrl() + "/alarms/received?offset=" + offset + "&limit=" + limit
                + "&update_time=" + updateTime).get(AlarmBeanList.class);
        if (list == null) {
            // A null reply is thrown as a ResourceException with status -2 instead of being
            // returned.
            throw new ResourceException(new Status(-2, "empty alarm list response"));
        }
        return list;
    }

    /**
     * GET {base}/alarms/{id}.
     */
    @Override
    public AlarmBean getDetail(String alarmID) throws DaoException {
        try {
            AlarmBean bean = new ClientResource(baseUrl() + "/alarms/" + alarmID).get(AlarmBean.class);
            if (bean == null) {
                // This DaoException is not a ResourceException, so the catch below lets it leave
                // unwrapped.
                throw new DaoException(-2, "empty alarm response");
            }
            return bean;
        } catch (ResourceException e) {
            // This wraps both request failures and the missing-base error from baseUrl, since
            // baseUrl is called inside the try.
            throw new DaoException(e);
        }
    }

    /**
     * DELETE {base}/alarms/{id}.
     */
    @Override
    public void delete(String alarmID) throws DaoException {
        try {
            new ClientResource(baseUrl() + "/alarms/" + alarmID).delete();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private static String baseUrl() throws ResourceException {
        String baseUrl = IMConfigManager.getConfig(PROPERTY_ALARM_URL);
        // isEmpty covers both an unset (null) setting and an empty one; either throws with status
        // -1.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new ResourceException(new Status(-1, "no " + PROPERTY_ALARM_URL + " setting"));
        }
        // One trailing slash is cut so the paths above can start with one, e.g. base/ becomes
        // base.
        return baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }
}
