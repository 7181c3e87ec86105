// Stand-in for the maker's data-transfer SDK (com.nd.smartcan.datatransfer), not served by any registry.
package com.nd.smartcan.datatransfer.SelfException;

/**
 * The transfer asked for is already running.
 */
public class DuplicateTaskException extends Exception {

    public DuplicateTaskException(String message) {
        super(message);
    }
}
