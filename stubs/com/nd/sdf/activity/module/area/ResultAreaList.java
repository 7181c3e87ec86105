// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.area;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of areas: {"items": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultAreaList {

    @JsonProperty("items")
    private List<Area> items = new ArrayList<>();

    public List<Area> getList() {
        return items;
    }

    public int getCount() {
        return items.size();
    }
}
