// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * A move of the camera.
 */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
