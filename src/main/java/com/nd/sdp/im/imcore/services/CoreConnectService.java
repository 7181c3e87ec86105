/*
 * Starts and stops IM for the signed-in user, as the caller sees it.
 */
package com.nd.sdp.im.imcore.services;

/**
 * The IM core's connection: starts IM for the signed-in user, and stops it.
 */
public interface CoreConnectService {
	void startIM();

	void stopIM();
}
