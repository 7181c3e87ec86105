// Stand-in for the shrunk (obfuscated) upload entity of the content-service helper (com.nd.contentService)
// that the album upload fills; not served by any registry.
package com.nd.contentService;

import org.json.JSONObject;

import java.io.File;

public class d {
    /** The upload type. */
    public int a;
    /** The file. */
    public File b;
    /** The remote directory path. */
    public String c;
    /** The session that allows the upload. */
    public String f;
    /** The remote file name. */
    public String g;
    /** The file's meta data (width, height). */
    public JSONObject k;
}
