package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseXmlBody;

/**
 * An image message body decoded from XML.
 */
public class ImageBody extends BaseXmlBody {
}
