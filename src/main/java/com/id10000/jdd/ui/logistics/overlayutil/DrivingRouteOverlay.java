/*
 * Draws a driving route on a Baidu map. getOverlayOptions turns the route given to setData into a
 * start marker, a terminal marker and one traffic-textured polyline; it also shows an info window
 * at the last way point and moves the camera so the route fits the view. Marker and window content
 * come from mapInfo, keyed 0 for the start, 1 for the terminal and 2 for the way-point window.
 * mBaiduMap and mOverlayList come from the OverlayManager base and are read by the click handlers.
 * setData must be called before getOverlayOptions, or no options are produced.
 */
package com.id10000.jdd.ui.logistics.overlayutil;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.SpannableStringUtils;
import com.id10000.jdd.udp.result.MapInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 用于显示驾车路线的overlay
 */
public class DrivingRouteOverlay extends OverlayManager {
    /**
     * Stays null until setData is called; while it is null, getOverlayOptions returns null.
     */
    private DrivingRouteLine mRouteLine = null;
    /**
     * Multiplier that turns dp values into pixels for the camera padding, the marker margin and
     * the marker offset.
     */
    public float density;
    public Activity activity;
    /**
     * Last value passed to setFocus.
     */
    boolean focus = false;
    /**
     * The constructor replaces this empty map with the caller's map, held by reference.
     */
    Map<Integer,MapInfoResult> mapInfo = new HashMap<>();

    /**
     * 构造函数
     *
     * @param baiduMap 该DrivingRouteOverlay引用的 BaiduMap
     */
    public DrivingRouteOverlay(Map<Integer, MapInfoResult> mapInfo, BaiduMap baiduMap, float density, Activity activity) {
        super(baiduMap);
        this.mapInfo = mapInfo;
        this.density = density;
        this.activity = activity;
    }

    /**
     * 设置路线数据
     *
     * @param line 路线数据
     */
    public void setData(DrivingRouteLine line) {
        this.mRouteLine = line;
    }

    /**
     * 覆写此方法以改变默认起点图标
     *
     * @return 起点图标
     */
    public BitmapDescriptor getStartMarker() {

        return null;
    }

    /**
     * 覆写此方法以改变默认终点图标
     *
     * @return 终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * 覆写此方法以改变默认绘制颜色
     *
     * @return 线颜色
     */
    public int getLineColor() {
        // Zero means no custom colour, and getOverlayOptions then uses 0xB2FF174B for the line.
        return 0;
    }

    /**
     * 路况纹理列表
     *
     * @return 纹理图标列表
     */
    public List<BitmapDescriptor> getCustomTextureList() {
        // The order matters: each traffic value from the route steps is a texture index that
        // selects an entry of this list by position. The assets are loaded again on every call.
        ArrayList<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
        customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png"));
        customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"));
        customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));
        customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"));
        customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_nofocus.png"));
        return customTextureList;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // With no route there is nothing to draw; null is returned and the camera is left as it
        // is.
        if (mRouteLine == null) {
            return null;
        }
        List<OverlayOptions> overlayOptionses = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (mRouteLine.getAllStep() != null && mRouteLine.getAllStep().size() > 0) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            }
        }
        // The start location extends the camera bounds and gets the marker for key 0. addMarker
        // dereferences that entry, so mapInfo must hold key 0 whenever the route has a starting
        // node, and likewise key 1 for the terminal.
        if (mRouteLine.getStarting() != null) {
            builder.include(mRouteLine.getStarting().getLocation());
            overlayOptionses.add(addMarker(mapInfo.get(0), mRouteLine.getStarting().getLocation()));

        }

        if (mRouteLine.getTerminal() != null) {
            builder.include(mRouteLine.getTerminal().getLocation());
            overlayOptionses.add(addMarker(mapInfo.get(1), mRouteLine.getTerminal().getLocation()));
        }

        // Every way point extends the bounds, but only the last one gets a window, and only when
        // key 2 is present. addMarkerRoad shows that window on the map at once instead of adding
        // it to the returned list.
        if (mRouteLine.getWayPoints() != null && mRouteLine.getWayPoints().size() > 0) {
            for (int k = 0; k < mRouteLine.getWayPoints().size(); k++) {
                builder.include(mRouteLine.getWayPoints().get(k).getLocation());
            }
            if (mapInfo.containsKey(2)){
                addMarkerRoad(mapInfo.get(2), mRouteLine.getWayPoints().get(mRouteLine.getWayPoints().size() - 1).getLocation());
            }
        }

        if (mRouteLine.getAllStep() != null && mRouteLine.getAllStep().size() > 0) {
            List<DrivingRouteLine.DrivingStep> list = mRouteLine.getAllStep();

            int totalSize = list.size();
            ArrayList<LatLng> mPoints = new ArrayList<LatLng>();
            ArrayList<Integer> mTextureIndexList = new ArrayList<Integer>();
            // Each step adds its points without the last one, except the final step, which adds
            // all of them. Steps [p0,p1,p2] and [p2,p3] give [p0,p1,p2,p3], so a point where one
            // step ends and the next begins appears once.
            for (int i = 0; i < totalSize; i++) {
                if (i == totalSize - 1) {
                    mPoints.addAll(list.get(i).getWayPoints());
                } else {
                    mPoints.addAll(list.get(i).getWayPoints().subList(0, list.get(i).getWayPoints().size() - 1));
                }
                int stepSize = list.get(i).getWayPoints().size();
                // Traffic values are appended in step order without any per-step offset; a null or
                // empty array adds nothing.
                if (list.get(i).getTrafficList() != null && list.get(i).getTrafficList().length > 0) {
                    for (int j = 0; j < list.get(i).getTrafficList().length; j++) {
                        mTextureIndexList.add(list.get(i).getTrafficList()[j]);
                    }
                }
            }
            // The dotted style and the custom textures are used only when at least one traffic
            // value exists. Otherwise a plain line is drawn in getLineColor() or the default
            // colour.
            boolean dottedLine = mTextureIndexList.size() > 0 ? true : false;
            // zIndex 0 keeps the line below the markers, which use zIndex 100 and up.
            PolylineOptions polylineOptions = new PolylineOptions().points(mPoints)
                    .textureIndex(mTextureIndexList).width(7).dottedLine(dottedLine).focus(true)
                    .color(getLineColor() != 0 ? getLineColor() : 0xB2FF174B).zIndex(0);
            if (dottedLine) {
                polylineOptions.customTextureList(getCustomTextureList());
            }

            overlayOptionses.add(polylineOptions);

        }

        // Moving the camera is a side effect of building the options. The bounds cover the start,
        // way point and terminal locations.
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        if (mapStatus != null) {
            Timber.e(mBaiduMap.getMapStatus().winRound.toString());
            int paddingRight = mapStatus.winRound.right;
            // The bottom padding is half the window's bottom coordinate plus 60dp. With density 3
            // and a bottom of 1920, it is 960 + 180 = 1140 px, while the left, top and right
            // padding are each 180 px, so the fitted route sits higher in the view.
            int paddingBottom = mapStatus.winRound.bottom/2 + (int)(60*density);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), (int)(60*density), (int)(60*density), (int)(60*density), paddingBottom));
        }

        return overlayOptionses;
    }

    /**
     * Draws a label above a dot into a bitmap and uses it as the marker icon. mapInfoResult is
     * dereferenced without a check, so it must not be null.
     */
    public OverlayOptions addMarker(MapInfoResult mapInfoResult, LatLng position) {
        Timber.e(position.longitude + " " + position.latitude);

        LinearLayout mLinearLayout = new LinearLayout(activity);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);


        TextView tv = new TextView(activity);
        mLinearLayout.addView(tv);
        mLinearLayout.setGravity(Gravity.CENTER);

        // The label is built in steps: the text is cleared and set to a 9dp gray base, then the
        // city is appended as a black span of size 12.
        tv.setText("");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tv.setTextColor(activity.getResources().getColor(R.color.GRAY));
        tv.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 12,"#000000",mapInfoResult.city,true));
        tv.setGravity(Gravity.CENTER_VERTICAL);

        // type: 0 寄件, 1 揽收, 2 签收
        if (mapInfoResult.type == 0) {
            tv.setBackgroundResource(R.drawable.icon_logistics_marker_send);
        } else if (mapInfoResult.type == 1) {
            tv.setBackgroundResource(R.drawable.icon_logistics_marker_collect);
        } else if (mapInfoResult.type == 2) {
            // Only type 2 gets a second line, its keyword in the 9dp gray base style. A type
            // outside 0 to 2 gets no background.
            tv.append("\n"+mapInfoResult.keyword);
            tv.setBackgroundResource(R.drawable.icon_logistics_marker_sign);
        }


        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.icon_logistics_map_dian);
        mLinearLayout.addView(imageView);
        // addView gave the image LinearLayout params, so this cast holds; the 2dp top margin
        // separates the dot from the label.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.topMargin = (int)(2*density);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(mLinearLayout);

        // The zIndex is 100, 101 or 102 by type, so a type 2 marker draws above type 1, which
        // draws above type 0. The icon is offset by 9dp.
        return new MarkerOptions()
                .position(position)
                .icon(bitmapDescriptor)
                .zIndex(mapInfoResult.type + 100)
                .yOffset((int)(9*density));


    }

    /**
     * Shows a closable info window at once; it is not part of the options list. It shows the city,
     * a line break, then the keyword after a fixed prefix as a white span of size 12.
     * mapInfoResult must not be null.
     */
    public void addMarkerRoad(MapInfoResult mapInfoResult, LatLng position) {
        Timber.e("addMarkerRoad:" + position.longitude + " " + position.latitude);
        View pop = activity.getLayoutInflater().inflate(R.layout.item_map_infowindow, null, false);
        ImageView ivMakerClose = (ImageView) pop.findViewById(R.id.iv_close);
        TextView tv = (TextView) pop.findViewById(R.id.tv_content);
        tv.setText(mapInfoResult.city+"\n");
        tv.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 12,"#FFFFFF","当前离开"+mapInfoResult.keyword));

        // A y-offset of 0 anchors the window directly at the way point.
        InfoWindow infoWindow = new InfoWindow(pop, position, 0);
        mBaiduMap.showInfoWindow(infoWindow);

        ivMakerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.hideInfoWindow(infoWindow);
            }
        });

    }

    /**
     * 处理点击事件
     *
     * @param i 被点击的step在
     *          {@link DrivingRouteLine#getAllStep()}
     *          中的索引
     * @return 是否处理了该点击事件
     */
    public boolean onRouteNodeClick(int i) {
        // Only logs and returns false. i must be a valid step index, because get(i) runs before
        // the null check on the step.
        if (mRouteLine.getAllStep() != null && mRouteLine.getAllStep().get(i) != null) {
            Log.i("baidumapsdk", "DrivingRouteOverlay onRouteNodeClick");
        }
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Only markers held in mOverlayList that carry extra info are passed to onRouteNodeClick,
        // with their "index" value. The method returns true for every marker click, including
        // markers this overlay does not own.
        for (Overlay mMarker : mOverlayList) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    onRouteNodeClick(marker.getExtraInfo().getInt("index"));
                }
            }
        }
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // flag is true only when the clicked polyline is one this overlay holds, so a click
        // elsewhere sets focus to false. The click is reported as handled either way.
        boolean flag = false;
        for (Overlay mPolyline : mOverlayList) {
            if (mPolyline instanceof Polyline && mPolyline.equals(polyline)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            setFocus(true);
        } else {
            setFocus(false);
        }
        return true;
    }

    /**
     * Stores the value and applies it only to the first Polyline in mOverlayList.
     * getOverlayOptions builds at most one polyline.
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
        for (Overlay mPolyline : mOverlayList) {
            if (mPolyline instanceof Polyline) {
                ((Polyline)mPolyline).setFocus(focus);
                break;
            }
        }
    }
}
