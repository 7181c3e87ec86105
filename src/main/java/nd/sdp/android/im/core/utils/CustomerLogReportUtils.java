/*
 * Logs an exception with its message and stack trace under one fixed tag. A null exception is
 * ignored.
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/**
 * Reports the IM SDK's unexpected exceptions to the log, with their stack.
 */
public final class CustomerLogReportUtils {

    private static final String TAG = "IMSDKException";

    private CustomerLogReportUtils() {
    }

    public static void reportException(Exception e) {
        if (e != null) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
