package com.id10000.jdd.ui.logistics.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an overlay made of several map items: a subclass says which items, addToMap puts them
 * on the map and keeps them in mOverlayList.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;
    protected List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * The items to draw; null draws nothing.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Puts every item of getOverlayOptions on the map and keeps what the map returns.
     */
    public final void addToMap() {
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }
}
