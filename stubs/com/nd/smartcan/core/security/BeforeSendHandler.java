// Stand-in for the maker's request hook (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Called for every request before it is sent; throwing stops the request.
 */
public interface BeforeSendHandler {

    void handle(IRequestDelegate requestDelegate) throws ResourceException;
}
