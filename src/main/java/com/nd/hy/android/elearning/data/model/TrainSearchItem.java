/*
 * Describes one training from a search result list. TrainSearchList stores it inside its items
 * JSON text column rather than in its own table. The counts and hours stay as the strings the
 * server sent, with no parsing. convertPlatformCourse maps the item into a PlatformCourseInfo so
 * the course platform view can show it.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

public class TrainSearchItem implements Serializable {

    @JsonProperty("id")
    private String itemId;

    /**
     * Not bound to a JSON name by annotation; callers set it with setUserId.
     */
    private String userId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    /**
     * A Boolean object, so it reads null when the server omits "is_top"; unboxing it without a
     * check would throw.
     */
    @JsonProperty("is_top")
    private Boolean isTop;

    /**
     * This and the next three numeric fields are kept as text, so callers must parse them and
     * handle null or non-numeric values themselves.
     */
    @JsonProperty("exam_count")
    private String examCount;

    @JsonProperty("user_count")
    private String userCount;

    @JsonProperty("total_hour")
    private String totalHour;

    @JsonProperty("course_count")
    private String courseCount;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false; the empty constructor is what
     * Jackson uses to build instances.
     */
    public TrainSearchItem() {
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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Builds a new PlatformCourseInfo on each call, copying the title, the id as course id and the
     * logo URL as image URL. Description, counts and isTop are not carried over. String.valueOf on
     * a null id yields the text "null", not null.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        final PlatformCourseInfo platformCourseInfo = new PlatformCourseInfo();
        platformCourseInfo.setTitle(getTitle());
        // Every converted item is marked required, whatever the search data says.
        platformCourseInfo.setRequired(true);
        platformCourseInfo.setCourseId(String.valueOf(getItemId()));
        platformCourseInfo.setImageUrl(getLogoUrl());
        return platformCourseInfo;
    }
}
