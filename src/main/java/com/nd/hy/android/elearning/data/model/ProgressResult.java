/*
 * Holds the server's reply to a progress report; Jackson fills the single result flag from JSON
 * and skips any unknown keys.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressResult implements Serializable {
    @JsonProperty("result")
    private boolean result;

    /** Whether the server accepted the reported progress. */
    public boolean isSuccess() {
        return result;
    }
}
