// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

/** Video check failure: connecting to the video address timed out. */
public class ConnectTimeoutException extends ErrorLogException {

    public ConnectTimeoutException() {
        super("connecting to the video address timed out");
    }
}
