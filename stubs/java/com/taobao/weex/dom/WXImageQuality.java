// Stand-in for Weex (org.apache.weex:sdk / com.taobao.android:weex_sdk, not served; its engine is a
// native JS runtime and renderer): the quality an image is asked for in.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
