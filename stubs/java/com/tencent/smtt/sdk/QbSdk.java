// Stand-in for Tencent X5/TBS (com.tencent.tbs:tbssdk 44286; served, but it contacts Tencent's
// hosts at init to fetch the X5 core, so it is not used here). No X5 core is ever loaded:
// initX5Environment answers on the main thread that the core init is over and that the X5 view
// is not available (onViewInitFinished(false)), as X5 does when its core can't be had.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
