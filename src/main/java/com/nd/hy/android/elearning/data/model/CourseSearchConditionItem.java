/*
 * A filter of the course search, both parsed by Jackson and cached by ActiveAndroid in table
 * CourseSearchConditionItem with _id as the row key. Id, title, code and options come from the
 * server. The caller must set the user id before saving, and the options list is persisted as JSON
 * text.
 */
package com.nd.hy.android.elearning.data.model;

import java.util.List;
import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.activeandroid.annotation.Table;
import com.activeandroid.annotation.Column;
import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A filter option of the course search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "CourseSearchConditionItem", id = "_id")
public class CourseSearchConditionItem extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Mapped from the JSON "id" into item_id, because _id already holds the ActiveAndroid row key.
     */
    @Column(name = "item_id")
    @JsonProperty("id")
    private String itemId;

    @Column(name = "title")
    @JsonProperty("title")
    private String title;

    @Column(name = "code")
    @JsonProperty("code")
    private String code;

    /**
     * Stored as a single JSON text column and turned back into an ArrayList of CatalogsItem on
     * load.
     */
    @Column(name = "catalogs", isJsonText = true, collection = ArrayList.class, element = CatalogsItem.class)
    @JsonProperty("catalogs")
    private List<CatalogsItem> catalogs;

    /** The option the user picked in this filter (a screen state, not from the server). */
    @JsonIgnore
    private int selectPos;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public List<CatalogsItem> getCatalogs() {
        return catalogs;
    }

    /**
     * Not a column, so a cached row always comes back with 0 here.
     */
    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
