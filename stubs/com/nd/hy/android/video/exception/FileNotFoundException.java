// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

/** Video check failure: the video file cannot be reached. */
public class FileNotFoundException extends ErrorLogException {

    public FileNotFoundException() {
        super("the video file cannot be reached");
    }
}
