package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;

/**
 * A dispatch-event control message body; the content is the event text.
 */
public class DispatchMessageBody extends BaseBody {
}
