/*
 * Builds the agent url from the IM setting AGENT_URL and fetches the agent user with a blocking
 * GET, failing early when the setting is absent.
 */
package com.nd.android.coresdk.agent;

import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * Requests to the web-agent service, whose address is the IM setting AGENT_URL.
 */
final class AgentUserCom {

    static final String PROPERTY_AGENT_URL = "AGENT_URL";

    private AgentUserCom() {
    }

    /**
     * GET {AGENT_URL}/agents/{uri}: the agent user of this uri (blocking).
     */
    static AgentUser getAgentUser(String uri) throws ResourceException {
        String baseUrl = IMConfigManager.getConfig(PROPERTY_AGENT_URL);
        if (baseUrl == null || baseUrl.length() == 0) {
            // A missing or empty setting fails with status -1 before any request is made.
            throw new ResourceException(new Status(-1, "no " + PROPERTY_AGENT_URL + " setting"));
        }
        if (baseUrl.endsWith("/")) {
            // Drops one trailing slash, so settings of "svc/" and "svc" both lead to
            // "svc/agents/u1" for uri u1.
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return new ClientResource(baseUrl + "/agents/" + uri).get(AgentUser.class);
    }
}
