/*
 * Looks only at cached fixes, so no location request is started and the result arrives at once on
 * the calling thread.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Finds the device's location for the JS bridge: the newest last-known fix of the enabled providers.
 */
public class LocationHelper {

    /**
     * Gets the location, or null when there is none.
     */
    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    public void getLocation(Context context, LocationResult result) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            // Only enabled providers are listed, and one without permission is skipped; a gps fix
            // at time 1000 and a network fix at time 2000 give the network fix, and a tie keeps
            // the one seen first.
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // no permission for this provider
                }
            }
        }
        // Called exactly once, also with null when no provider had a fix or there is no location
        // manager.
        result.gotLocation(best);
    }
}
