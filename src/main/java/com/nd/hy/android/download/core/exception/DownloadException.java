/*
 * Checked exception for download failures, so callers must handle or declare it; it carries a
 * message but no cause.
 */
package com.nd.hy.android.download.core.exception;

/**
 * A download failed; the message says why (one of the Constants.EXCEPTION_* messages).
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
