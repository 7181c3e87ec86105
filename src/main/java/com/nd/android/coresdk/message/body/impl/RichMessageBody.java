package com.nd.android.coresdk.message.body.impl;

/**
 * A rich text message body; the content is kept as sent.
 */
public class RichMessageBody extends BaseBody {
}
