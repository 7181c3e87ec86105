// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdf.activity.module.base.ICollectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an activity's members: {"items": [...], "count": n}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActResultGetUsers implements ICollectionResult {

    @JsonProperty("items")
    private List<ActActivityUserModule> items = new ArrayList<>();
    @JsonProperty("count")
    private int count;

    public List<ActActivityUserModule> getList() {
        return items;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean hasData() {
        return items != null && !items.isEmpty();
    }

    @Override
    public String getNodataTips() {
        return null;
    }
}
