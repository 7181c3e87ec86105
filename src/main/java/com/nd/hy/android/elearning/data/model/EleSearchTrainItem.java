/*
 * Holds one training entry from a search response. Jackson binds the JSON keys onto the private
 * fields, and the getters and setters pass values through unchanged. convertPlatformCourse copies
 * the title, id and logo into a new PlatformCourseInfo so the entry can be handed to the platform
 * course layer. Position, counts, hours and description are not carried over. The class is
 * Serializable, and every field type it declares is too.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class EleSearchTrainItem implements Serializable{
    @JsonProperty("id")
    private String mItemId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("position")
    private Integer mPosition;
    @JsonProperty("course_count")
    private Integer mCourseCount;
    @JsonProperty("description")
    private String mDescription;
    /**
     * Hours arrive as a boxed Double, so a fractional total such as 1.5 is kept and a missing
     * total_hour leaves null.
     */
    @JsonProperty("total_hour")
    private Double mTotalHour;
    @JsonProperty("exam_count")
    private Integer mExamCount;
    @JsonProperty("logo_url")
    private String mLogoUrl;
    @JsonProperty("user_count")
    private Integer mUserCount;

    public EleSearchTrainItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public Integer getPosition() {
        return mPosition;
    }

    public void setPosition(Integer position) {
        this.mPosition = position;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.mLogoUrl = logoUrl;
    }

    public Integer getUserCount() {
        return mUserCount;
    }

    public void setUserCount(Integer userCount) {
        this.mUserCount = userCount;
    }

    public Integer getCourseCount() {
        return mCourseCount;
    }

    public void setCourseCount(Integer courseCount) {
        this.mCourseCount = courseCount;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public void setTotalHour(Double totalHour) {
        this.mTotalHour = totalHour;
    }

    public Integer getExamCount() {
        return mExamCount;
    }

    public void setExamCount(Integer examCount) {
        this.mExamCount = examCount;
    }

    /**
     * Builds a fresh PlatformCourseInfo on each call and always marks it required, whatever this
     * entry holds. The id goes through String.valueOf, so a null id becomes the text "null" rather
     * than a null course id.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo platformCourseInfo = new PlatformCourseInfo();
        platformCourseInfo.setTitle(getTitle());
        platformCourseInfo.setRequired(true);
        platformCourseInfo.setCourseId(String.valueOf(getItemId()));
        platformCourseInfo.setImageUrl(getLogoUrl());
        return platformCourseInfo;
    }
}
