// Stand-in for Baidu Map SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Map, not served; it needs native
// libraries, an AK key and the network): a point in latitude and longitude.
package com.baidu.mapapi.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
