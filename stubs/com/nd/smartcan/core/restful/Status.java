// Stand-in for the maker's REST client status (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.restful;

/**
 * Result code of a request: the HTTP status, or a negative code when no answer came.
 */
public class Status {

    private final int mCode;
    private final String mDescription;

    public Status(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mCode + " " + mDescription;
    }

    /** No connection could be made (the code ClientResource gives a failed connection). */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(-1, "connection failed");

    /** The connection timed out. */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(-3, "connection timed out");

    /** An interceptor cancelled the request. */
    public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR = new Status(-4, "cancelled by interceptor");

    /** The request failed for an unknown reason. */
    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(-5, "unknown error");
}
