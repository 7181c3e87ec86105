// Stand-in for the maker's account-client error reporter (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.utils;

import android.util.Log;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Reports a failed account-service request. There is no report server here: the failure is
 * written to the log with its trace id.
 */
public final class UcExceptionReporterHelper {

    private static final String TAG = "UcExceptionReporter";

    private UcExceptionReporterHelper() {
    }

    public static void reportException(String traceId, ResourceException e) {
        Log.w(TAG, "request " + traceId + " failed: " + (e == null ? null : e.getStatus()), e);
    }
}
