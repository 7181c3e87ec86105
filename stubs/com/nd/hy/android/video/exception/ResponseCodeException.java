// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

/** Video check failure: the server answered with an error code. */
public class ResponseCodeException extends ErrorLogException {

    public ResponseCodeException() {
        super("the server answered with an error code");
    }
}
