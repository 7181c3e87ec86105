// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

/**
 * An upload that could not be started (no file, no session).
 */
public class ContentServiceException extends Exception {

    public ContentServiceException(String message) {
        super(message);
    }
}
