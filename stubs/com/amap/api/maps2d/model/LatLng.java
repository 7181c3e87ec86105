// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d.model;

/**
 * A point on the map.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * There is no equals here, unlike AMap's LatLng, so two points with the same numbers are not
     * equal.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
