/*
 * Maps one member of a group from JSON: the user's uri and a group id.
 * ResultGetGroupMemberList.createIds overwrites gid on each member with the group the page was
 * read from.
 */
package com.nd.module_cloudalbum.sdk.bean.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A member of a group, by user uri.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMember implements Serializable {

    @JsonProperty("gid")
    private long gid;

    @JsonProperty("uri")
    private String uri;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
