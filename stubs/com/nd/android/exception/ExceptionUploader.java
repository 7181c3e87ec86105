// Stand-in for the maker's exception-collection SDK (com.nd.android.exception), not served by any registry; uploads nothing.
package com.nd.android.exception;

import android.util.Log;

import java.util.concurrent.Executor;

/**
 * Uploads collected exceptions. No collection server is joined: a start only logs where the
 * upload would go.
 */
public final class ExceptionUploader {

    private static final String TAG = "ExceptionUploader";

    private ExceptionUploader() {
    }

    public static void startUploadService(Executor executor) {
        Log.i(TAG, "exception upload skipped (no collection server), host = " + ExceptionReporter.getHost());
    }
}
