/*
 * Fetches a new Session with a GET to the configured base URL plus /sessions, letting the REST
 * client map the JSON body into Session. A ResourceException from the call is rethrown wrapped in
 * DaoException, so callers deal with one checked exception type.
 */
package com.nd.module_cloudalbum.sdk.dao;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Asks the cloud album server for a content service session (GET {base}/sessions).
 */
public class GetSessionDao {

    public Session get(Map<String, Object> param) throws DaoException {
        try {
            return new ClientResource(CloudalbumConfig.INSTANCE.getBaseUrl() + "/sessions").get(Session.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
