// Stand-in for the maker's video SDK errors (com.nd.hy.android.video.exception), not served by any registry.
package com.nd.hy.android.video.exception;

/** Video check failure: the video address is not a valid url. */
public class MalformedURLException extends ErrorLogException {

    public MalformedURLException() {
        super("the video address is not a valid url");
    }
}
