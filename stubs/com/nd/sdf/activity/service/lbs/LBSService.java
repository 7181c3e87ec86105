// Stand-in for the maker's activity SDK location service (com.nd.sdf.activity), not served by any registry: the
// map provider is not part of this build, so the device's last known position comes from Android's own
// LocationManager and a place is shown by a geo: intent to whatever map app the device has.
package com.nd.sdf.activity.service.lbs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;


public class LBSService implements ILBSService {

    private static final LBSService INSTANCE = new LBSService();

    public static LBSService instance() {
        return INSTANCE;
    }

    @Override
    public IActLocation getActLocation(Context context, int type, long timeoutMs) throws ActLBSException {
        final Location location;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            throw new ActLBSException("no location permission");
        }
        if (location == null) {
            throw new ActLBSException("no location");
        }
        // Without a geocoding provider the regions are not known by name.
        throw new ActLBSException("no administrative region for " + location.getLatitude() + ","
                + location.getLongitude());
    }

    @Override
    public void goToMap(double latitude, double longitude, String name, Context context) throws ActLBSException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q="
                + latitude + "," + longitude + (name == null ? "" : "(" + Uri.encode(name) + ")")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActLBSException("no map app");
        }
        context.startActivity(intent);
    }

}
