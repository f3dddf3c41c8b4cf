// Stand-in for Baidu Map search SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Search, not served; searches
// run on Baidu's servers with an AK key): address <-> point lookups; answered with NETWORK_ERROR
// (see SearchUnavailable).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.SearchUnavailable;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Lookups ignore their option and always return true; the listener is read when the posted answer
 * runs, so calling destroy() before then drops the answer.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        SearchUnavailable.answer(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR));
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        SearchUnavailable.answer(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR));
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
