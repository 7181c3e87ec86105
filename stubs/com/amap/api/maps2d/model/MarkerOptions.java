// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d.model;

import java.util.ArrayList;

/**
 * What a new marker looks like and where it goes.
 */
public class MarkerOptions {

    LatLng position;
    final ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    float anchorU = 0.5F;
    float anchorV = 1.0F;
    boolean draggable;
    int period = 20;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The stub's view shows only the position; the anchor, icons, draggable flag and period are
     * kept but never drawn, unlike AMap.
     */
    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
