// Stand-in for the maker's REST client exception (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.restful;

/**
 * A request that failed, with its status and, when the server sent one, its error body.
 */
public class ResourceException extends Exception {

    private final Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public ResourceException(Status status) {
        super(String.valueOf(status));
        mStatus = status;
    }

    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo, Throwable cause) {
        super(extraErrorInfo != null && extraErrorInfo.getMessage() != null
                ? extraErrorInfo.getMessage() : String.valueOf(status), cause);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }
}
