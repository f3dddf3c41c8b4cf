/*
 * Shows one named place on a Baidu map and offers driving directions to it through whichever of
 * several navigation apps is installed. The launching intent supplies the place's name, address,
 * latitude and longitude as strings. init parses them, initView fills the labels, initData places
 * a marker, centres the map on it and prepares a location client, and initListener wires the
 * relocate and navigate buttons. The map, the location client and the coordinate fields are shared
 * by these steps, the location listener and the lifecycle callbacks, so init must run before
 * initData. Navigation builds a per-app deep link from the same coordinates, or opens a Baidu web
 * page when no listed app is found.
 */
package com.id10000.jdd.ui.controls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.id10000.jdd.R;
import com.id10000.jdd.db.model.Gps;
import com.id10000.jdd.db.model.SelectEntity;
import com.id10000.jdd.frame.common.PositionUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.dialog.listener.DialogSelectListener;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The annotated view fields are assigned by MapLookActivtiy_ViewBinding, which looks up each id in
 * the content view.
 */
public class MapLookActivtiy extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_location)
    ImageView iv_location;//重新定位
    @BindView(R.id.iv_navigation)
    ImageView iv_navigation;//导航
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Both are set in initData and read by the listener and the lifecycle callbacks; onDestroy
     * clears mMapView, so nothing may use it after that.
     */
    BaiduMap mBaiduMap;
    MapView mMapView;

    /**
     * Created once in initData; the listener stops it after every callback, so each start yields
     * one location result, and the relocate button starts it again.
     */
    LocationClient mLocClient;

    /**
     * Destination taken from the launching intent. The coordinates are used unchanged for the
     * marker and the Baidu link, and pass through PositionUtil.bd09_To_Gcj02 for the other apps.
     */
    String name;
    String address;
    double latitude;
    double longitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_look);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        // Double.valueOf throws NullPointerException when the extra is missing and
        // NumberFormatException when it is not numeric text, so callers must pass both coordinates
        // as decimal strings such as "39.915".
        latitude = Double.valueOf(getIntent().getStringExtra("latitude")).doubleValue();
        longitude = Double.valueOf(getIntent().getStringExtra("longitude")).doubleValue();
    }

    @Override
    public void initView() {
        setTitle("位置");
        tv_title.setText(name);
        tv_address.setText(address);
    }

    @Override
    public void initData() {
        mMapView = findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Turns on the my-location layer so that the data the listener passes to setMyLocationData
        // is drawn.
        mBaiduMap.setMyLocationEnabled(true);
        // 地图初始化
        MapStatus mMapStatus = new MapStatus.Builder(mBaiduMap.getMapStatus()).zoom(16f).build();
        // Zooms to level 16 and keeps the current centre; the setMapStatus call below then moves
        // the centre onto the marker without animation.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);


        LatLng point = new LatLng(latitude, longitude);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding_min));
        mBaiduMap.addOverlay(option);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.setMapStatus(mapStatusUpdate);


        mLocClient = new LocationClient(activity);
        mLocClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option2 = new LocationClientOption();
        option2.setOpenGps(true); //打开gps
        // Asks for fixes in "bd09ll", the same system the marker coordinates are drawn in, so the
        // user's dot lines up with the map.
        option2.setCoorType("bd09ll");     //可选，默认gcj02，设置返回的定位结果坐标系
        option2.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        option2.setIsNeedAddress(true); //返回的定位结果包含地址信息
        mLocClient.setLocOption(option2);

        // The client starts only after location permission is granted. A denial here does nothing,
        // and the map shows just the marker until the relocate button asks again.
        PermissionHelper.getInstance().hasPermission(PermissionConstants.getLocationInfo(),activity,new PermissionInface(){
            @Override
            public void granted() {
                mLocClient.start();
            }

            @Override
            public void denied() {

            }
        });
    }

    /**
     * Package names that checkApkExist probes; the flags below record which of them were found.
     */
    private String baiduPak = "com.baidu.BaiduMap";
    private String gaodePak = "com.autonavi.minimap";
    private String googlePak = "com.google.android.apps.maps";
    private String qqPak = "com.tencent.map";

    /**
     * Read by the navigate tap and by createMenuView to decide which apps to offer.
     */
    private boolean isBaidu=false;
    private boolean isGaode=false;
    private boolean isGoogle=false;
    private boolean isQq=false;

    /**
     * Probes baiduPak, gaodePak and qqPak and raises the matching flags. Nothing sets a flag back
     * to false, so a package found once stays offered on later taps.
     */
    private void checkApk(){
        if (checkApkExist(activity, baiduPak)) {
            Log.e("地图","百度安装");
            isBaidu=true;
        }
        if (checkApkExist(activity, gaodePak)) {
            Log.e("地图","高德安装");
            isGaode=true;
        }
        if (checkApkExist(activity, qqPak)) {
            Log.e("地图","qq安装");
            isQq=true;
        }
    }

    @Override
    public void initListener() {
        iv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkApk();
                // If any flag is set, the chooser menu opens. Otherwise the Baidu map web address
                // goes out as an ACTION_VIEW intent for whatever app handles http links.
                if(isGaode ||isBaidu || isGoogle ||isQq){
                    Timber.e("iv_navigation0");
                    createMenuView();
                }else{
                    Timber.e("iv_navigation1");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://map.baidu.com/zt/client/index/"));
                    startActivity(intent);
                }
            }
        });
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked again on every tap, and a denial gives a toast telling the
                // user to enable it in settings.
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getLocationInfo(),activity,new PermissionInface(){
                    @Override
                    public void granted() {
                        if (mLocClient == null) {
                            return;
                        }
                        // Because the listener stops the client after each callback, isStarted is
                        // normally false here and start requests one new fix. If a request is
                        // still running, the tap does nothing.
                        if (!mLocClient.isStarted()) {
                            mLocClient.start();  //如果客户端没有start，去开启它
                            return;
                        }
                    }

                    @Override
                    public void denied() {
                        UIUtil.toastByText("没有定位权限,请到设置里面打开权限");
                    }
                });

            }
        });
    }



    /**
     * Adds one entry per raised flag with a fixed id: 0 for baiduPak, 1 for gaodePak, 2 for
     * googlePak and 3 for qqPak. The handler dispatches on that id, not on list position, so with
     * only gaodePak and qqPak found the entries at positions 0 and 1 carry ids 1 and 3.
     */
    private void createMenuView(){
        List<SelectEntity> mSelectMap = new ArrayList<>();
        if(isBaidu){
            SelectEntity selectEntity=new SelectEntity();
            selectEntity.setId(0);
            selectEntity.setContent("百度地图");
            mSelectMap.add(selectEntity);
        }
        if(isGaode){
            SelectEntity selectEntity=new SelectEntity();
            selectEntity.setId(1);
            selectEntity.setContent("高德地图");
            mSelectMap.add(selectEntity);
        }

        if(isGoogle){
            SelectEntity selectEntity=new SelectEntity();
            selectEntity.setId(2);
            selectEntity.setContent("谷歌地图");
            mSelectMap.add(selectEntity);
        }

        if(isQq){
            SelectEntity selectEntity=new SelectEntity();
            selectEntity.setId(3);
            selectEntity.setContent("腾讯地图");
            mSelectMap.add(selectEntity);
        }

        // Each branch checks its package again before launching, so an app removed after the menu
        // appeared gives a toast instead of a launch attempt.
        DialogUtils.createSelectBottom(-1, activity, mSelectMap, new DialogSelectListener() {
            @Override
            public void select(SelectEntity entity) {
                if(entity.getId()==0){
                    if (checkApkExist(activity, baiduPak)) {
                        try {
                            // Intent.getIntent parses the intent: URI, taking the scheme and
                            // package from the part between #Intent; and end. The coordinates go
                            // in unconverted, with the name URI-encoded. A malformed URI or a
                            // failed launch is caught below and reported in a toast.
                            Intent intent = Intent.getIntent("intent://map/direction?" +
                                    "origin=" + "" +   //起点  此处不传值默认选择当前位置
                                    "&destination=" + "latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(name) + //终点 latlng:纬度，经度
                                    "&mode=driving"+
                                            "&region="+    //非必选参数
                                            "&src="+"yourCompanyName|yourAppName"+
                                            "#Intent;"+
                                            "scheme=bdapp;"+
                                            "package=com.baidu.BaiduMap;"+
                                            "end");
                            startActivity(intent); //启动调用
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIUtil.toastByText("无法打开百度地图导航", Toast.LENGTH_SHORT);
                        }

                    } else {//没有安装这个软件
                        UIUtil.toastByText("该软件不存在", Toast.LENGTH_SHORT);
                    }
                }else if(entity.getId()==1){
                    if (checkApkExist(activity, gaodePak)) {
                        // The destination passes through PositionUtil.bd09_To_Gcj02 and goes in as
                        // dlat/dlon; the start fields are left empty.
                        Gps gpsBaidu = new Gps(latitude,longitude);
                        Gps gpsGaode = PositionUtil.bd09_To_Gcj02(gpsBaidu.getWgLat(),gpsBaidu.getWgLon());
                        Intent intent=new Intent("android.intent.action.VIEW",
                                Uri.parse("androidamap://route?sourceApplication=ID"+
                                        "&slat="+""+
                                        "&slon="+""+
                                        "&sname="+""+
                                        "&dlat="+gpsGaode.getWgLat()+
                                        "&dlon="+gpsGaode.getWgLon()+
                                        "&dname="+Uri.encode(name)+
                                        "&dev=0&m=0&t=2"));
                        // setPackage limits the intent to gaodePak, so no app chooser is shown.
                        intent.setPackage(gaodePak);
                        startActivity(intent);
                    } else {
                        //没有安装这个软件
                        UIUtil.toastByText("该软件不存在", Toast.LENGTH_SHORT);
                    }
                }else if(entity.getId()==2){
                    if (checkApkExist(activity, googlePak)) {
                        Gps gpsBaidu = new Gps(latitude,longitude);
                        Gps gpsGoogle = PositionUtil.bd09_To_Gcj02(gpsBaidu.getWgLat(),gpsBaidu.getWgLon());
                        Intent intent=new Intent("android.intent.action.VIEW",
                                Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d"+
                                        "&saddr="+
                                        "&daddr="+
                                        gpsGoogle.getWgLat() +"," + gpsGoogle.getWgLon()+
                                        "&hl=zh"));
                        intent.addFlags(0);
                        // setClassName targets one named activity inside googlePak rather than
                        // letting the system resolve the URL.
                        intent.setClassName(googlePak,"com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    } else {
                        //没有安装这个软件
                        UIUtil.toastByText("该软件不存在", Toast.LENGTH_SHORT);
                    }
                }else if(entity.getId()==3){
                    if (checkApkExist(activity, qqPak)) {
                        Gps gpsBaidu = new Gps(latitude,longitude);
                        Gps gpsTencent = PositionUtil.bd09_To_Gcj02(gpsBaidu.getWgLat(),gpsBaidu.getWgLon());
                        // The converted coordinates go into tocoord in latitude,longitude order,
                        // and the name is URI-encoded into to.
                        Uri uri = Uri.parse("qqmap://map/routeplan?type=drive" +
                                "&from="+""+
                                "&fromcoord=" +"2"+
                                "&to="+Uri.encode(name)+     //终点名称
                                "&tocoord="+ gpsTencent.getWgLat() + "," + gpsTencent.getWgLon()+ //纬度，经度
                                "&policy=0"+
                                "&referer=myapp");
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                    } else {//没有安装这个软件
                        UIUtil.toastByText("该软件不存在", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the package manager knows the package, and false when
     * StringUtils.isNotEmpty rejects the name or NameNotFoundException is thrown.
     * GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their data.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (!StringUtils.isNotEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    protected void onPause() {
        // MapView needs the activity's pause and resume events, so both are forwarded.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the client first so no further results reach the listener, then turns off the
        // location layer and destroys the map view.
        if(mLocClient!=null){
            mLocClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
    /**
     * Starts false and becomes true after the first accepted fix, and only later fixes pan the
     * map. For example, the first fix just draws the dot while the marker stays centred, and a fix
     * after a relocate tap animates to the user.
     */
    private boolean isFirstLoc = false;
    /**
     * Created at field initialisation, so it exists before initData registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            // 构造定位数据
            // 如果不显示定位精度圈，将accuracy赋值为0即可
            if (location != null) {
                // Only GPS and network results are drawn. Any other result type is skipped, but
                // the client is still stopped below.
                if(location.getLocType()==BDLocation.TypeGpsLocation||location.getLocType()==BDLocation.TypeNetWorkLocation){
                    MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                            .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                    // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
                    MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                            null);
                    // Uses NORMAL mode with direction enabled and no custom icon.
                    mBaiduMap.setMyLocationConfiguration(config);


                    // 首次定位不移动地图，之后的定位把地图移到当前位置
                    if (isFirstLoc) {
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                        mBaiduMap.animateMapStatus(u);
                    }
                    isFirstLoc = true;
                }
            }
            // Stopping after every callback, including null or skipped results, makes each start
            // deliver a single result.
            if(mLocClient!=null){
                mLocClient.stop();
            }

        }
    }



}
