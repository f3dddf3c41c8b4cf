// Stand-in for Baidu Location SDK 9.x (com.baidu.lbsyun:BaiduMapSDK_Location, not served; it needs
// native libraries, an AK key and the network). The device's position is a setting: the system
// property device.location, "latitude,longitude,city code,city,address" (bd09ll, Baidu's city
// code; the address may hold commas), by default a place in Beijing. start() answers each listener,
// on the main thread, with a network fix (161) there, or with TypeCriteriaException (62) and no
// position while the app may not use the location. The client stays started until stop().
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_LOCATION = "39.915119,116.403963,131,北京市,北京市东城区东长安街";

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private LocationClientOption mOption;
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) return;
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(locate());
                }
            }
        });
    }

    /** The device's position from the setting, if the app holds a location permission. */
    private BDLocation locate() {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new BDLocation(BDLocation.TypeCriteriaException);
        }
        String[] p = System.getProperty("device.location", DEFAULT_LOCATION).split(",", 5);
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
                40f, p[2].trim(), p[3].trim(), p[4].trim());
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return mStarted;
    }
}
