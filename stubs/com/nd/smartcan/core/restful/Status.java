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
}
