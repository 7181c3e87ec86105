// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's application to join an activity: its status (1 waiting, 2 approved) and when it was made.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActApplyModule {

    @JsonProperty("status")
    private int status;
    @JsonProperty("applied_at")
    private String applied_at;

    public int getStatus() {
        return status;
    }

    public String getApplied_at() {
        return applied_at;
    }
}
