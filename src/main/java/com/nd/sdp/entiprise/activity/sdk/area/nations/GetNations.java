/*
 * Fetches the nation list by sending a GET with an empty parameter map to the configured base URL
 * plus /areas/nations, returning the body as a GetNationsResult.
 */
package com.nd.sdp.entiprise.activity.sdk.area.nations;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class GetNations extends RestDao<GetNationsResult> {
    @Override
    protected String getResourceUri() {
        return ActSdkCfg.getInstance().getBaseUrl() + "/areas/nations";
    }

    public GetNationsResult get() throws DaoException {
        HashMap<String, Object> param = new HashMap<>();

        return super.get(param);
    }
}
