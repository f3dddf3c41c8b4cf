// Stand-in for the Weex plugin loader (com.taobao.android:weexplugin-loader, not served): it would
// register the Weex plugins found in the app's generated plugin list. There are none here.
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public class WeexPluginContainer {
    public static void loadAll(Context context) {
    }
}
