// Stand-in for the album SDK's beans (com.nd.android.album.bean), a package the first commit holds no file of; not served by any registry.
package com.nd.android.album.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer of the album service to a finished selfie task.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErpTaskStatus {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
