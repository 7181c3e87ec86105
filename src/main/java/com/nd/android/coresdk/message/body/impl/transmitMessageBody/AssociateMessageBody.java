package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseXmlBody;

/**
 * An associate (forwarded bundle) message body decoded from XML.
 */
public class AssociateMessageBody extends BaseXmlBody {
}
