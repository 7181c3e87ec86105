// Stand-in for the maker's error-log SDK (com.nd.hy.android.error.log), not served by any registry.
package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/** The request that failed: its url, the request header, and the response header and body. */
public class RequestMessage implements Serializable {

    private final String url;
    private final String requestHeader;
    private final String responseHeader;
    private final String responseBody;

    public RequestMessage(String url, String requestHeader, String responseHeader, String responseBody) {
        this.url = url;
        this.requestHeader = requestHeader;
        this.responseHeader = responseHeader;
        this.responseBody = responseBody;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
