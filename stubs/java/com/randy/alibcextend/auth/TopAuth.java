// Stand-in for the private Baichuan TOP auth extension (com.randy.alibcextend, no public build).
// With a Taobao account signed in (AlibcLogin), the authorisation answers at once with an access
// token made for that account and its expiry; without one it answers an error. The token is
// "<taobao user id>.<expiry ms>.<signature>", signed with the TOP app secret that the replacement
// server also holds (catalog.json, config.adzones.TB.app_secret), so the server can read it.
package com.randy.alibcextend.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.alibclogin.AlibcLogin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TopAuth {
    private static final String APP_SECRET = "top-secret-0000";
    private static final long TOKEN_DAYS = 30;

    public static void showAuthDialog(Activity activity, int iconResId, String appName, String appKey,
                                      final AuthCallback callback) {
        final boolean signedIn = AlibcLogin.getInstance().isLogin();
        final String userId = signedIn ? AlibcLogin.getInstance().getUserInfo().get("userId").toString() : "";
        final String expires = String.valueOf(System.currentTimeMillis() + TOKEN_DAYS * 86400000L);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    String body = userId + "." + expires;
                    callback.onSuccess(body + "." + sign(body), expires);
                } else {
                    callback.onError("-1", "请先登录淘宝");
                }
            }
        });
    }

    private static String sign(String body) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((APP_SECRET + "|" + body).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
