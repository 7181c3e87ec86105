package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A recommended course of the compulsory-study home banner: its picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendsBannerItem implements Serializable {

    @JsonProperty("logo_url")
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
