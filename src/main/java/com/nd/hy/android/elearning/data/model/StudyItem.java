/*
 * Parses a project index entry from JSON and also caches it as an ActiveAndroid row in table
 * StudyItem, whose own key column is _id. The JSON id lands in item_id, kept apart from that table
 * key. userId is not in the JSON, so callers set it before saving, letting cached rows be told
 * apart per user.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;
import com.activeandroid.annotation.Table;
import com.activeandroid.annotation.Column;
import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * An entry of the project index.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "StudyItem", id = "_id")
public class StudyItem extends Model implements Serializable {
    /**
     * Has no JsonProperty, so parsing leaves it null until set.
     */
    @Column(name = "user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Column(name = "item_id")
    @JsonProperty("id")
    private String itemId;

    @Column(name = "title")
    @JsonProperty("title")
    private String title;

    /** The learning type (see LearningType). */
    @Column(name = "type")
    @JsonProperty("type")
    private String type;

    /**
     * The courses are saved as one JSON text column holding an ArrayList of CoursesItem, not as
     * rows of their own.
     */
    @Column(name = "courses", isJsonText = true, collection = ArrayList.class, element = CoursesItem.class)
    @JsonProperty("courses")
    private List<CoursesItem> courses;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<CoursesItem> getCourses() {
        return courses;
    }
}
