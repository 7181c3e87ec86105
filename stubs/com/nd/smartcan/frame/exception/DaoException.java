// Stand-in for the maker's MAF data-access exception (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * A failed data access, with the status of the request behind it.
 */
public class DaoException extends Exception {

    private final Status mStatus;

    public DaoException(int code, String message) {
        super(message);
        mStatus = new Status(code, message);
    }

    public DaoException(ResourceException e) {
        super(e.getMessage(), e);
        mStatus = e.getStatus();
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * The error code and message that the server sent (null when it sent none).
     */
    public com.nd.smartcan.core.restful.ExtraErrorInfo getExtraErrorInfo() {
        if (mSetErrorInfo != null) {
            return mSetErrorInfo;
        }
        return getCause() instanceof ResourceException ? ((ResourceException) getCause()).getExtraErrorInfo() : null;
    }

    private com.nd.smartcan.core.restful.ExtraErrorInfo mSetErrorInfo;

    /** Gives this failure an error code and message of its own (getExtraErrorInfo returns it). */
    public void setExtraErrorInfo(com.nd.smartcan.core.restful.ExtraErrorInfo extraErrorInfo) {
        mSetErrorInfo = extraErrorInfo;
    }
}
