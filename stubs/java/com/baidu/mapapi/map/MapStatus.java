// Stand-in for Baidu Map SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Map, not served; it needs native
// libraries, an AK key and the network): the map's centre, zoom and window.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only the centre, the centre's screen point, the zoom and the window, while the Baidu SDK's
 * MapStatus also carries rotation and overlook.
 */
public final class MapStatus {
    public final LatLng target;
    public final Point targetScreen;
    public final float zoom;
    public final Rect winRound;

    MapStatus(LatLng target, Point targetScreen, float zoom, Rect winRound) {
        this.target = target;
        this.targetScreen = targetScreen;
        this.zoom = zoom;
        this.winRound = winRound;
    }

    public static final class Builder {
        private LatLng target;
        private Point targetScreen;
        private float zoom;
        private Rect winRound;

        public Builder(MapStatus status) {
            target = status.target;
            targetScreen = status.targetScreen;
            zoom = status.zoom;
            winRound = status.winRound;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, targetScreen, zoom, winRound);
        }
    }
}
