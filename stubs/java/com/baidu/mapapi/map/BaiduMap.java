// Stand-in for Baidu Map SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Map, not served; it needs native
// libraries, an AK key and the network): the state of one map. It keeps the map status, the
// overlays and info windows added, and the location layer, but draws none of them.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map state but draws nothing: overlays, info windows and the location layer only sit in
 * fields, and the marker and polyline click listeners are stored but never called, while the Baidu
 * SDK draws these and calls those listeners on taps.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mMapView;
    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;
    final List<Overlay> mOverlays = new ArrayList<>();
    private final List<InfoWindow> mInfoWindows = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private OnMapTouchListener mOnMapTouchListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnPolylineClickListener mOnPolylineClickListener;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public MapStatus getMapStatus() {
        Rect winRound = new Rect(0, 0, mMapView.getWidth(), mMapView.getHeight());
        Point targetScreen = new Point(winRound.centerX(), winRound.centerY());
        return new MapStatus(mTarget, targetScreen, mZoom, winRound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) mTarget = update.target;
        if (update.zoom != null) mZoom = update.zoom;
    }

    /**
     * Applies the update at once with no animation, unlike the Baidu SDK, which moves the map over
     * time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mBaiduMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
        mInfoWindows.clear();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindows.add(infoWindow);
    }

    public void hideInfoWindow(InfoWindow infoWindow) {
        mInfoWindows.remove(infoWindow);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    void onTouch(MotionEvent event) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(event);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        mOnPolylineClickListener = listener;
    }
}
