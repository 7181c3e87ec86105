/*
 * Parses one study type, a title and a type string, from JSON and caches it as an ActiveAndroid
 * row in table StudyTypeItem. userId is not in the JSON; callers set it before saving so rows can
 * be queried per user.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.activeandroid.annotation.Table;
import com.activeandroid.annotation.Column;
import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A study type of the project.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "StudyTypeItem", id = "_id")
public class StudyTypeItem extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    @Column()
    @JsonProperty("title")
    private String title;

    @Column()
    @JsonProperty("type")
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
