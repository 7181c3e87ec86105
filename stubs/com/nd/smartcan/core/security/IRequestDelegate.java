// Stand-in for the maker's request hook (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.security;

/**
 * A request about to be sent, as the before-send handlers see it.
 */
public interface IRequestDelegate {

    void setRequestHead(String key, String value);

    /** The request's method index (0 = GET). */
    default int getMethod() {
        return 0;
    }

    default String getHost() {
        return "";
    }

    default String getURI() {
        return "/";
    }
}
