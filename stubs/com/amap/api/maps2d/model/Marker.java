// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d.model;

/**
 * A marker placed on the map.
 */
public class Marker {

    private final MarkerOptions mOptions;
    private boolean mInfoWindowShown;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    /**
     * Only sets the flag; no info window is drawn, unlike AMap.
     */
    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
