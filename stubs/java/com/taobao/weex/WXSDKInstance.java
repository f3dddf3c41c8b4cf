// Stand-in for Weex (org.apache.weex:sdk / com.taobao.android:weex_sdk, not served; its engine is a
// native JS runtime and renderer): one Weex page. Without a JS engine a page cannot be rendered, so
// rendering reports an error through the render listener and creates no view.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    public static final String ERR_RENDER_UNAVAILABLE = "-1";

    private final Context mContext;
    private IWXRenderListener mRenderListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        reportUnavailable(url);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        reportUnavailable(pageName);
    }

    private void reportUnavailable(final String page) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, ERR_RENDER_UNAVAILABLE,
                            "Weex JS engine not available, cannot render " + page);
                }
            }
        });
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mRenderListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
