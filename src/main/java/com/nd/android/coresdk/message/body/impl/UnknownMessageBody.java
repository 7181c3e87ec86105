package com.nd.android.coresdk.message.body.impl;

/**
 * The body of a message whose content type this SDK does not know.
 */
public class UnknownMessageBody extends BaseBody {
}
