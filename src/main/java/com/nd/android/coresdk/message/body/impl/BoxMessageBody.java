package com.nd.android.coresdk.message.body.impl;

/**
 * A box (composite card) message body decoded from XML.
 */
public class BoxMessageBody extends BaseXmlBody {
}
