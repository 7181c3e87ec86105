// Stand-in for the maker's exception-collection SDK (com.nd.android.exception), not served by any registry.
package com.nd.android.exception;

/**
 * Severity of a collected exception.
 */
public enum ExcLevel {
    WARN
}
