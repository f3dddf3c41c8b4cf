// Stand-in for Baidu Map SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Map, not served; it needs native
// libraries, an AK key and the network): screen to map coordinates, taken as a flat projection
// around the map centre at the current zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus mStatus;

    Projection(MapStatus status) {
        mStatus = status;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, mStatus.zoom));
        double longitude = mStatus.target.longitude + (point.x - mStatus.targetScreen.x) * degreesPerPixel;
        double latitude = mStatus.target.latitude - (point.y - mStatus.targetScreen.y) * degreesPerPixel;
        return new LatLng(latitude, longitude);
    }
}
