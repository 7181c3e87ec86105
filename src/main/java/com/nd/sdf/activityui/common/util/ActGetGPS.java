/*
 * Reads the device's last known location from the system location service, preferring GPS over
 * network, without requesting a fresh fix. getGPS turns that location into a small position value,
 * and getAddress reverse-geocodes it to one address line. Both go through lastLocation, so each
 * call reads the location again and the two calls can see different fixes.
 */
package com.nd.sdf.activityui.common.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's last known position (for signing in and out) and its address.
 */
public final class ActGetGPS {

    private static ActGetGPS sInstance;

    /**
     * Only the application context is held, so the singleton does not keep a screen alive.
     */
    private final Context mContext;

    /** A position; 0,0 when none is known. */
    public static final class GPS {
        public final double longitude;
        public final double latitude;

        GPS(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }

    private ActGetGPS(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ActGetGPS getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ActGetGPS(context);
        }
        return sInstance;
    }

    /**
     * Returns null when there is no location service, no location permission, an unknown provider,
     * or no cached fix from either provider.
     */
    private Location lastLocation() {
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network provider is tried only when GPS has no cached fix.
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public GPS getGPS() {
        Location location = lastLocation();
        return location == null ? new GPS(0, 0) : new GPS(location.getLongitude(), location.getLatitude());
    }

    /** The address of the last known position, or "" when it is not known. */
    public String getAddress() {
        Location location = lastLocation();
        // Geocoder.isPresent is false when the device has no geocoding backend.
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            // getFromLocation does a lookup that can block, so this belongs on a background
            // thread. Latitude comes first here, the reverse of GPS's field order.
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // getMaxAddressLineIndex is -1 when the address has no lines.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getMaxAddressLineIndex() < 0) {
                return "";
            }
            return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            // Lookup failures, such as network errors, give the same empty string as an unknown
            // position.
            return "";
        }
    }
}
