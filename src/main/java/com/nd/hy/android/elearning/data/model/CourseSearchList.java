/*
 * One page of course search results, parsed from JSON and cached as an ActiveAndroid row in table
 * CourseSearchList. The count and the items come from the server, and the items are persisted as
 * JSON text. The caller sets the user id, which has no JSON key, to mark whose cached row this is.
 */
package com.nd.hy.android.elearning.data.model;

import java.util.List;
import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "CourseSearchList", id = "_id")
public class CourseSearchList extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Column(name = "count")
    @JsonProperty("count")
    private int count;

    /**
     * Kept as one JSON text column and rebuilt as an ArrayList of CourseSearchItem when loaded.
     */
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = CourseSearchItem.class)
    @JsonProperty("items")
    private List<CourseSearchItem> items;

    /**
     * Primitive int, so it reads 0 when the key is missing.
     */
    public int getCount() {
        return count;
    }

    public List<CourseSearchItem> getItems() {
        return items;
    }
}
