// Stand-in for the maker's activity SDK area model (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.area;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An administrative region: its id and its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Area {

    @JsonProperty("area_id")
    private long mAreaId;
    @JsonProperty("area_name")
    private String mAreaName;

    public Area() {
    }

    public Area(long areaId, String areaName) {
        mAreaId = areaId;
        mAreaName = areaName;
    }

    public long getAreaId() {
        return mAreaId;
    }

    public String getAreaName() {
        return mAreaName;
    }
}
