/*
 * Persists a user's study list as one ActiveAndroid row in table EleStudyMine, keyed by _id. The
 * items list comes from the JSON key items and is stored as a JSON-text column. userId and
 * eleGroup have no JSON mapping and must be set by the caller before saving. user_id is indexed so
 * cached rows can be looked up per user.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleStudyMine", id = "_id")
public class EleStudyMine extends Model {

    @JsonProperty("items")
    @Column(isJsonText = true, collection = ArrayList.class, element = EleStudyMineItem.class)
    private List<EleStudyMineItem> items;

    @Column(name = "user_id", index = true)
    private String userId;

    @Column
    private int eleGroup;

    public EleStudyMine() {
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

    public List<EleStudyMineItem> getItems() {
        return items;
    }

    public int getEleGroup() {
        return eleGroup;
    }

    public void setEleGroup(int eleGroup) {
        this.eleGroup = eleGroup;
    }

    public void setItems(List<EleStudyMineItem> items) {
        this.items = items;
    }
}
