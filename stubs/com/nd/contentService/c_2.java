// Stand-in for the shrunk (obfuscated) upload listener of the content-service helper (com.nd.contentService)
// that the album upload implements; not served by any registry.
package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

public interface c_2 {

    /** The file of the path is stored as the entry fid. */
    void a(String filePath, String fid, String url);

    /** The upload of the path failed. */
    void a(String filePath, String errorMsg, int code);

    /** The session of the entity expired: put a new one in it. */
    void a(d entity) throws ResourceException;

    /** Bytes sent so far of the total. */
    void a(String filePath, long current, long total);
}
