/*
 * Models one job hit in global search results as a plain bean that Jackson fills and setters can
 * change. It reports counts of users, courses and exams plus total hours. Unlike the course hit
 * classes, it has no conversion to PlatformCourseInfo.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * Description :全局搜索岗位的实体类
 */
public class EleSearchJobItem implements Serializable {

    @JsonProperty("id")
    private String mItemId;

    @JsonProperty("title")
    private String mTitle;

    /**
     * Read from position in the response; nothing here uses it to order hits.
     */
    @JsonProperty("position")
    private Integer mPosition;

    @JsonProperty("description")
    private String mDescription;

    @JsonProperty("logo_url")
    private String mLogoUrl;

    /**
     * The counts are Integer wrappers, so a missing user_count, course_count or exam_count reads
     * as null rather than 0.
     */
    @JsonProperty("user_count")
    private Integer mUserCount;

    @JsonProperty("course_count")
    private Integer mCourseCount;

    /**
     * Total hours as a Double; null when total_hour is absent.
     */
    @JsonProperty("total_hour")
    private Double mTotalHour;//学时

    @JsonProperty("exam_count")
    private Integer mExamCount;

    public EleSearchJobItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getItemId() {
        return mItemId;
    }

    /**
     * The setters assign the value directly with no check, so null is accepted.
     */
    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Integer getPosition() {
        return mPosition;
    }

    public void setPosition(Integer position) {
        mPosition = position;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public Integer getUserCount() {
        return mUserCount;
    }

    public void setUserCount(Integer userCount) {
        mUserCount = userCount;
    }

    public Integer getCourseCount() {
        return mCourseCount;
    }

    public void setCourseCount(Integer courseCount) {
        mCourseCount = courseCount;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public void setTotalHour(Double totalHour) {
        mTotalHour = totalHour;
    }

    public Integer getExamCount() {
        return mExamCount;
    }

    public void setExamCount(Integer examCount) {
        mExamCount = examCount;
    }
}
