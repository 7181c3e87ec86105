package com.nd.android.coresdk.message.body.impl;

/**
 * A plain text message body (text/plain).
 */
public class TextMessageBody extends BaseBody {
}
