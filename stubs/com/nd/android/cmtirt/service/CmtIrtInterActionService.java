// Stand-in for the maker's comment/interaction SDK (com.nd.android.cmtirt), not served by any registry;
// real HTTP to the interaction service at CmtIrtServiceFactory's base URL. The paths are guesses: the tree
// does not show them.
package com.nd.android.cmtirt.service;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Praises over REST: POST (praise) and DELETE (take back) of praises/{bizType}/{objectId}.
 */
class CmtIrtInterActionService implements ICmtIrtInterActionService {

    private static String praiseUrl(String bizType, String objectId) throws DaoException {
        String url = CmtIrtServiceFactory.INSTANCE.getBaseUrl();
        if (url == null || url.length() == 0) {
            throw new DaoException(-1, "cmtirt.base_url is not set");
        }
        try {
            return (url.endsWith("/") ? url : url + "/") + "praises/" + URLEncoder.encode(bizType, "UTF-8") + "/"
                    + URLEncoder.encode(objectId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void addPraise(String bizType, String objectId) throws DaoException {
        try {
            new ClientResource(praiseUrl(bizType, objectId)).post();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public void cancelPraise(String bizType, String objectId) throws DaoException {
        try {
            new ClientResource(praiseUrl(bizType, objectId)).delete();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
