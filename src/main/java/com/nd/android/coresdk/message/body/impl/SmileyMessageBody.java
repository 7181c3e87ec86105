package com.nd.android.coresdk.message.body.impl;

/**
 * A smiley (sticker) message body decoded from XML.
 */
public class SmileyMessageBody extends BaseXmlBody {
}
