/*
 * getCode returns the notification code that this processor handles.
 */
package com.nd.sdp.im.imcore.processor;

/**
 * Handles one kind of server notification, picked by its code.
 */
public interface INotificationProcessor {

	int getCode();
}
