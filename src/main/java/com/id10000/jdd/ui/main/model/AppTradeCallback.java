/*
 * Implements the trade SDK callback by only logging each outcome at error level: success with its
 * code, failure with the SDK error code and message.
 */
package com.id10000.jdd.ui.main.model;

import android.util.Log;

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;

public class AppTradeCallback implements AlibcTradeCallback{
    @Override
    public void onSuccess(int code, Object o) {
        Log.e("onTradeSuccess", "---AppTradeCallback---"+"加购成功"+code);
    }

    @Override
    public void onFailure(int i, String s) {
        Log.e("onFailure","---AppTradeCallback---"+"电商SDK出错,错误码="+i+" / 错误消息="+s);
    }
}
