// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry; real HTTP to the
// weibo service at MicroblogServiceFactory's base URL. The path is a guess: the tree does not show it.
package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The user requests of the weibo service.
 */
public class MicroblogUserService {

    MicroblogUserService() {
    }

    /** The current user's upload session for post files. */
    public MicroblogImageSession getImageSession(long orgId, long virtualOrgId) throws DaoException {
        String url = MicroblogService.baseUrl() + "users/upload_session?" + MicroblogService.orgQuery(orgId, virtualOrgId);
        try {
            return new ClientResource(url).get(MicroblogImageSession.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
