// Stand-in for Weex (org.apache.weex:sdk / com.taobao.android:weex_sdk, not served; its engine is a
// native JS runtime and renderer): one network request of a Weex page.
package com.taobao.weex.common;

public class WXRequest {
    public String url;
}
