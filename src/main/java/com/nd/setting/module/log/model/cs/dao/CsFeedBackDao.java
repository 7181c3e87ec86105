/*
 * A REST DAO whose resource is the feedbacks path under the SettingLogBaseUrl placeholder. post
 * sends the info as the body and reads the reply as a String, which it then discards.
 */
package com.nd.setting.module.log.model.cs.dao;

import com.nd.setting.module.log.model.cs.CsFeedBackInfo;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Reports an upload's result to the log service ("SettingLogBaseUrl" argument).
 */
public class CsFeedBackDao extends RestDao<Object> {

    @Override
    protected String getResourceUri() {
        return "${SettingLogBaseUrl}feedbacks";
    }

    /**
     * Returns nothing, so a caller learns of failure only through the DaoException.
     */
    public void post(CsFeedBackInfo info) throws DaoException {
        post(null, info, String.class);
    }
}
