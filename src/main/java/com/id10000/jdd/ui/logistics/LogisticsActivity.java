/*
 * Shows an order's shipment: it fetches the logistics record for the order id from the intent,
 * draws the route on a Baidu map, and lists the tracking steps in a header above a two-column grid
 * of recommended goods that pages in more items as the user scrolls. The record response goes to
 * updateLogistics, which either starts a driving route search or geocodes the latest stop or the
 * receiving address. The geocoder and route listeners then draw markers or a route overlay from
 * the shared stNode, enNode, passList and mapInfo. The first goods page is requested only after
 * the record has loaded.
 */
package com.id10000.jdd.ui.logistics;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FontCache;
import com.id10000.jdd.frame.common.RecyclerUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.ui.decoration.MarginDecoration;
import com.id10000.jdd.udp.GoodsGroupUdp;
import com.id10000.jdd.udp.ReceivedAddressUdp;
import com.id10000.jdd.udp.result.GoodsLikeResult;
import com.id10000.jdd.udp.result.LogisticsListResult;
import com.id10000.jdd.udp.result.LogisticsMapResult;
import com.id10000.jdd.udp.result.LogisticsResult;
import com.id10000.jdd.udp.result.MapInfoResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.goodsweb.adapter.GoodsLikeAdapter;
import com.id10000.jdd.ui.logistics.adapter.LogisticsAdapter;
import com.id10000.jdd.ui.logistics.overlayutil.DrivingRouteOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

//物流
public class LogisticsActivity extends BaseActivity {
    @BindView(R.id.bmapView)
    MapView mMapView;

    /**
     * Last goods page number applied by updateData; the scroll listener asks for current + 1.
     */
    private int current = 1;
    private int rowCount = 20;
    /**
     * True only after a page arrives with at least rowCount rows; it is cleared when a page
     * request starts, so scrolling does not fire duplicate requests, and restored if that request
     * fails.
     */
    public boolean isLoadMore = false;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    List<GoodsLikeResult> list = new ArrayList<>();
    GoodsLikeAdapter adapter;
    private View bottomSheet;
    private BottomSheetBehavior behavior;
    RoutePlanSearch mSearch;
    String order_id;
    BaiduMap mBaiduMap;
    ImageView iv_goods_img;
    RecyclerView rv_express;
    TextView tv_order_title;
    TextView tv_logistics_number;
    TextView tv_copy;
    TextView tv_phone;
    TextView tv_logistics_down;

    LogisticsAdapter logisticsAdapter;
    List<LogisticsListResult> logisticsList = new ArrayList<>();
    /**
     * Waypoints for the driving search: at most the geocoded latest stop, or empty when the route
     * goes straight from start to end.
     */
    List<PlanNode> passList = new ArrayList<>();
    /**
     * Start and end nodes, first built from city and place names, and replaced by the search's
     * first suggested points if they could not be resolved.
     */
    PlanNode stNode;
    PlanNode enNode;

    /**
     * Allows a single retry with suggested nodes; it is set to false after that retry so a second
     * unresolved result does not search again.
     */
    public boolean isNode = true;
    LogisticsResult logisticsResult;
    /**
     * Marker info for the route overlay, keyed 0 for start, 1 for end and 2 for the latest stop
     * when the shipment is not yet signed for.
     */
    Map<Integer, MapInfoResult> mapInfo = new HashMap<>();


    // 地理编码对象
    private GeoCoder mCoder = GeoCoder.newInstance();

    /**
     * Handles the geocode of either the latest transit stop, when the record has map data, or the
     * receiving address, when it does not.
     */
    OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            //获取地理编码结果
            if (result != null && result.getLocation() != null && result != null) {
                // 详细地址获取解析经纬度成功
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // With map data, the geocoded stop becomes the only waypoint and the route is
                    // searched from start through it to end.
                    if (logisticsResult.map_data != null) {
                        passList.clear();
                        passList.add(PlanNode.withLocation(result.getLocation()));
                        mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
                                .passBy(passList)
                                .to(enNode));
                    } else {
                        // Without map data there is no route, so the map is fitted to the address
                        // point alone and a single type 1 marker is placed there.
                        MapStatus mapStatus = mBaiduMap.getMapStatus();
                        if (mapStatus != null) {
                            Timber.e(mBaiduMap.getMapStatus().winRound.toString());
                            // Bottom padding is half the map window height plus 60 dp, which keeps
                            // the point above the bottom sheet that peeks at half the screen; e.g.
                            // a window bottom of 2000 px at density 3 gives 1000 + 180 = 1180 px.
                            int sheetHeight = (int) (mapStatus.winRound.bottom / 2 + 60 * density);
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(result.getLocation());
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), (int) (60 * density), (int) (60 * density), (int) (60 * density), sheetHeight));
                            // The overlay gets null marker info here because it is only used to
                            // build the one marker.
                            DrivingRouteOverlay overlay = new DrivingRouteOverlay(null, mBaiduMap, density, activity);
                            MapInfoResult mapInfoResult = new MapInfoResult();
                            mapInfoResult.city = logisticsResult.address_info.city;
                            mapInfoResult.type = 1;
                            mBaiduMap.addOverlay(overlay.addMarker(mapInfoResult, result.getLocation()));
                        }
                    }

                }
            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            //获取反向地理编码结果
        }
    };

    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // 驾车路线详情
            if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                Timber.e("isNode:" + isNode);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapInfo, mBaiduMap, density, activity);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
            } else if (isNode && result.getSuggestAddrInfo() != null) {
                List<PoiInfo> stList = result.getSuggestAddrInfo().getSuggestStartNode();
                if (stList != null && stList.size() > 0) {
                    Timber.e("getSuggestStartNode===============");
                    for (PoiInfo poi : stList) {
                        Timber.e(poi.city + " " + poi.name + " " + poi.address + " " + poi.location.latitude + " " + poi.location.longitude);
                    }
                    stNode = PlanNode.withLocation(stList.get(0).location);
                }

                List<PoiInfo> enList = result.getSuggestAddrInfo().getSuggestEndNode();
                if (enList != null && enList.size() > 0) {
                    Timber.e("getSuggestEndNode===============");
                    for (PoiInfo poi : enList) {
                        Timber.e(poi.city + " " + poi.name + " " + poi.address + " ");
                    }
                    enNode = PlanNode.withLocation(enList.get(0).location);
                }
                mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
                        .passBy(passList)
                        .to(enNode));
                isNode = false;

            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // Order matters: the order id must be read before initRequest sends it, initMap must
        // attach the listeners before any search, and initView must create the header views that
        // initListener and updateLogistics use.
        init();
        initMap();
        initView();
        initData();
        initRequest();
        initListener();
    }


    @Override
    public void init() {
        order_id = getIntent().getStringExtra("order_id");
    }

    public void initMap() {
        mBaiduMap = mMapView.getMap();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);

        mCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
    }

    @Override
    public void initView() {
        bottomSheet = findViewById(R.id.bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        // A peek of half the screen matches the bottom padding used when fitting the map to a
        // single point.
        behavior.setPeekHeight(heightPixels / 2);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                String state = "null";
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "STATE_DRAGGING";

                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "STATE_SETTLING";

                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        state = "STATE_EXPANDED";
                        // When expanded, the goods list gets a plain background and the top bar
                        // turns opaque; when collapsed, both settings are reversed so the map
                        // shows through.
                        rv_list.setBackgroundResource(R.drawable.gray);
                        ll_top.getBackground().mutate().setAlpha(255);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        state = "STATE_COLLAPSED";
                        rv_list.setBackgroundResource(R.drawable.bg_logisstics);
                        ll_top.getBackground().mutate().setAlpha(0);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        state = "STATE_HIDDEN";
                        break;
                    default:
                        break;

                }
                Log.d("MainActivity", "newState:" + state);
            }


            @Override
            public void onSlide(@NonNull View view, float v) {
            }

        });

        // Two-column grid for recommended goods; the logistics details are added above it as a
        // header view.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);

        rv_list.setLayoutManager(mLayoutManager);
        rv_list.addItemDecoration(new MarginDecoration(activity, DensityUtil.dip2px(activity, 2.5f)));
        adapter = new GoodsLikeAdapter(this, list);
        rv_list.setAdapter(adapter);

        preloading(rv_list);

        // The header is inflated with the list's parent only for layout params and is not
        // attached; the adapter places it as its header.
        View head = getLayoutInflater().inflate(R.layout.layout_logistics_head, (ViewGroup) rv_list.getParent(), false);
        adapter.addHeaderView(head);

        iv_goods_img = head.findViewById(R.id.iv_goods_img);
        rv_express = head.findViewById(R.id.rv_express);
        tv_order_title = head.findViewById(R.id.tv_order_title);
        tv_logistics_number = head.findViewById(R.id.tv_logistics_number);
        tv_copy = head.findViewById(R.id.tv_copy);
        tv_phone = head.findViewById(R.id.tv_phone);

        tv_logistics_down = head.findViewById(R.id.tv_logistics_down);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_express.setLayoutManager(layoutManager);
        rv_express.setNestedScrollingEnabled(false);
        // The tracking steps list is nested inside the header, with its own scrolling turned off
        // so the outer list does the scrolling.
        logisticsAdapter = new LogisticsAdapter(activity, logisticsList);
        rv_express.setAdapter(logisticsAdapter);

        FontCache.setTextFont(tv_logistics_number);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the tracking number; it relies on logisticsResult having been set by a
                // successful record response.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Service.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, logisticsResult.logistics_info.number));
                UIUtil.toastByText("已复制");
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                Uri uri = Uri.parse("tel:" + logisticsResult.logistics_info.phone);
                Intent call = new Intent();
                //调用打电话的意图
                call.setAction(Intent.ACTION_DIAL);
                call.setData(uri);
                activity.startActivity(call);
            }
        });
    }


    @Override
    public void initRequest() {
        requestLoading();
        addUdpHttp(ReceivedAddressUdp.get().logistics(order_id, new HttpCallBack<LogisticsResult>() {

            @Override
            public void onSuccess(LogisticsResult entity) {
                // The top bar starts transparent to match the collapsed sheet, and goods page 1 is
                // requested only once the record is shown.
                ll_top.getBackground().mutate().setAlpha(0);
                updateLogistics(entity);
                initRequest(1);
                requestSuccess();
            }

            @Override
            public void onFailure(String error) {
                requestFail(error);
            }
        }));
    }


    /**
     * 刷新物流信息等界面
     */
    public void updateLogistics(LogisticsResult entity) {
        // Kept for the click handlers and the geocoder listener, which read it later.
        logisticsResult = entity;
        LogisticsMapResult mapData = entity.map_data;
        if (mapData != null) {
            MapInfoResult start = new MapInfoResult();
            start.type = 0;
            start.city = mapData.start.city;
            mapInfo.put(0, start);

            MapInfoResult end = new MapInfoResult();
            end.city = mapData.end.city;
            // Once signed for, the end marker is type 2 with the signing time, and the steps
            // adapter is marked as received. Otherwise the end is type 1, and if the track has
            // stops, the last stop becomes a type 3 marker under key 2 that carries the arrival
            // time in its city field.
            if (entity.logistics_info.state.equals("已签收")) {
                logisticsAdapter.setShou(true);
                logisticsAdapter.notifyDataSetChanged();
                end.type = 2;
                end.city = mapData.end.city;
                end.keyword = entity.logistics_info.signing_time;
            } else {
                end.type = 1;
                if (mapData.list.size() > 0) {
                    MapInfoResult mid = new MapInfoResult();
                    mid.type = 3;
                    mid.city = entity.logistics_info.arrival_time;

                    mid.keyword = mapData.list.get(mapData.list.size() - 1).keyword;
                    mapInfo.put(2, mid);
                }
            }

            mapInfo.put(1, end);


            stNode = PlanNode.withCityNameAndPlaceName(mapData.start.city, mapData.start.keyword);
            enNode = PlanNode.withCityNameAndPlaceName(mapData.end.city, mapData.end.keyword);
            // Signed for, or no stops: search directly from start to end. Otherwise the last stop
            // is geocoded first, and the geocoder listener then searches with it as a waypoint.
            if (entity.logistics_info.state.equals("已签收") || mapData.list.size() == 0) {
                mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
                        .to(enNode));
            } else {
                MapInfoResult mapResult = mapData.list.get(mapData.list.size() - 1);
                mCoder.geocode(new GeoCodeOption().city(mapResult.city).address(mapResult.keyword));
            }


        } else {
            // Without map data, only the receiving address is geocoded and marked.
            mCoder.geocode(new GeoCodeOption().city(entity.address_info.city).address(entity.address_info.address));
        }
        GlideApp.loadCircleImage(activity, entity.logistics_info.goods_img, iv_goods_img);
        tv_order_title.setText(entity.logistics_info.state);
        tv_logistics_number.setText(entity.logistics_info.name + " " + entity.logistics_info.number);

        List<LogisticsListResult> logistics_data = entity.logistics_data;

        List<LogisticsListResult> down = new ArrayList<>();


        // Blanks the status of each entry whose status equals the last non-blank one, so a run
        // shows its label once; e.g. A, A, B becomes A, "", B. The loop also collects the first
        // two entries for the collapsed view. Entries are changed in place.
        int index = 0;
        String temp = "";
        for (LogisticsListResult item :
                logistics_data) {
            if (temp.equals(item.status)) {
                item.status = "";
            } else {
                temp = item.status;
            }
            if (index < 2) {
                down.add(item);
            }
            index++;
        }

        // With more than two entries only the first two are shown, and the expand link swaps in
        // the full list and then hides itself.
        if (logistics_data.size() > 2) {
            logisticsAdapter.setList(down);
            tv_logistics_down.setVisibility(View.VISIBLE);
        } else {
            logisticsAdapter.setList(logistics_data);
            tv_logistics_down.setVisibility(View.GONE);
        }

        tv_logistics_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logisticsAdapter.setList(logistics_data);
                tv_logistics_down.setVisibility(View.GONE);
            }
        });

    }

    public void initRequest(int current) {
        clearUdpHttp();
        // The flag is saved so a failed request can restore it; it is cleared now so scrolling
        // cannot start another request while this one is pending.
        boolean wasLoadMore = isLoadMore;
        isLoadMore = false;
        addUdpHttp(GoodsGroupUdp.get().getShoppingGuide(current, rowCount, new HttpCallBack<PageEntity<GoodsLikeResult>>() {

            @Override
            public void onSuccess(PageEntity<GoodsLikeResult> entity) {
                updateData(entity.getRows(), current, entity.getIs_next());
            }

            @Override
            public void onFailure(String error) {
                isLoadMore = wasLoadMore;
            }
        }));
    }

    public void updateData(List<GoodsLikeResult> v, int current, int is_next) {
        this.current = current;
        // A full page of at least rowCount (20) rows re-enables paging; a shorter page leaves
        // isLoadMore false, so scrolling stops requesting.
        if (v.size() >= rowCount) {
            isLoadMore = true;
        }
        // Page 1 replaces both the backing list and the adapter's data; later pages append v to
        // the list and hand only v to addData.
        if (current == 1) {
            list.clear();
        }
        list.addAll(v);
        // The empty view is set only when the combined list has no rows.
        if (list.size() == 0) {
            adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, rv_list, 0, R.drawable.ic_placeholder_no_content));
        }
        if (current == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(v);
        }

    }


    public void preloading(RecyclerView mRecyclerView) {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoadMore) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Requests the next page once fewer than half a page of positions remain past
                    // the last visible one: with current 2 and rowCount 20, 40 - last < 10 holds
                    // when the last visible position is above 30.
                    if (rowCount * current - lastVisibleItem < rowCount / 2) {
                        initRequest(current + 1);
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时must调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The geocoder and the route search are released together with the map view when the
        // activity ends.
        mCoder.destroy();
        //在activity执行onDestroy时must调用mMapView.onDestroy()
        mSearch.destroy();
        mMapView.onDestroy();
    }

}
