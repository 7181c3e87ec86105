// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

import java.io.File;

/**
 * One file to upload: where it goes (path, name) and the session that allows it.
 */
public class ContentServiceUploadEntity {

    public int uploadType;
    public File file;
    public String session;
    public String path;
    public String fileName;
    /** Facts about the file (e.g. a picture's width and height), sent along with it. */
    public org.json.JSONObject metaJson;
    /** Whether a copy already on the service may stand for the file; this stand-in always sends it. */
    public boolean isNeedFlashSend;
    /** 1: through the private network to serviceName; 0: straight to the service. */
    public int direct;
    public String serviceName;
}
