// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * The answer to a sign-in or sign-out: when it was recorded (null when it was not) and, if not,
 * why (warning_type 1 place, 2 time, 3 the activity has not begun or is over).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActResultSigns {

    @JsonProperty("warning_type")
    private int warning_type;
    @JsonProperty("created_at")
    private Date created_at;

    public int getWarning_type() {
        return warning_type;
    }

    public Date getCreated_at() {
        return created_at;
    }
}
