// Stand-in for the maker's activity SDK area model (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.area;

/**
 * An administrative region: its id and its name.
 */
public class Area {

    private String mAreaId;
    private String mAreaName;

    public Area(String areaId, String areaName) {
        mAreaId = areaId;
        mAreaName = areaName;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public String getAreaName() {
        return mAreaName;
    }
}
