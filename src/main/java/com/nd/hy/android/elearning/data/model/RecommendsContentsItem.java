/*
 * Holds one recommended content entry from JSON, with id, title, description, logo, channel and a
 * nested RecommendsCourseData of counts and hours. The five-argument constructor builds one by
 * hand and leaves description null. convertPlatformCourse maps the entry to a PlatformCourseInfo.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class RecommendsContentsItem implements Serializable {
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("data")
    private RecommendsCourseData data;

    public RecommendsContentsItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The int id is boxed into the Integer field, so entries built here never have a null id.
     */
    public RecommendsContentsItem(int id, String title, String channel, String logoUrl, RecommendsCourseData data) {
        this.id = id;
        this.title = title;
        this.channel = channel;
        this.logoUrl = logoUrl;
        this.data = data;
    }

    public Integer getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public RecommendsCourseData getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unlike the banner conversion, this one passes the logo URL as the image. The id becomes its
     * decimal text, so 7 gives "7", and a null id from JSON gives "null".
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo platformCourse = new PlatformCourseInfo();
        platformCourse.setTitle(getTitle());
        platformCourse.setRequired(true);
        platformCourse.setCourseId(String.valueOf(id));
        platformCourse.setImageUrl(getLogoUrl());

        return platformCourse;
    }
}
