// Stand-in for the album SDK's beans (com.nd.android.album.bean), a package the first commit holds no file of; not served by any registry.
package com.nd.android.album.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One album of a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumCategory {

    @JsonProperty("dentry_id")
    public String dentryId;
    @JsonProperty("title")
    public String title;
}
