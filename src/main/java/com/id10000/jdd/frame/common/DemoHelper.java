package com.id10000.jdd.frame.common;

import android.content.Context;

import timber.log.Timber;

/**
 * 设备OAID. The ids come from the device's MSA OAID service, which this device does not offer,
 * so getDeviceIds reports no id and onIdsValid is not called.
 */
public class DemoHelper {

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    private final AppIdsUpdater appIdsUpdater;

    public DemoHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        Timber.e("getDeviceIds: OAID is not supported on this device, no ids");
    }
}
