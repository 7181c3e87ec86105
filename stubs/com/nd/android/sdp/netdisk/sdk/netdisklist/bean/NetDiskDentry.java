// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A file or directory of the net disk, as the server lists it: its shown name and when it last
 * changed (milliseconds).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetDiskDentry {

    @JsonProperty("other_name")
    private String otherName;
    @JsonProperty("update_at")
    private Long updateAt;

    public String getOtherName() {
        return otherName;
    }

    public Long getUpdateAt() {
        return updateAt;
    }
}
