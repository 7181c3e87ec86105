/*
 * Accepts notification actions for delivery and can discard those still waiting.
 */
package com.nd.sdp.im.transportlayer.core;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

public interface NotificationActionDispatcher {
	void dispatch(BaseNotificationAction action);
	void clearPending();
}
