/*
 * A page of a train's learners, parsed from JSON and cached as an ActiveAndroid row in table
 * EleTrainLearners. The count and the items come from the server. The user id and the train id
 * have no JSON key and are set by the caller before saving, so cached rows can be told apart by
 * both.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "EleTrainLearners", id = "_id")
public class EleTrainLearners extends Model implements Serializable {
    @Column(name = "user_id")
    private String userId;

    @Column(name = "train_id")
    private String trainId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    /** The number of learners of the train (all pages). */
    @Column(name = "count")
    @JsonProperty("count")
    private int count;

    /** This page of learners. */
    @Column(name = "items", collection = ArrayList.class, element = ELeSimpleUserInfo.class, isJsonText = true)
    @JsonProperty("items")
    private List<ELeSimpleUserInfo> items;

    /**
     * Primitive int, so a missing count parses to 0.
     */
    public int getCount() {
        return count;
    }

    /**
     * Rebuilt on load from the JSON text column as an ArrayList of ELeSimpleUserInfo.
     */
    public List<ELeSimpleUserInfo> getItems() {
        return items;
    }
}
