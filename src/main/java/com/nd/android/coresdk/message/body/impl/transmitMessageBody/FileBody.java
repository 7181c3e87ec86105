package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseXmlBody;

/**
 * A file message body decoded from XML.
 */
public class FileBody extends BaseXmlBody {
}
