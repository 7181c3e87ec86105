package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;

/**
 * A sync control message body; the content is the sync text.
 */
public class SyncMessageBody extends BaseBody {
}
