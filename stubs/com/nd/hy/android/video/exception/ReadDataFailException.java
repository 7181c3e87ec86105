// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

/** Video check failure: reading the video data failed. */
public class ReadDataFailException extends ErrorLogException {

    public ReadDataFailException() {
        super("reading the video data failed");
    }
}
