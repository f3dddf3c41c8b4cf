// Stand-in for Alibaba Baichuan login (part of the Baichuan SDK, not served; it needs the Taobao
// app and app keys). showLogin signs in as the device's Taobao account, a plain stand-in account
// taken from the system properties alibc.userId, alibc.nick and alibc.avatarUrl (defaults below),
// with no screen of its own. The session is kept in the application's preferences, as the SDK
// keeps it on the device, until logout.
package com.alibaba.alibclogin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

import java.util.HashMap;
import java.util.Map;

public class AlibcLogin {
    private static AlibcLogin instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SharedPreferences session;

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    /** Called by AlibcTradeSDK.init: the session of this application's device. */
    public void init(Application application) {
        session = application.getSharedPreferences("alibc_login", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return session != null && session.contains("userId");
    }

    /** The signed-in user's info ("userId", "nick", "avatarUrl"); empty when no one is signed in. */
    public Map<String, Object> getUserInfo() {
        Map<String, Object> info = new HashMap<>();
        if (isLogin()) {
            info.putAll(session.getAll());
        }
        return info;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        final String userId = System.getProperty("alibc.userId", "2200000001");
        final String nick = System.getProperty("alibc.nick", "淘宝用户");
        session.edit().putString("userId", userId).putString("nick", nick)
                .putString("avatarUrl", System.getProperty("alibc.avatarUrl", "")).apply();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(userId, nick);
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        if (session != null) {
            session.edit().clear().apply();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("logout", null);
            }
        });
    }
}
