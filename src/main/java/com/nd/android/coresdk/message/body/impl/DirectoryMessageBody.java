package com.nd.android.coresdk.message.body.impl;

/**
 * A directory message body decoded from XML.
 */
public class DirectoryMessageBody extends BaseXmlBody {
}
