// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
