// Stand-in for the maker's MAF security SDK (com.nd.smartcan.core.security), not served by any registry.
package com.nd.smartcan.core.security;

/**
 * A component that may stop the app's requests before they are sent.
 */
public interface SendInterceptor {

    /** True to stop the request. */
    boolean intercept();
}
