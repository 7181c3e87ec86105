package com.nd.android.coresdk.message.body.impl;

/**
 * A link message body decoded from XML.
 */
public class LinkMessageBody extends BaseXmlBody {
}
