// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.dao.http.user;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activity.module.user.ActCSession;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * The user's content-service session: POST {base}sessions (a guessed path).
 */
public class ActUserHttpDao {

    public ActCSession getSession() throws ResourceException {
        return new ClientResource(ActSdkCfg.getInstance().getBaseUrl() + "sessions").post("{}", ActCSession.class);
    }
}
