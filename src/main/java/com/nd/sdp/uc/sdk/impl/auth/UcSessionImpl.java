/*
 * Adapter that exposes the authentication library's session through the SDK UcSession interface;
 * every call reads straight from the wrapped session, so it reflects that object's current state.
 */
package com.nd.sdp.uc.sdk.impl.auth;

import com.nd.sdp.uc.sdk.UcSession;

/**
 * The authentication library's session seen as an SDK session.
 */
public class UcSessionImpl implements UcSession {

    private final com.nd.uc.authentication.model.UcSession session;

    public UcSessionImpl(com.nd.uc.authentication.model.UcSession session) {
        this.session = session;
    }

    @Override
    public String getSessionId() {
        return session.getSessionId();
    }

    @Override
    public String getSessionKey() {
        return session.getSessionKey();
    }

    @Override
    public boolean isNormal() {
        return session.isNormal();
    }
}
