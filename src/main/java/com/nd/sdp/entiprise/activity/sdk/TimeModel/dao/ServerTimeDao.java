/*
 * Fetches the server clock by a REST GET and maps the JSON body to a TimeModel.
 */
package com.nd.sdp.entiprise.activity.sdk.TimeModel.dao;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class ServerTimeDao extends RestDao<TimeModel> {
    public TimeModel get() throws DaoException {
        return super.get(null);
    }

    @Override
    protected String getResourceUri() {
        // No slash is inserted, so "server/time" joins directly onto whatever the configured base
        // URL ends with.
        return ActSdkCfg.getInstance().getBaseUrl() + "server/time";
    }
}
