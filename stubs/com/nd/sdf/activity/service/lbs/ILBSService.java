// Stand-in for the maker's activity SDK location service (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.service.lbs;

import android.content.Context;

/**
 * Locates the device and shows a place on a map (device services: the map provider is not part of
 * this build).
 */
public interface ILBSService {

    IActLocation getActLocation(Context context, int type, long timeoutMs) throws ActLBSException;

    void goToMap(double latitude, double longitude, String name, Context context) throws ActLBSException;
}
