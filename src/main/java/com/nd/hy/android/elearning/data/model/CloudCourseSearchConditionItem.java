package com.nd.hy.android.elearning.data.model;

import com.activeandroid.annotation.Table;
import com.activeandroid.annotation.Column;
import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A filter option of the cloud course search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "CloudCourseSearchConditionItem", id = "_id")
public class CloudCourseSearchConditionItem extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
