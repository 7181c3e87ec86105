/*
 * Describes one learning item in the user's study list; Jackson binds it and there are no setters.
 * getProgress turns the earned and required hours into a whole percentage. convertPlatformCourse
 * hands the item to the platform course layer.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 我的学习Item bean
 */
public class EleStudyMineItem {

    @JsonProperty("id")
    private Integer id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("pass_hour")
    private Double passHour;
    @JsonProperty("user_hour")
    private Double userHour;
    @JsonProperty("logo_url")
    private String logoUrl;
    @JsonProperty("status")
    private Integer status;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("last_learn_course")
    private LastLearnCourse last_learn_course;

    public EleStudyMineItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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

    public Integer getStatus() {
        return status;
    }

    public Double getUserHour() {
        return userHour;
    }

    public Double getPassHour() {
        return passHour;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Computes userHour * 100 / passHour and truncates toward zero, so 3.5 of 10 hours gives 35. A
     * pass requirement of 0 returns 0 instead of dividing. The result is not capped, so 12 of 10
     * hours gives 120. Both hours are unboxed, so a null value throws NullPointerException.
     */
    public int getProgress() {
        if (getPassHour() == 0) {
            return 0;
        }
        return (int) ((getUserHour() * 100) / getPassHour());
    }

    public LastLearnCourse getLast_learn_course() {
        return last_learn_course;
    }

    /**
     * Always marked required. The Integer id is turned into text with String.valueOf, so a null id
     * becomes "null". Hours, status and channel are not copied.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo mPlatformCourseInfo = new PlatformCourseInfo();
        mPlatformCourseInfo.setTitle(getTitle());
        mPlatformCourseInfo.setRequired(true);
        mPlatformCourseInfo.setCourseId(String.valueOf(id));
        mPlatformCourseInfo.setImageUrl(getLogoUrl());

        return mPlatformCourseInfo;
    }

}
