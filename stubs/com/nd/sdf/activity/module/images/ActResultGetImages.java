// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.images;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an activity's images: {"items": [...], "count": n}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActResultGetImages {

    @JsonProperty("items")
    private ArrayList<ActActivityImageModule> items = new ArrayList<>();
    @JsonProperty("count")
    private int count;

    public ArrayList<ActActivityImageModule> getList() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
