// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * A failure of an account (sign-in) operation, with a status and an error code.
 */
public class AccountException extends Exception {

    private final Status mStatus;
    private final ExtraErrorInfo mErrorInfo;

    public AccountException(String message) {
        this(400, "UC/INVALID_ARGUMENT", message);
    }

    public AccountException(int status, String code, String message) {
        super(message);
        mStatus = new Status(status, message);
        mErrorInfo = new ExtraErrorInfo(code, message);
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getErrorInfo() {
        return mErrorInfo;
    }
}
