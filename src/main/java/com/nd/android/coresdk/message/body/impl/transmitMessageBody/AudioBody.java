package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseXmlBody;

/**
 * An audio message body decoded from XML.
 */
public class AudioBody extends BaseXmlBody {
}
