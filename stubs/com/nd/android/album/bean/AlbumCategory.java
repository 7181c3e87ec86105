// Stand-in for the album SDK's beans (com.nd.android.album.bean), a package the first commit holds no file of; not served by any registry.
package com.nd.android.album.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * One album of a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumCategory {

    @JsonProperty("dentry_id")
    public String dentryId;
    @JsonProperty("title")
    public String title;
    @JsonProperty("path")
    public String path;
    /** Extra flags of the album ("default": 1 for the user's default album). */
    @JsonProperty("extra")
    public Map<String, Object> extra;

    public String getDentryId() {
        return dentryId;
    }

    /** The album's directory on the content service, where its photos are uploaded. */
    public String getPath() {
        return path;
    }

    public Map<String, Object> getExtraMap() {
        return extra;
    }
}
