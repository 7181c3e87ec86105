// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Follows one transfer: progress, end, failure, and a refresh of an expired session.
 */
public interface ContentServiceTransmitListener {

    boolean isCancelled(String localPath);

    void onSuccess(String localPath, String dentryId, String response);

    void onProgressed(String localPath, long current, long total);

    void onFail(String localPath, String reason, int errorCode);

    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;
}
