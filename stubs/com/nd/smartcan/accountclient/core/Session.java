// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

import java.util.UUID;

/**
 * A UC session, which identify codes (captchas) and logins refer to.
 */
public class Session {

    private final String mSessionId = UUID.randomUUID().toString();
    private final String mSessionKey = UUID.randomUUID().toString();
    private final int mSessionType;

    public Session(int sessionType) {
        mSessionType = sessionType;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public int getSessionType() {
        return mSessionType;
    }

    /** Whether the session needs no identify code; the stand-in server asks for none. */
    public boolean isNormal() {
        return true;
    }
}
