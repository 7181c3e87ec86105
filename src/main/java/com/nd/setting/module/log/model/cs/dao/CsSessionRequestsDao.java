/*
 * A REST DAO bound to the sessions path under the same SettingLogBaseUrl placeholder as the
 * feedback DAO, so both requests go to one service.
 */
package com.nd.setting.module.log.model.cs.dao;

import com.nd.setting.module.log.model.cs.CsInfo;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Asks the log service for an upload session; its address is the GlobalHttpConfig argument
 * "SettingLogBaseUrl".
 */
public class CsSessionRequestsDao extends RestDao<Object> {

    @Override
    protected String getResourceUri() {
        return "${SettingLogBaseUrl}sessions";
    }

    /**
     * Passes null as the first argument, as CsFeedBackDao.post does, with the device info as the
     * body; params may be null when no extra parameters are needed.
     */
    public <P> P post(CsInfo info, Map<String, Object> params, Class<P> returnClass) throws DaoException {
        return post(null, info, params, returnClass);
    }
}
