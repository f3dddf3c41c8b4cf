// Stand-in for Alibaba Baichuan protocol (part of the Baichuan trade SDK 4.x, not served).
package com.alibaba.alibcprotocol.callback;

public interface AlibcLoginCallback {
    void onSuccess(String loginResult, String openId);

    void onFailure(int code, String msg);
}
