// Stand-in for the private Baichuan TOP auth extension (com.randy.alibcextend, no public build).
// Taobao sign-in is not available here, so the auth dialog answers with an error.
package com.randy.alibcextend.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TopAuth {
    public static void showAuthDialog(Activity activity, int iconResId, String appName, String appKey,
                                      final AuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError("-1", "Taobao authorization is not available");
            }
        });
    }
}
