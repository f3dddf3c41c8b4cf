// Stand-in for JiGuang JVerification 2.7 (cn.jiguang.sdk:jverification, not served; it needs the
// carrier network). One-tap login is not available here: init reports failure, checkVerifyEnable
// answers false and loginAuth answers "failed to get the login token", so the app opens its own
// phone-and-code login. Results arrive on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {
    private static final String TAG = "JVerificationInterface";
    private static final int CODE_INIT_FAILED = 8004;
    private static final int CODE_LOGIN_TOKEN_FAILED = 6001;

    public static void init(Context context, final RequestCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(CODE_INIT_FAILED, "init failed: one-tap verification is not available");
            }
        });
    }

    public static void setDebugMode(boolean enable) {
    }

    public static boolean checkVerifyEnable(Context context) {
        Log.i(TAG, "checkVerifyEnable: no carrier network");
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_LOGIN_TOKEN_FAILED, "fetch loginToken failed: one-tap verification is not available", null, null);
            }
        });
    }

    public static void dismissLoginAuthActivity() {
    }
}
