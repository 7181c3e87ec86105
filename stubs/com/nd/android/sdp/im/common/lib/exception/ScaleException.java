// Stand-in for the IM common library (com.nd.android.sdp.im.common.lib), not served by any registry.
package com.nd.android.sdp.im.common.lib.exception;

/**
 * An image could not be scaled.
 */
public class ScaleException extends Exception {

    public ScaleException(String message) {
        super(message);
    }
}
