// Stand-in for Baidu Location SDK 9.x (com.baidu.lbsyun:BaiduMapSDK_Location, not served; it needs
// native libraries, an AK key and the network): one location answer. TypeGpsLocation and
// TypeNetWorkLocation are fixes; TypeCriteriaException means nothing to locate from.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private String cityCode;


    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCityCode() {
        return cityCode;
    }
}
