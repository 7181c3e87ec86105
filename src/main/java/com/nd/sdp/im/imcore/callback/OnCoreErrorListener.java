/*
 * Receives each error as a Throwable; nothing comes back to the core.
 */
package com.nd.sdp.im.imcore.callback;

/**
 * Told of errors raised inside the IM core.
 */
public interface OnCoreErrorListener extends ICommonCallback {
	void reportError(Throwable error);
}
