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
}
