// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader.core.exception;

/** Thrown when a player is built in a host that cannot show it (no fragment manager yet). */
public class EnvironmentException extends RuntimeException {

    public EnvironmentException() {
        super("the host gives no fragment manager");
    }
}
