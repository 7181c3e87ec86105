package com.nd.android.coresdk.message.body.interfaces;

/**
 * The typed content of a message, as a body parser builds it.
 */
public interface IMessageBody {

    /**
     * The content type string of the message (e.g. text/plain).
     */
    String getContentType();
}
