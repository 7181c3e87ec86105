/*
 * Both calls carry a list of conversation read cursors; self and partner reads arrive separately.
 */
package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;

import java.util.List;

/**
 * Told when messages were read by this user or by the partner.
 */
public interface OnMessageReadListener extends ICommonCallback {
	void onMessageReadBySelf(List<ConvReadCursor> conversationReadList);

	void onMessageReadByPartner(List<ConvReadCursor> conversationReadList);
}
