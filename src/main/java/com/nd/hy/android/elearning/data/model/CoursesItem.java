/*
 * Describes one course of a training plan as parsed by Jackson, with a getter and setter for each
 * field. Hours are boxed Double and can be null when absent, while course type, choose status and
 * user count are ints that default to 0. EleCoursePickModel.convertTrainToCoursePick reads these
 * items to build course pick rows, and convertPlatformCourse maps one to the platform course view
 * model.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 培训计划课程
 */

public class CoursesItem implements Serializable{

    /**
     * 课程Id
     */
    @JsonProperty("id")
    private String mItemId;
    /**
     * 标题
     */
    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("resources")
    private List<ResourcesItem> mResources;

    /**
     * A boxed Double, so a missing or null user_hour stays null, and unboxing it would throw
     * NullPointerException.
     */
    @JsonProperty("user_hour")
    private Double mUserHour;

    /**
     * 总时长
     */
    @JsonProperty("total_hour")
    private Double mTotalHour;
    /**
     * 描述
     */
    @JsonProperty("description")
    private String mDescription;
    /**
     * 课程图片
     */
    @JsonProperty("logo_url")
    private String mLogoUrl;
    /**
     * 课程类型
     */
    @JsonProperty("course_type")
    private int mCourseType;

    /**
     * 用户选课状态
     */
    @JsonProperty("user_choose_status")
    private int mUserChooseStatus;

    /**
     * 报名人数
     */
    @JsonProperty("user_count")
    private int mUserCount;

    /**
     * The Boolean.FALSE guard never passes, so constructing the item only leaves fields at their
     * defaults.
     */
    public CoursesItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCourseType() {
        return mCourseType;
    }

    /**
     * The pick conversion marks type 0 as required; since the field defaults to 0, a response
     * without course_type also counts as required.
     */
    public void setCourseType(int courseType) {
        mCourseType = courseType;
    }

    public int getUserChooseStatus() {
        return mUserChooseStatus;
    }

    /**
     * The pick conversion treats status 1 as already chosen and checks the row; other values leave
     * it unchecked.
     */
    public void setUserChooseStatus(int userChooseStatus) {
        mUserChooseStatus = userChooseStatus;
    }

    public int getUserCount() {
        return mUserCount;
    }

    public void setUserCount(int userCount) {
        mUserCount = userCount;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public void setTotalHour(Double totalHour) {
        mTotalHour = totalHour;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String name) {
        this.mTitle = name;
    }

    public List<ResourcesItem> getResources() {
        return mResources;
    }

    public void setResources(List<ResourcesItem> resources) {
        mResources = resources;
    }

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public Double getUserHour() {
        return mUserHour;
    }

    public void setUserHour(Double userHour) {
        mUserHour = userHour;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }


    /**
     * 转为PlatformCourseInfo
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo info = new PlatformCourseInfo();
        info.setTitle(getTitle());
        // Always marks the course as required, even when the course type is nonzero.
        info.setRequired(true);
        info.setCourseId(String.valueOf(getItemId()));
        info.setImageUrl(getLogoUrl());
        return info;
    }

}
