/*
 * Parses one filter of the train search, its title, id, code and list of catalog options, from
 * JSON and caches it as an ActiveAndroid row in table TrainSearchConditionItem. userId is set by
 * callers, since the JSON has no such key. The picked option index lives only in memory: it is
 * neither parsed, nor stored as a column.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.annotation.Table;
import com.activeandroid.annotation.Column;
import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter option of the train search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "TrainSearchConditionItem", id = "_id")
public class TrainSearchConditionItem extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Column(name = "title")
    @JsonProperty("title")
    private String title;

    /**
     * The catalog options are saved in one JSON text column holding an ArrayList of CatalogsItem,
     * not as separate rows.
     */
    @Column(name = "catalogs", isJsonText = true, collection = ArrayList.class, element = CatalogsItem.class)
    @JsonProperty("catalogs")
    private List<CatalogsItem> catalogs;

    /** The option the user picked in this filter (a screen state, not from the server). */
    @JsonIgnore
    private int selectPos;

    public String getTitle() {
        return title;
    }

    public List<CatalogsItem> getCatalogs() {
        return catalogs;
    }

    /**
     * selectPos is not a column, so a row loaded back from the database starts with 0 until set.
     */
    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Column(name = "item_id")
    @JsonProperty("id")
    private String itemId;

    @Column(name = "code")
    @JsonProperty("code")
    private String code;

    public String getItemId() {
        return itemId;
    }

    public String getCode() {
        return code;
    }
}
