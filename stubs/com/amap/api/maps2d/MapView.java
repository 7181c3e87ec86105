// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not served by Maven Central: a plain view that lets the code run.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;

/**
 * A plain view in place of the map: it lists the camera target and the markers as text.
 */
public class MapView extends FrameLayout {

    private final AMap mMap = new AMap(this);
    private final TextView mText;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        addView(mText);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * These lifecycle calls do nothing here, while the real MapView needs them to create, pause,
     * save and free its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    void showMap() {
        StringBuilder text = new StringBuilder();
        if (mMap.getCameraPosition() != null) {
            text.append("camera ").append(mMap.getCameraPosition().target)
                    .append(" zoom ").append(mMap.getCameraPosition().zoom);
        }
        for (Marker marker : mMap.getMapScreenMarkers()) {
            text.append("\nmarker ").append(marker.getPosition());
        }
        mText.setText(text);
    }
}
