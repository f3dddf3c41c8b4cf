// Stand-in for Alibaba Baichuan protocol (part of the Baichuan trade SDK 4.x, not served).
package com.alibaba.alibcprotocol.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code, Object result);

    void onFailure(int code, String msg);
}
