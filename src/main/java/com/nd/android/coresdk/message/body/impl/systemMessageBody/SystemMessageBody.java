package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;

/**
 * A system message body; the content is the system text.
 */
public class SystemMessageBody extends BaseBody {
}
