/*
 * Lets the user pick a place on a Baidu map and hands its coordinates, name, address and region
 * fields back to the calling screen as the activity result. The start point comes from intent
 * extras, from one device location fix, or from a fixed coordinate when location permission is
 * refused. Each centre is reverse geocoded into a list of nearby POIs (mInfoList). A search mode
 * swaps in keyword results (searchResult) in the same adapter. A bottom panel (rl_appbar) slides
 * up and down through doAnim, and isUp, time and isScroll coordinate that movement with list
 * scrolling, map gestures and touch handling.
 */
package com.id10000.jdd.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.controls.adapter.ControlsMapAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Screen for choosing a location. The adapter's selected POI drives the confirm button
 * (rightClick), which stays disabled until a list has been loaded or an item tapped.
 */
public class ControlsMapActivity extends BaseActivity {

    /**
     * Used for one fix per start, because the listener stops the client after every callback.
     */
    private LocationClient mLocationClient=null;
    private MyBDLocationListner mListner=null;

    private BitmapDescriptor mCurrentMarker=null;
    private double mLantitude;
    private double mLongtitude;
    private boolean isFirstLoc=true;

    /**
     * Screen point at the map centre, refreshed on each map touch release and converted back to a
     * LatLng for reverse geocoding.
     */
    private Point mCenterPoint=null;
    private GeoCoder mGeoCoder=null;
    /**
     * Preset position from the caller. Zero for both latitude and longitude means no preset was
     * given.
     */
    private double latitude=0;
    private double longitude=0;
    private String address="";

    private PoiSearch mPoiSearch=null;

    /**
     * String resource id for the confirm button's label; it defaults to R.string.sure when the
     * extra is absent.
     */
    private int top_right;

    private LatLng mLoactionLatLng;
    private BaiduMap mBaiduMap;

    private MapView mMapView;
    /**
     * Nearby POIs from the latest successful reverse geocode; the adapter shows this list outside
     * search mode.
     */
    private List<PoiInfo> mInfoList;
    private RecyclerView rl_list;
    private ControlsMapAdapter mAdapter;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_search_inputType)
    LinearLayout ll_search_inputType;
    private RelativeLayout rl_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_icon_gcoding)
    ImageView iv_icon_gcoding;


    @BindView(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    private ProgressBar mLoadBar;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.rl_map)
    RelativeLayout rl_map;
    @BindView(R.id.rl_appbar)
    RelativeLayout rl_appbar;
    @BindView(R.id.iv_location)
    View iv_location;

    @BindView(R.id.ll_map_down)
    LinearLayout ll_map_down;

    private String searchString;
    /**
     * First POI of the latest reverse geocode; its city scopes keyword searches.
     */
    private PoiInfo mCurentInfo;
    /**
     * Keyword search results; the adapter shows this list in search mode, and it is cleared before
     * each new result is added.
     */
    private List<PoiInfo> searchResult=new ArrayList<PoiInfo>();
    /**
     * True while the panel is raised; doAnim flips it on every animation it runs.
     */
    boolean isUp=false;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The bound views are used by init, so the content view must be set first. initView then
        // creates mPoiSearch, which initListener registers a listener on, so the order of these
        // calls matters.
        setContentView(R.layout.activity_controls_map);
        init();
        initView();
        initDate();
        initListener();
    }

    @Override
    public void init () {
        // Reads the caller's extras. If the address extra is missing, address stays null even when
        // coordinates are given.
        top_right =getIntent().getIntExtra("top_right",R.string.sure);
        latitude =getIntent().getDoubleExtra("latitude",0);
        longitude =getIntent().getDoubleExtra("longitude",0);
        address=getIntent().getStringExtra("address");
        // The map takes 13/20 of the inherited screen height, e.g. 2000 px gives mapHeight = 1300.
        mapHeight=heightPixels*13/20;
        rl_map.getLayoutParams().height=mapHeight;
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) rl_appbar.getLayoutParams();
        // Places the panel so that it overlaps the bottom 40 dp of the map.
        layoutParams.topMargin=mapHeight-DensityUtil.dip2px(activity,40);
        rl_appbar.setLayoutParams(layoutParams);
        // After the first layout pass, the panel's measured height grows by mapHeight/2 (650 px
        // for the example above), so it can slide up by mapHeight/2 and still reach the bottom.
        // The listener removes itself so this happens once.
        rl_appbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_appbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height=rl_appbar.getHeight();
                ViewGroup.LayoutParams layoutParams=rl_appbar.getLayoutParams();
                layoutParams.height=height+mapHeight/2;
            }
        });
    }

    @Override
    public void initView () {
        setTitle("选择地址");
        rl_top_left.setVisibility(View.VISIBLE);
        iv_top_left.setVisibility(View.GONE);
        tv_top_left.setVisibility(View.VISIBLE);
        tv_top_left.setText("取消");
        tv_top_left.setTextColor(getResources().getColor(R.color.text_black_color));
        ll_top.setBackgroundColor(getResources().getColor(R.color.transparent));
        rl_top_right.setVisibility(View.VISIBLE);
        iv_top_right.setVisibility(View.GONE);
        tv_top_right.setVisibility(View.VISIBLE);
        // setText(int) treats top_right as a string resource id, not a number.
        tv_top_right.setText(top_right);
        tv_top_right.setBackgroundResource(R.drawable.btn_round_red_click);
        // Confirm stays disabled until a reverse geocode succeeds or the user taps an item.
        rl_top_right.setEnabled(false);
        tv_top_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        tv_top_right.getLayoutParams().height= DensityUtil.dip2px(activity,28);
        tv_top_right.getLayoutParams().width=DensityUtil.dip2px(activity,60);
        tv_top_right.setTextColor(activity.getResources().getColor(R.color.WHITE));

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        mMapView = (MapView) findViewById(R.id.mapview);
        mMapView.showZoomControls(false);
        mBaiduMap=mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);
        mInfoList=new ArrayList<PoiInfo>();
        // Captures the initial centre. mCenterPoint must be non-null, or the map touch handler
        // never geocodes.
        mCenterPoint =mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng =mBaiduMap.getMapStatus().target;
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        mLoadBar= (ProgressBar) findViewById(R.id.place_progressBar);
        // linearLayoutManager is a field initializer, so it already exists when this runs during
        // onCreate.
        rl_list.setLayoutManager(linearLayoutManager);
        mAdapter=new ControlsMapAdapter(mInfoList,activity);
        rl_list.setAdapter(mAdapter);
        mBaiduMap.setMyLocationEnabled(true);

        mLocationClient=new LocationClient(this);
        mListner=new MyBDLocationListner();
        mLocationClient.registerLocationListener(mListner);
        LocationClientOption option=new LocationClientOption();
        option.setOpenGps(true);
        // Requests bd09ll coordinates with 1000 ms updates. The listener stops the client after
        // the first callback, so the interval does not produce a stream.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

        // A preset is used only when both coordinates are non-zero. The map is centred on it with
        // a marker, and it is reverse geocoded so that GeoListener can select the matching POI.
        if(latitude!=0 &&longitude!=0){
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo3);
            mBaiduMap.clear();
            LatLng mLatLng = new LatLng(latitude, longitude);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(mLatLng);
            mBaiduMap.animateMapStatus(status);
            MarkerOptions ooA = new MarkerOptions().position(mLatLng).icon(icon).anchor(0.5f, 0.5f);
            mBaiduMap.addOverlay(ooA);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
            mLoadBar.setVisibility(View.VISIBLE);
        }else{
            // With permission, the first fix drives centring and geocoding. Without it, a fixed
            // coordinate is reverse geocoded so the list is not empty.
            PermissionHelper.getInstance().hasPermission(PermissionConstants.getLocationInfo(), activity, new PermissionInface() {
                @Override
                public void granted() {
                    mLocationClient.start();
                }

                @Override
                public void denied() {
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(39.998877, 116.316833)));
                }
            });
        }
        mPoiSearch = PoiSearch.newInstance();

    }
    private void initDate() {
        // Attaches the map touch handler one second after startup, so touches in that first second
        // neither collapse the panel nor trigger a reverse geocode.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                mBaiduMap.setOnMapTouchListener(touchListener);
            }
        },1000);

    }
    /**
     * Vertical list scrolling is blocked while isScroll is false, which doAnim sets for 500 ms so
     * that a swipe that moves the panel does not also scroll the list.
     */
    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this){
        @Override
        public boolean canScrollVertically() {
            return isScroll;
        }
    };
    @Override
    public void initListener() {
        // Enters search mode. It saves the current centre in oldLatLng so cancel can return to it,
        // clears earlier results, switches the adapter to searchResult with the search flag, opens
        // the keyboard and raises the panel if it is down.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_top_right.setEnabled(false);
                oldLatLng=mBaiduMap.getProjection().fromScreenLocation(mBaiduMap.getMapStatus().targetScreen);
                ll_search.setVisibility(View.GONE);
                ll_search_inputType.setVisibility(View.VISIBLE);
                iv_icon_gcoding.setVisibility(View.GONE);
                et_search.setText("");
                searchResult.clear();
                mAdapter.setmList(searchResult,true);
                mAdapter.notifyDataSetChanged();
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_search, 0);
                if(!isUp){
                    Timber.e("朝上");
                    doAnim(rl_appbar,-1);
                }
            }
        });
        // The down arrow lowers the panel, but only when it is up, because doAnim toggles isUp
        // unconditionally.
        ll_map_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isUp){
                    Timber.e("朝下");
                    doAnim(rl_appbar,0);
                }
            }
        });
        // Leaves search mode. It clears search markers, restores the nearby list, and enables
        // confirm only when that list has entries. The map moves back to the centre saved on
        // entering search.
        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.clear();
                mLoadBar.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                ll_search_inputType.setVisibility(View.GONE);
                iv_icon_gcoding.setVisibility(View.VISIBLE);
                if(mInfoList.size()>0){
                    rl_top_right.setEnabled(true);
                }else{
                    rl_top_right.setEnabled(false);
                }
                mAdapter.setmList(mInfoList,false);
                mAdapter.notifyDataSetChanged();
                if(oldLatLng!=null){
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(oldLatLng));
                }
                if(isUp){
                    Timber.e("朝下");
                    doAnim(rl_appbar,0);
                }
            }
        });

        // Re-locates on demand. Because the listener stops the client after each callback, every
        // tap while stopped yields one new fix.
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLocationClient!=null && !mLocationClient.isStarted()){
                   Timber.e("定位开启");
                    mLocationClient.start();
                }
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!isUp){
                        Timber.e("朝上");
                        doAnim(rl_appbar,-1);
                    }
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every text change disables confirm, clears the selection (-1) and markers, and
            // starts a city search. It uses the city of the last geocoded POI, falling back to a
            // fixed city name when none is known. Empty text only clears the result list.
            @Override
            public void afterTextChanged(Editable s) {
                rl_top_right.setEnabled(false);

                if(s!=null && StringUtils.isNotEmpty(s.toString())){
                    mAdapter.setNotifyTip(-1);
                    mBaiduMap.clear();
                    searchString=s.toString();
                    mAdapter.setSearchString(searchString);

                    if(mCurentInfo!=null && StringUtils.isNotEmpty(mCurentInfo.city)){
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city(mCurentInfo.city)
                                .cityLimit(false)
                                .scope(2)
                                .keyword(searchString));
                    }else{
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city("北京")
                                .cityLimit(false)
                                .scope(2)
                                .keyword(searchString));
                    }
                    mLoadBar.setVisibility(View.VISIBLE);
                }else{
                    searchResult.clear();
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                searchResult.clear();
                mAdapter.notifyDataSetChanged();
                if(StringUtils.isNotEmpty(et_search.getText().toString())){
                    mLoadBar.setVisibility(View.GONE);
                    // A null result or RESULT_NOT_FOUND shows a toast. AMBIGUOUS_KEYWORD and other
                    // error codes leave the list empty without a message.
                    if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        UIUtil.toastByText("抱歉，未找到结果");
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<PoiInfo> results=poiResult.getAllPoi();
                        // POIs without a location are removed because item clicks centre the map
                        // on info.location.
                        for(Iterator<PoiInfo> iterator=results.iterator();iterator.hasNext();){
                            PoiInfo info=iterator.next();
                            if(info.location==null){
                                iterator.remove();
                            }
                        }
                        searchResult.addAll(results);
                        mAdapter.setNotifyTip(-1);
                        mAdapter.notifyDataSetChanged();
                    } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    }
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
                UIUtil.toastByText("抱歉，未找到结果");
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                UIUtil.toastByText("抱歉，未找到结果");
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });

        // Swipes on the list move the panel. lastRawY of 0 means there is no baseline. Within 500
        // ms of the last animation the baseline is reset to 0, so moves are ignored. Returning
        // false lets the RecyclerView still handle the touch.
        rl_list.setOnTouchListener(new View.OnTouchListener() {
            float lastRawY=0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Timber.e("onTouch:"+event.getRawY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(System.currentTimeMillis()-time>500){
                            lastRawY=event.getRawY();
                        }else{
                            lastRawY=0;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts only if it is more than 5 px from the baseline. For
                        // example, down at y=800 and move to y=790 gives -10, which raises a
                        // lowered panel. Moving to y=810 lowers a raised panel only if the list is
                        // scrolled to its top.
                        if(lastRawY!=0 && ((event.getRawY()-lastRawY)>5f || (event.getRawY()-lastRawY)<-5f)){
                            if(event.getRawY()>lastRawY){
                                if(isUp && rl_list.computeVerticalScrollOffset()==0){
                                    Timber.e("朝下");
                                    doAnim(rl_appbar,0);
                                }
                            }else{
                                if(!isUp){
                                    Timber.e("朝上");
                                    doAnim(rl_appbar,-1);
                                }

                            }
                        }
                        if(System.currentTimeMillis()-time>500){
                            lastRawY=event.getRawY();
                        }else{
                            lastRawY=0;
                        }
                        break;

                }
                return false;
            }
        });
        // Selecting an item enables confirm, highlights it and centres the map on it. Only in
        // search mode does it also lower the panel and drop a marker. A programmatic pan does not
        // reach the touch listener, so no new geocode is started.
        mAdapter.setOnItemClickListener(new ControlsMapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiInfo info,int position) {
                rl_top_right.setEnabled(true);
                mAdapter.setNotifyTip(position);
                mAdapter.notifyDataSetChanged();

                mBaiduMap.clear();
                LatLng mLatLng=info.location;
                MapStatusUpdate status=MapStatusUpdateFactory.newLatLng(mLatLng);
                mBaiduMap.animateMapStatus(status);
                if(mAdapter.isSearch()){
                    if(isUp){
                        Timber.e("朝下");
                        doAnim(rl_appbar,0);
                    }
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    MarkerOptions ooA = new MarkerOptions().position(mLatLng).icon(icon).anchor(0.5f, 0.5f);
                    mBaiduMap.addOverlay(ooA);
                }

            }
        });

    }
    /**
     * Full map height in pixels, set in init. The slide distances in doAnim derive from it.
     */
    private int mapHeight=0;
    /**
     * Time of the last panel animation, used as a 500 ms debounce by doAnim and by the list swipe
     * handler.
     */
    long time=0;
    boolean isScroll=true;
    /**
     * Slides the panel: dx 0 lowers it, dx -1 raises it. The view argument is not read; the
     * animations target fixed views. Calls within 500 ms of the previous one return before isUp is
     * toggled, so callers check isUp first. While the panel is raised, map gestures are off; on
     * lowering they come back after 300 ms, and the keyboard is hidden.
     */
    public void doAnim(View view , int dx){
        if(System.currentTimeMillis()-time<500){
            return;
        }
        rl_list.scrollToPosition(0);
        time=System.currentTimeMillis();
        rl_list.clearFocus();
        isUp=!isUp;
        isScroll=false;
        if(dx==0){
            Timber.e("允许操作地图");
            ll_map_down.setVisibility(View.INVISIBLE);
            et_search.clearFocus();
            StringUtils.hideSystemKeyBoard(activity,et_search);
            rl_list.postDelayed (new Runnable() {
                @Override
                public void run() {
                    mBaiduMap.getUiSettings().setAllGesturesEnabled(true);
                }
            },300);

        }else{
            Timber.e("禁止操作地图");
            ll_map_down.setVisibility(View.VISIBLE);
            mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        }
        // For mapHeight 1300, raising shifts the map by -325, the location button by -(325 + 40
        // dp) and the panel by -650 (integer division). Lowering returns all three to 0.
        ObjectAnimator.ofFloat(rl_map,"translationY", dx*(mapHeight/2/2)).setDuration(180).start();
        ObjectAnimator.ofFloat(iv_location,"translationY",dx*(mapHeight/2/2+DensityUtil.dip2px(activity,40))).setDuration(180).start();
        ObjectAnimator.ofFloat(rl_appbar,"translationY",dx*(mapHeight/2)).setDuration(100).start();
        // Restores list scrolling once the 500 ms debounce window has passed.
        rl_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                isScroll=true;
            }
        },500);

    }
    /**
     * Any map touch lowers a raised panel. A release in nearby mode reverse geocodes the new
     * centre. It is skipped in search mode, and also when the centre equals the preset
     * coordinates, which avoids repeating the initial lookup.
     */
    BaiduMap.OnMapTouchListener touchListener=new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            Timber.e("地图触摸"+event.getAction());
            if(isUp){
                Timber.e("朝下");
                doAnim(rl_appbar,0);
            }
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if(mCenterPoint ==null||mBaiduMap==null || mAdapter==null || mAdapter.isSearch()){
                        return;
                    }
                    mCenterPoint =mBaiduMap.getMapStatus().targetScreen;
                    LatLng mLatLng=mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
                    System.out.println("----" + mCenterPoint.x);
                    System.out.println("----" + mLatLng.longitude);
                    if(latitude!=mLatLng.latitude ||longitude!=mLatLng.longitude){
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
                        mLoadBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    LatLng oldLatLng=null;

    /**
     * A successful reverse geocode replaces the nearby list. POIs with empty province, city or
     * area take them from the result's address detail, which rightClick relies on. Failed lookups
     * leave the list and spinner unchanged.
     */
    OnGetGeoCoderResultListener GeoListener=new OnGetGeoCoderResultListener() {
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                mInfoList.clear();
                if(result.getPoiList() !=null){
                    for(PoiInfo poiInfo:result.getPoiList()){
                        if(!StringUtils.isNotEmpty(poiInfo.province)){
                            poiInfo.province=result.getAddressDetail().province;
                        }
                        if(!StringUtils.isNotEmpty(poiInfo.city)){
                            poiInfo.city=result.getAddressDetail().city;
                        }
                        if(!StringUtils.isNotEmpty(poiInfo.area)){
                            poiInfo.area=result.getAddressDetail().district;
                        }
                    }
                    mInfoList.addAll(result.getPoiList());
                }
                if(mInfoList.size()>0){
                    mCurentInfo =mInfoList.get(0);
                }
                rl_top_right.setEnabled(true);
                // Selects the first POI by default. Confirm is enabled even when the list came
                // back empty, and rightClick then shows its toast instead.
                mAdapter.setNotifyTip(0);
                // When a preset exists, it selects the first POI whose coordinates match exactly
                // and whose address plus name equals the preset address. For example, address "A"
                // and name "B" match a preset of "AB".
                if(latitude!=0 ||longitude!=0){
                    int i=0;
                    for(PoiInfo info:mInfoList){
                        if(info.location.latitude==latitude
                                &&info.location.longitude==longitude
                                &&address.equals(info.address+info.name)){
                            mAdapter.setNotifyTip(i);
                            break;
                        }
                        i++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mLoadBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    };

    /**
     * Accepts only GPS or network fixes. It shows the location dot with its accuracy radius,
     * centres the map and reverse geocodes the fix. Any exception from these calls is swallowed.
     */
    private class MyBDLocationListner implements BDLocationListener {
        @Override
        public void onReceiveLocation (BDLocation location) {
            if(location!=null){
                if(location.getLocType()==BDLocation.TypeGpsLocation || location.getLocType()==BDLocation.TypeNetWorkLocation){
                    MyLocationData data=new MyLocationData.Builder().accuracy(location.getRadius())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(data);
                    MyLocationConfiguration configuration=new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,true,mCurrentMarker);
                    mBaiduMap.setMyLocationConfiguration(configuration);
                    mLantitude=location.getLatitude();
                    mLongtitude=location.getLongitude();
                    LatLng mLatLng=new LatLng(mLantitude,mLongtitude);
                    mLoactionLatLng=new LatLng(mLantitude,mLongtitude);
                    try{
                        MapStatusUpdate status=MapStatusUpdateFactory.newLatLng(mLatLng);
                        mBaiduMap.animateMapStatus(status);
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(mLatLng));
                    }catch (Exception e){

                    }
                }
            }
            // Stops after every callback, usable or not, so each start delivers one update.
            mLocationClient.stop();
        }
    }

    @Override
    public void leftClick () {
        StringUtils.hideSystemKeyBoard(activity);
        finish();
    }

    @Override
    public void onBackPressed() {
        leftClick();
    }

    @Override
    public void rightClick () {
        if(mInfoList.size()>0){
            PoiInfo poiInfo= mAdapter.getPoiInfo();
            if(StringUtils.isNotEmpty(poiInfo.address)||StringUtils.isNotEmpty(poiInfo.name)){
                Intent intent=new Intent();
                intent.putExtra("latitude",poiInfo.location.latitude);
                intent.putExtra("longitude",poiInfo.location.longitude);
                intent.putExtra("name",poiInfo.name);
                intent.putExtra("address",poiInfo.address);
                // When the province contains one of the four listed names, the area is sent as the
                // city and the district is left empty. Otherwise province, city and area map to
                // province, city and district.
                if (poiInfo.province.contains("北京")
                        || poiInfo.province.contains("上海")
                        || poiInfo.province.contains("天津")
                        || poiInfo.province.contains("重庆")) {
                    intent.putExtra("province", poiInfo.province);
                    intent.putExtra("city", poiInfo.area);
                    intent.putExtra("district", "");
                } else {
                    intent.putExtra("province", poiInfo.province);
                    intent.putExtra("city", poiInfo.city);
                    intent.putExtra("district", poiInfo.area);
                }
                intent.putExtras(intent);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }else{
            UIUtil.toastByText("抱歉，无法检测到你的位置", Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onResume(){
        super.onResume();
        mMapView.onResume();
    }
    @Override
    protected void onPause(){
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops location updates and releases the map view, geocoder and POI search, which are
        // created once in initView.
        if(mLocationClient!=null) {
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        mGeoCoder.destroy();
        mPoiSearch.destroy();
    }

}
