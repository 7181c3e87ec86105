/*
 * Jackson fills logoUrl, channel, title, linkId and appUrl from the keys named on them and skips
 * any others. userId and id are not read from JSON: the caller sets userId through setUserId and
 * the database supplies id. Fields are package-private so RecommendsBannerItem_Adapter can use
 * them directly.
 */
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

    /**
     * Not read from JSON; set through setUserId before the item is stored.
     */
    long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The row id of the cached copy in the ForceLearning database. */
    long id;
    /** What the item opens: train, job, other (a course) or url. */
    @JsonProperty("channel")
    String channel;

    public String getChannel() {
        return channel;
    }

    /** The item's title. */
    @JsonProperty("title")
    String title;

    public String getTitle() {
        return title;
    }

    /** The id of the train, job or course it opens. */
    @JsonProperty("link_id")
    int linkId;

    /**
     * Returns 0 when the JSON had no link_id, since the field is a primitive int.
     */
    public int getLinkId() {
        return linkId;
    }

    /** The page a url item opens. */
    @JsonProperty("app_url")
    String appUrl;

    public String getAppUrl() {
        return appUrl;
    }
}
