// Stand-in for Alibaba Baichuan trade SDK 4.x (com.alibaba.sdk.android:nb_trade, not served; it
// needs the Taobao app, app keys and a security image): init succeeds and starts the login
// stand-in's session of this device; trade pages stay unavailable (AlibcTrade).
package com.baichuan.nb_trade.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibclogin.AlibcLogin;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {
    public enum InitStrategy {
        INIT
    }

    public static void init(Application application, Map<String, Object> exParams,
                            final AlibcTradeInitCallback callback, InitStrategy strategy) {
        AlibcLogin.getInstance().init(application);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
