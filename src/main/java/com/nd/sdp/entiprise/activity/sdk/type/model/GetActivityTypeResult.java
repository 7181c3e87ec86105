/*
 * Holds one page of activity types as Jackson reads it from the response. Only the annotated
 * fields are bound, and unknown keys are ignored; unlike the item type, this wrapper is not
 * Parcelable.
 */
package com.nd.sdp.entiprise.activity.sdk.type.model;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class GetActivityTypeResult {

    /**
     * Read from the "count" key, separate from the size of items; if the key is absent the field
     * keeps its default of 0.
     */
    @JsonProperty("count")
    private int mCount;

    /**
     * Each element of "items" is built as an ActivityType; if the key is absent the list stays
     * null.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = ActivityType.class)
    private ArrayList<ActivityType> mItems;

    public int getCount() {
        return mCount;
    }

    public void setCount(int pCount) {
        mCount = pCount;
    }

    public ArrayList<ActivityType> getItems() {
        return mItems;
    }

    public void setItems(ArrayList<ActivityType> pItems) {
        mItems = pItems;
    }
}
