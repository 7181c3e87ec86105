// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its markers and camera; each change is shown by the view as text.
 */
public class AMap {

    /** Told when a camera move ends or is cancelled. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCameraPosition;

    AMap(MapView view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        mView.showMap();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        // Hands back the live list of every marker added, where AMap returns only the markers on
        // screen; changing it changes the stub's markers.
        return mMarkers;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /** Moves at once (there is no animation on the plain view), then tells the callback. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        mCameraPosition = update.position;
        mView.showMap();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
