// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

/** Video check failure: the address does not serve a video or audio stream. */
public class ContentTypeException extends ErrorLogException {

    public ContentTypeException() {
        super("the address does not serve a video or audio stream");
    }
}
