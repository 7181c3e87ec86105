// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.base.authorize;

/**
 * A signed permission for one content-service request.
 */
public class TokenInfo {

    public String token;
    public String policy;
    public String dateTime;
    public long expireAt;
}
