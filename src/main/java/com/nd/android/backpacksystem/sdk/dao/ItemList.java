/*
 * A page of backpack items as Jackson parses it: items comes from the items array and count from
 * count; items stays null when the JSON has no items field, and other fields are skipped.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.Item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of backpack items with the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemList {

    @JsonProperty("items")
    private List<Item> mItems;
    @JsonProperty("count")
    private int mCount;

    public List<Item> getItems() {
        return mItems;
    }

    public int getCount() {
        return mCount;
    }
}
