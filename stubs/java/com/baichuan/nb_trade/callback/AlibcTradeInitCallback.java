// Stand-in for Alibaba Baichuan trade SDK 4.x (com.alibaba.sdk.android:nb_trade, not served; it
// needs the Taobao app, app keys and a security image).
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
