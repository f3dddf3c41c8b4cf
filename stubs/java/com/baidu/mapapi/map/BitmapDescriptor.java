// Stand-in for Baidu Map SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Map, not served; it needs native
// libraries, an AK key and the network): a marker or texture image, by its source. Nothing is
// drawn, so the image is not loaded.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
