// Stand-in for Baidu Map SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Map, not served; it needs native
// libraries, an AK key and the network): which gestures the map accepts.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean mAllGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }
}
