/*
 * Holds the list of search condition items read from the JSON "items" array. It is Serializable
 * but not a persisted Model, and the list stays null until a setter or deserialization fills it.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

public class TrainSearchCondition implements Serializable {

    @JsonProperty("items")
    private List<TrainSearchConditionItem> items;

    public TrainSearchCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<TrainSearchConditionItem> getItems() {
        return items;
    }

    public void setItems(List<TrainSearchConditionItem> items) {
        this.items = items;
    }
}
