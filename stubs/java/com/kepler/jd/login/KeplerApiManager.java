// Stand-in for JD Kepler SDK (vendor module from kepler.jd.com, no Maven artifact; it needs app
// keys and the network). The app keys cannot be checked with JD here, so init reports failure, and
// the JD app is not installed, so opening a page answers status 3 (no JD app) and the app falls
// back to the browser. Answers arrive on the main thread.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final int STATUS_NO_JD_APP = 3;

    private static final WebViewService sWebViewService = new WebViewService();

    public static void asyncInitSdk(Application application, String appKey, String keySecret,
                                    final AsyncInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }

    public static WebViewService getWebViewService() {
        return sWebViewService;
    }

    public static class WebViewService {
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                       final OpenAppAction action, OpenSchemeCallback schemeCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.onStatus(STATUS_NO_JD_APP, "JD app is not installed");
                }
            });
        }
    }
}
