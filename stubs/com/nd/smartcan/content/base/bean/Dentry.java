// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A file or folder entry as the content service answers it (read from JSON).
 */
public class Dentry {

    @JsonProperty("dentry_id")
    public String dentryId;

    @JsonProperty("path")
    public String path;

    @JsonProperty("name")
    public String name;
}
