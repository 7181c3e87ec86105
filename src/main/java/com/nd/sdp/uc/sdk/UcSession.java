/*
 * Read-only view of a user-center session's id, key and state.
 */
package com.nd.sdp.uc.sdk;

/**
 * A user-center session that identify codes and logins refer to.
 */
public interface UcSession {

    String getSessionId();

    String getSessionKey();

    /** Whether the session needs no identify code. */
    boolean isNormal();
}
