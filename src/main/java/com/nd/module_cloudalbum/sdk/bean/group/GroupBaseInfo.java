/*
 * Maps a group's numeric id and name from the JSON keys gid and gname, skipping other keys; a
 * missing gid stays 0. Because it is Serializable, it can travel in an intent extra.
 */
package com.nd.module_cloudalbum.sdk.bean.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Id and name of a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupBaseInfo implements Serializable {

    @JsonProperty("gid")
    private long gid;

    @JsonProperty("gname")
    private String gname;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
