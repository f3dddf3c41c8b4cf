// Stand-in for Weex (org.apache.weex:sdk / com.taobao.android:weex_sdk, not served; its engine is a
// native JS runtime and renderer): the outcome of rendering a page.
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
