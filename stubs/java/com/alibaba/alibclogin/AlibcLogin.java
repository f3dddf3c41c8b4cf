// Stand-in for Alibaba Baichuan login (part of the Baichuan SDK, not served; it needs the Taobao
// app and app keys). Taobao sign-in is not available here: there is never a session, showLogin
// answers failure, and logout succeeds since no one is signed in.
package com.alibaba.alibclogin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

import java.util.HashMap;
import java.util.Map;

public class AlibcLogin {
    private static final int CODE_LOGIN_UNAVAILABLE = -1;

    private static AlibcLogin instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    /** The signed-in user's info ("userId", "nick"); empty, as no one is signed in. */
    public Map<String, Object> getUserInfo() {
        return new HashMap<>();
    }

    public void showLogin(final AlibcLoginCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_LOGIN_UNAVAILABLE, "Taobao app is not installed, login unavailable");
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("logout", null);
            }
        });
    }
}
