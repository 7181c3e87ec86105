/*
 * Describes one banner entry read by Jackson from JSON: a title, link id, channel and logo, plus
 * separate web and app URLs, a web logo and web and app store object ids. The four-argument
 * constructor builds an entry by hand. convertPlatformCourse turns the banner into a
 * PlatformCourseInfo built from its title and link id.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;

public class RecommendsBannerItem {
    @JsonProperty("title")
    private String title;

    @JsonProperty("link_id")
    private Integer linkId;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("web_url")
    private String webUrl;

    @JsonProperty("app_url")
    private String appUrl;

    @JsonProperty("id")
    private String id;

    @JsonProperty("web_logo_url")
    private String webLogoUrl;

    @JsonProperty("web_store_object_id")
    private Integer webStoreObjectId;

    @JsonProperty("app_store_object_id")
    private Integer appStoreObjectId;

    public RecommendsBannerItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets only these four fields, so id, the URLs, the web logo and both store object ids stay
     * null.
     */
    public RecommendsBannerItem(String title, Integer linkId, String channel, String logoUrl) {
        this.title = title;
        this.linkId = linkId;
        this.channel = channel;
        this.logoUrl = logoUrl;
    }

    public String getId() {
        return id;
    }

    public Integer getWebStoreObjectId() {
        return webStoreObjectId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWebLogoUrl() {
        return webLogoUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public Integer getAppStoreObjectId() {
        return appStoreObjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getLinkId() {
        return linkId;
    }

    /**
     * Uses linkId as the course id: a linkId of 42 becomes "42", and a null linkId becomes the
     * text "null" because String.valueOf takes its Object overload. The course is always marked
     * required and gets an empty image URL, not the banner's logo.
     */
    public PlatformCourseInfo convertPlatformCourse() {

        PlatformCourseInfo platformCourse = new PlatformCourseInfo();
        platformCourse.setTitle(getTitle());
        platformCourse.setRequired(true);
        platformCourse.setCourseId(String.valueOf(linkId));
        platformCourse.setImageUrl("");

        return platformCourse;
    }
}
