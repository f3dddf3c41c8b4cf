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
    private String city;
    private String addrStr;

    BDLocation(int locType) {
        this.locType = locType;
    }

    /** A fix at this place. */
    BDLocation(int locType, double latitude, double longitude, float radius, String cityCode, String city, String addrStr) {
        this(locType);
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.cityCode = cityCode;
        this.city = city;
        this.addrStr = addrStr;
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

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
