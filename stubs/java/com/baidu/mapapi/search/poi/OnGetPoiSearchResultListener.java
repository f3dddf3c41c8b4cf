// Stand-in for Baidu Map search SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Search, not served; searches
// run on Baidu's servers with an AK key).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
