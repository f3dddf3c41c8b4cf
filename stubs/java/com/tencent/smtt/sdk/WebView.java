// Stand-in for Tencent X5/TBS (com.tencent.tbs:tbssdk 44286; served, but it contacts Tencent's
// hosts at init to fetch the X5 core, so it is not used here). Without a loaded core X5 falls back
// to the system WebView, which is what this class is: android.webkit.WebView under X5's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
