/*
 * Describes one enrollment row of the registrations page, parsed by Jackson with unknown keys
 * ignored. Its unit id is the value that cancelling an enrollment sends to the service.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An enrollment of the user in a unit that is still under way.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Registration implements Serializable {

    /**
     * This value becomes the path segment of the DELETE request that cancels the enrollment, so it
     * is kept exactly as received.
     */
    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("unit_name")
    private String unitName;
    @JsonProperty("cover_url")
    private String coverUrl;
    /**
     * Status is the raw int from the service, and this class gives its values no meaning of its
     * own.
     */
    @JsonProperty("status")
    private int status;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
