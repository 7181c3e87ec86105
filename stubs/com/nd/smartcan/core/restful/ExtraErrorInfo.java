// Stand-in for the maker's REST error body (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.restful;

/**
 * The error a server sent in a failed response's JSON body ({"code": ..., "message": ...}).
 */
public class ExtraErrorInfo {

    private final String mCode;
    private final String mMessage;

    public ExtraErrorInfo(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /** An error with the server's details (host, request id, time, remote message); code and message are kept. */
    public ExtraErrorInfo(String code, String message, String hostId, String requestId, String serverTime,
                          String remoteMessage) {
        this(code, message);
    }
}
