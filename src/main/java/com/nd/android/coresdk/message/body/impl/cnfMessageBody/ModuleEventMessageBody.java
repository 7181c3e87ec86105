package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;

/**
 * A module-event control message body; the content is the event text.
 */
public class ModuleEventMessageBody extends BaseBody {
}
