// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A member of an activity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActActivityUserModule {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("status")
    private int status;

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }
}
