// Stand-in for Baidu Map search SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Search, not served; searches
// run on Baidu's servers with an AK key): the address and nearby places of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private List<PoiInfo> poiList;
    private AddressComponent addressDetail;

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }
}
