/*
 * Models one cloud course hit in global search results, filled by Jackson and editable through
 * setters. It carries an id and a separate course_id, along with hours, a resource list and
 * counts. convertPlatformCourse maps it to the PlatformCourseInfo used by the course view package.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * Description :全局搜索课程的实体类
 */
public class EleSearchCloudCourseItem implements Serializable {
    /**
     * Filled from the JSON id; this, not mCourseId, is what convertPlatformCourse hands over as
     * the course id.
     */
    @JsonProperty("id")
    private String mItemId;

    @JsonProperty("course_id")
    private String mCourseId;

    /**
     * The Double wrappers for user hours and total hours stay null when the response leaves them
     * out.
     */
    @JsonProperty("user_hour")
    private Double mUserHour;

    @JsonProperty("resources")
    private List<ResourcesItem> mResources;

    @JsonProperty("title")
    private String mTitle;

    /**
     * Integer, so an absent value is null and must be checked before unboxing.
     */
    @JsonProperty("position")
    private Integer mPosition;

    @JsonProperty("description")
    private String mDescription;

    @JsonProperty("logo_url")
    private String mLogoUrl;

    @JsonProperty("user_count")
    private Integer mUserCount;

    @JsonProperty("total_hour")
    private Double mTotalHour;//学时

    public EleSearchCloudCourseItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public Double getUserHour() {
        return mUserHour;
    }

    public void setUserHour(Double userHour) {
        mUserHour = userHour;
    }

    public List<ResourcesItem> getResources() {
        return mResources;
    }

    public void setResources(List<ResourcesItem> resources) {
        mResources = resources;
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

    public Double getTotalHour() {
        return mTotalHour;
    }

    public void setTotalHour(Double totalHour) {
        mTotalHour = totalHour;
    }

    /**
     * Copies the title, item id and logo url, and always sets required to true. mItemId is a
     * String, so String.valueOf returns it unchanged ("c1" stays "c1") and gives the text "null"
     * when it is null.
     */
    public PlatformCourseInfo convertPlatformCourse(){
        PlatformCourseInfo courseInfo = new PlatformCourseInfo();
        courseInfo.setTitle(getTitle());
        courseInfo.setRequired(true);
        courseInfo.setCourseId(String.valueOf(getItemId()));
        courseInfo.setImageUrl(getLogoUrl());
        return courseInfo;
    }
}
