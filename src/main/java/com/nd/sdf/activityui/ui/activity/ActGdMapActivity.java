/*
 * Shows an activity's location on an AMap 2D map under a toolbar with up navigation. onCreate
 * reads latitude, longitude and address from the intent extras, falling back to a fixed default
 * point, and then places a marker and animates the camera to it. The MapView needs each lifecycle
 * callback forwarded to it, and its onCreate must run before getMap is used.
 */
package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.util.ToastHelper;
import com.nd.sdf.activityui.ui.fragment.ActGdMapFragment;

import java.util.ArrayList;

public class ActGdMapActivity extends ActBaseActivity{
    private MapView mapView;
    private AMap aMap;
    private ActGdMapFragment mapFragment = null;
    private Marker marker2;
    /**
     * Default point, kept when the extras give no usable coordinates.
     */
    private LatLng latlng = new LatLng(26.090734, 119.313751);
    private String address = "活动地点";
    /**
     * Length after which the address is split onto a second line.
     */
    private int addressOffset = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_gdmap_layout);

        mapView = (MapView) findViewById(R.id.map);
        // Must run before initMap, which calls getMap on this view.
        mapView.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_str_activity_location);
        try {
            Bundle bundle = getIntent().getExtras();
            // The coordinates arrive as strings and are parsed below. If the extras bundle is
            // null, the exception is caught further down.
            String lat = bundle.getString("ACTIVITY_LAT");
            String lng = bundle.getString("ACTIVITY_LNG");
            address = bundle.getString("ACTIVITY_ADDRESS");

            // If either coordinate is empty, a toast is shown and the default point is kept.
            if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)){
                ToastHelper.show(mCtx, "活动位置为空~");
            }else{
                // A value that is not a number throws NumberFormatException here, which the catch
                // below turns into a toast.
                latlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                if(TextUtils.isEmpty(address)) {
                    address = "活动地点";
                }else{
                    // Example: a 15-character address becomes its first 10 characters, a newline,
                    // then the last 5.
                    if(address.length() > addressOffset)
                        address = (address.substring(0, addressOffset))
                                + "\n" + address.substring(addressOffset, address.length());
                }
            }
        }catch (Exception e){
            // Runs for any failure while reading extras; the map is still set up afterwards with
            // whatever point is set.
            ToastHelper.show(mCtx, "活动位置为空~"+e.getMessage());
        }
        // Called outside the try block, so the map always gets a marker even when reading the
        // extras failed.
        initMap();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        addMarkersToMap();// 往地图上添加marker
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to the MapView so the map can pause, resume, save
        // and free its state.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        // The three default marker colours become frames that the marker cycles through; period
        // sets the pace, and the 0.5 anchor centres the icon on the point.
        giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latlng)
                .icons(giflist)
                .draggable(true)
                .period(10));

        // Zoom 18 with tilt 0 and bearing 30, centred on the location.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                latlng, 18, 0, 30)), null);
    }

    /**
     * 绘制系统默认的1种marker背景图片
     */
    public void drawMarkers() {
        // A single azure marker whose info window is opened at once, followed by the same camera
        // move as addMarkersToMap.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                .draggable(true));
        marker.showInfoWindow();// 设置默认显示一个infowinfow

        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                latlng, 18, 0, 30)), null);
    }

    /**
     * 影响地图移动
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Animates over 1000 ms; callback may be null.
        aMap.animateCamera(update, 1000, callback);
    }
}
