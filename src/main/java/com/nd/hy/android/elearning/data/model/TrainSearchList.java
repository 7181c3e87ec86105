/*
 * Caches one page of training search results in the ActiveAndroid table "EleTrainSearchList". It
 * keeps the server's "count" and the TrainSearchItem list, which is stored as JSON text. The
 * indexed userId, which is set by callers and not read from JSON, lets saved pages be found per
 * user.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleTrainSearchList", id = "_id")
public class TrainSearchList extends Model implements Serializable {

    @Column(index = true, name = "user_id")
    private String userId;

    /**
     * Starts at 0, so a response without "count" still reads as zero. It is the server's number
     * and is not checked against items.size().
     */
    @Column
    @JsonProperty("count")
    private int count = 0;

    /**
     * The whole list is serialized to JSON text in one column; items is null until set or
     * deserialized.
     */
    @Column(collection = ArrayList.class, element = TrainSearchItem.class, isJsonText = true)
    @JsonProperty("items")
    private List<TrainSearchItem> items;

    public TrainSearchList() {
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TrainSearchItem> getItems() {
        return items;
    }

    public void setItems(List<TrainSearchItem> items) {
        this.items = items;
    }
}
