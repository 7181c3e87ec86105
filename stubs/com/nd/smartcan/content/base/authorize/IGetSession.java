// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.base.authorize;

import java.util.UUID;

/**
 * Supplies the content-service session a request runs under.
 */
public interface IGetSession {

    UUID getSession();
}
