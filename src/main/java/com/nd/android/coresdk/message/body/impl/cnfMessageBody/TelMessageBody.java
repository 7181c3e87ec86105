package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;

/**
 * A telephone control message body; the content is the call text.
 */
public class TelMessageBody extends BaseBody {
}
