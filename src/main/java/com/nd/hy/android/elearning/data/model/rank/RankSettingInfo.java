/*
 * A read-only JSON value with a ranking type and an address. type reads as 0 when absent, and url
 * stays null unless it is sent.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Rank settings of a train or of the study home.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankSettingInfo implements Serializable {
    /**
     * 0: the e-learning ranking; any other value: another ranking page at url.
     */
    @JsonProperty("type")
    private int type;
    @JsonProperty("url")
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
