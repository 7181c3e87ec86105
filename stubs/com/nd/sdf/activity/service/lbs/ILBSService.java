// Stand-in for the maker's activity SDK location service (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.service.lbs;

import android.content.Context;

/**
 * Locates the device (a device service: the map provider is not part of this build).
 */
public interface ILBSService {

    IActLocation getActLocation(Context context, int type, long timeoutMs) throws ActLBSException;
}
