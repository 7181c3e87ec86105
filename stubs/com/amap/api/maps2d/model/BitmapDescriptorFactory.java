// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d.model;

/**
 * Makes marker icons.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0F;
    public static final float HUE_YELLOW = 60.0F;
    /**
     * Only four of AMap's hues are defined, and there are no bitmap-based icon makers.
     */
    public static final float HUE_AZURE = 210.0F;
    public static final float HUE_BLUE = 240.0F;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
