// Stand-in for Alibaba Baichuan trade SDK 4.x (com.alibaba.sdk.android:nb_trade, not served; it
// needs the Taobao app, app keys and a security image): the Taobao app is not installed here, so
// opening a trade page answers failure through the callback.
package com.baichuan.nb_trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    private static final int CODE_APP_NOT_INSTALLED = -1;
    private static final String MSG_APP_NOT_INSTALLED = "Taobao app is not installed, trade page unavailable";

    public static void openByUrl(Activity activity, String url, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        fail(callback);
    }

    public static void openByCode(Activity activity, String code, AlibcBizParams bizParams, AlibcShowParams showParams,
                                  AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        fail(callback);
    }

    private static void fail(final AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_APP_NOT_INSTALLED, MSG_APP_NOT_INSTALLED);
            }
        });
    }
}
