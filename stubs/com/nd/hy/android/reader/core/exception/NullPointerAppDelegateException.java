// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader.core.exception;

/** Thrown when a player is built without its app delegate. */
public class NullPointerAppDelegateException extends NullPointerException {

    public NullPointerAppDelegateException() {
        super("app delegate is null");
    }
}
