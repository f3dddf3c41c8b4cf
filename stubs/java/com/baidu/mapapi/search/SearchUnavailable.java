// Stand-in for Baidu Map search SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Search, not served; searches
// run on Baidu's servers with an AK key). Those servers cannot be reached here, so every search
// answers its listener, on the main thread, with NETWORK_ERROR and no data.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

public final class SearchUnavailable {
    private SearchUnavailable() {
    }

    public static void answer(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
