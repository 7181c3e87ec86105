/*
 * Read-only JSON bean: Jackson fills the private fields by the names in their annotations, skips
 * names it doesn't know, and only getters are offered.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One item in the user's backpack, as the backpack service returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements Serializable {

    /**
     * Kept fixed so that stored serialized copies stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("item_id")
    private int mItemId;
    @JsonProperty("item_type_id")
    private int mItemTypeId;
    @JsonProperty("amount")
    private int mAmount;

    public int getItemId() {
        return mItemId;
    }

    public int getItemTypeId() {
        return mItemTypeId;
    }

    public int getAmount() {
        return mAmount;
    }
}
