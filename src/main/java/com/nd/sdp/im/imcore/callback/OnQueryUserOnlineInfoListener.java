/*
 * Receives one IMOnlineInfo per response.
 */
package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;

/**
 * Told of the answer to an online-status query.
 */
public interface OnQueryUserOnlineInfoListener extends ICommonCallback {
	void onResponse(IMOnlineInfo info);
}
