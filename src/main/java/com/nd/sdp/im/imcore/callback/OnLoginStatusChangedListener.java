/*
 * A successful login carries the server version and the last chat timestamp.
 */
package com.nd.sdp.im.imcore.callback;

/**
 * Told when the IM login succeeds or the server forces this client offline.
 */
public interface OnLoginStatusChangedListener extends ICommonCallback {
	void onLoginSuccess(long serverVersion, long lastChatTs);

	void onForceOffline();
}
