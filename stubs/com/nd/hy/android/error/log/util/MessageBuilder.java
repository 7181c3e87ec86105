// Stand-in for the maker's error-log SDK (com.nd.hy.android.error.log), not served by any registry.
package com.nd.hy.android.error.log.util;

import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceMessage;
import com.nd.hy.android.error.log.model.ResourceType;

/** Builds the parts of an error report. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static ResourceMessage buildResourceMessage(ResourceType type, String title, String id, String url) {
        return new ResourceMessage(type, title, id, url);
    }

    public static RequestMessage buildRequestMessage(String url, String requestHeader, String responseHeader,
                                                     String responseBody) {
        return new RequestMessage(url, requestHeader, responseHeader, responseBody);
    }
}
