/*
 * Holds one cloud course search hit, parsed by Jackson from snake_case keys, with a getter and
 * setter for each field. It extends Model but has no Table annotation, so unlike CourseSearchItem
 * it declares no column mappings. convertPlatformCourse maps a hit to the platform course view
 * model and copies only the title, the id key and the logo.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 课程搜索结果
 */

public class CloudCourseSearchItem extends Model implements Serializable{

    @JsonProperty("node_name")
    private String nodeName;

    /**
     * Mapped from course_id, which is a separate key from id; the conversion below uses itemId,
     * not this field.
     */
    @JsonProperty("course_id")
    private String courseId;
    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * Has no JsonProperty name, so the snake_case response does not fill it; callers set it with
     * setUserId.
     */
    private String userId;

    @JsonProperty("id")
    private String itemId;

    @JsonProperty("user_hour")
    private String userHour;

    /**
     * 总时长
     */
    @JsonProperty("total_hour")
    private String totalHour;
    /**
     * 描述
     */
    @JsonProperty("description")
    private String description;
    /**
     * 课程图片
     */
    @JsonProperty("logo_url")
    private String logoUrl;
    /**
     * 报名人数
     */
    @JsonProperty("user_count")
    private int userCount;

    @JsonProperty("resources")
    private List<ResourcesItem> resources;

    /**
     * A primitive int, so it reads 0 when the position key is missing.
     */
    @JsonProperty("position")
    private int position;

    /**
     * The guarded print never runs, since Boolean.FALSE unboxes to false; the constructor does no
     * other work.
     */
    public CloudCourseSearchItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ResourcesItem> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesItem> resources) {
        this.resources = resources;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUserHour() {
        return userHour;
    }

    public void setUserHour(String userHour) {
        this.userHour = userHour;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * 转为PlatformCourseInfo
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo info = new PlatformCourseInfo();
        info.setTitle(getTitle());
        // Required is set to true for every converted hit, whatever the fields of this item hold.
        info.setRequired(true);
        // String.valueOf on a null itemId yields the text null rather than throwing, so a hit
        // without an id gets that string as its course id.
        info.setCourseId(String.valueOf(getItemId()));
        info.setImageUrl(getLogoUrl());
        return info;
    }
}
