/*
 * Adapter that exposes the account client's Session through the SDK UcSession interface,
 * forwarding each getter to the wrapped object unchanged.
 */
package com.nd.sdp.uc.sdk.impl.uc;

import com.nd.sdp.uc.sdk.UcSession;
import com.nd.smartcan.accountclient.core.Session;

/**
 * The account client's session seen as an SDK session.
 */
public class UcSessionImpl implements UcSession {

    private final Session session;

    /**
     * The session must not be null, since every getter dereferences it.
     */
    public UcSessionImpl(Session session) {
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
