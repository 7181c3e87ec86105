// Stand-in for the upload listener of the content-service helper (com.nd.contentService) that the album
// upload implements (its own name is unknown, the first commit has it shrunk; this one is from its use); not
// served by any registry.
package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

public interface ContentServiceUploadListener {

    /** The file of the path is stored as the entry fid. */
    void onSuccess(String filePath, String fid, String url);

    /** The upload of the path failed. */
    void onFail(String filePath, String errorMsg, int code);

    /** The session of the entity expired: put a new one in it. */
    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;

    /** Bytes sent so far of the total. */
    void onProgressed(String filePath, long current, long total);
}
