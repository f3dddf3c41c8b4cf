// Stand-in for Alibaba Baichuan trade SDK 4.x (com.alibaba.sdk.android:nb_trade, not served; it
// needs the Taobao app, app keys and a security image): init succeeds, and the app then finds no
// Taobao session; login and trade pages stay unavailable.
package com.baichuan.nb_trade.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {
    public enum InitStrategy {
        INIT
    }

    public static void init(Application application, Map<String, Object> exParams,
                            final AlibcTradeInitCallback callback, InitStrategy strategy) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
