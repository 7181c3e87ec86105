package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseXmlBody;

/**
 * A folder message body decoded from XML.
 */
public class FolderBody extends BaseXmlBody {
}
