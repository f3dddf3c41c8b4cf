// Stand-in for Weex (org.apache.weex:sdk / com.taobao.android:weex_sdk, not served; its engine is a
// native JS runtime and renderer): hands a result back to the Weex page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
