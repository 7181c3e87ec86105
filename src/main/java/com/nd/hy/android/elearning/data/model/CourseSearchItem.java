/*
 * Holds one course search result that Jackson parses and that is also stored as a row of the
 * CourseSearchItem table. Each field carries a column name and, except userId, a JSON key.
 * convertPlatformCourse turns a stored or parsed row into the platform course view model, copying
 * only the title, id and logo.
 */
package com.nd.hy.android.elearning.data.model;

import android.provider.BaseColumns;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索结果
 */
@Table(name = "CourseSearchItem", id = BaseColumns._ID)
public class CourseSearchItem extends Model implements Serializable{

    /**
     * 标题
     */
    @Column(name = "title")
    @JsonProperty("title")
    private String title;

    /**
     * Set by the caller rather than parsed, as it has no JSON key; the index supports querying
     * cached results per user.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The server's id key is stored under item_id, kept apart from the _id primary key declared on
     * the table.
     */
    @Column(name = "item_id")
    @JsonProperty("id")
    private String itemId;

    @Column(name = "user_hour")
    @JsonProperty("user_hour")
    private String userHour;

    /**
     * 总时长
     */
    @Column(name = "total_hour")
    @JsonProperty("total_hour")
    private String totalHour;
    /**
     * 描述
     */
    @Column(name = "description")
    @JsonProperty("description")
    private String description;
    /**
     * 课程图片
     */
    @Column(name = "logo_url")
    @JsonProperty("logo_url")
    private String logoUrl;
    /**
     * 报名人数
     */
    @Column(name = "user_count")
    @JsonProperty("user_count")
    private int userCount;

    /**
     * The resource list is flagged as JSON text, with ArrayList and ResourcesItem named as the
     * collection and element types for reading it back from its column.
     */
    @Column(isJsonText = true, collection = ArrayList.class, element = ResourcesItem.class)
    @JsonProperty("resources")
    private List<ResourcesItem> resources;

    /**
     * Boolean.FALSE unboxes to false, so the print never executes.
     */
    public CourseSearchItem() {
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
        // Every converted course is marked required, whatever this row holds.
        info.setRequired(true);
        // A null itemId becomes the string null through String.valueOf(Object), not an exception.
        info.setCourseId(String.valueOf(getItemId()));
        info.setImageUrl(getLogoUrl());
        return info;
    }
}
