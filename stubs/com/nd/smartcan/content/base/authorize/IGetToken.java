// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.base.authorize;

/**
 * Supplies a token for one content-service request, usually from the app's own server.
 */
public interface IGetToken {

    enum TokenType {
        DOWNLOAD_ID, READ_ID, READ_PATH, DELETE_ID, DELETE_PATH, LIST_PATH, COPY_ID, COPY_PATH
    }

    /**
     * @param type   what the request does and whether it names the entry by id or by path
     * @param path   the entry's path, or null
     * @param dentryId the entry's id, or null
     * @param params the request's query parameters the token is issued for
     */
    TokenInfo getToken(TokenType type, String path, String dentryId, String params);
}
