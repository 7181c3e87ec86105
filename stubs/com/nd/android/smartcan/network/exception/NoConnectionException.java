// Stand-in for the maker's network library exception (com.nd.android.smartcan.network), not served by any registry.
package com.nd.android.smartcan.network.exception;

import java.io.IOException;

/**
 * Thrown when a request is made without a network connection.
 */
public class NoConnectionException extends IOException {

    public NoConnectionException() {
    }

    public NoConnectionException(String message) {
        super(message);
    }
}
