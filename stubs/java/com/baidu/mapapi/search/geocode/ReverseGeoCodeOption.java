// Stand-in for Baidu Map search SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Search, not served; searches
// run on Baidu's servers with an AK key): a point to look up.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
