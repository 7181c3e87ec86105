// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

/** Video check failure: the video host cannot be resolved. */
public class UnknownHostException extends ErrorLogException {

    public UnknownHostException() {
        super("the video host cannot be resolved");
    }
}
