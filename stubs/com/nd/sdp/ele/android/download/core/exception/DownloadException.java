// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// exception package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.exception;

/**
 * A download that cannot go on; the message is one of the Constants texts or the server's.
 */
public class DownloadException extends Exception {

    public DownloadException() {
    }

    public DownloadException(String message) {
        super(message);
    }
}
