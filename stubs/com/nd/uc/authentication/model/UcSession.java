// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication), not served by any registry.
// The sign-in server is not rebuilt: it signs in against the account client stand-in's in-memory accounts.
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A session of the UC authentication service, as its JSON names it.
 */
public class UcSession {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("session_key")
    private String sessionKey;

    @JsonProperty("is_normal")
    private boolean normal;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isNormal() {
        return normal;
    }

    static UcSession of(String sessionId, String sessionKey, boolean normal) {
        UcSession session = new UcSession();
        session.sessionId = sessionId;
        session.sessionKey = sessionKey;
        session.normal = normal;
        return session;
    }

    /** A session the service opened. */
    public static UcSession from(com.nd.smartcan.accountclient.core.Session session) {
        return of(session.getSessionId(), session.getSessionKey(), session.isNormal());
    }
}
