// Stand-in for Baidu Map search SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Search, not served; searches
// run on Baidu's servers with an AK key): the point of an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    GeoCodeResult(ERRORNO error) {
        super(error);
    }

    public LatLng getLocation() {
        return location;
    }
}
