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
    String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
}
