// Stand-in for the maker's IM common library (com.nd.android.sdp.im.common.lib), not served by any registry.
package com.nd.android.sdp.im.common.lib.exception;

/**
 * An image could not be scaled (unreadable source, or the copy could not be written).
 */
public class ScaleException extends Exception {

    public ScaleException(String message) {
        super(message);
    }
}
