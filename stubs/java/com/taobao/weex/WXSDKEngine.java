// Stand-in for Weex (org.apache.weex:sdk / com.taobao.android:weex_sdk, not served; its engine is a
// native JS runtime and renderer): keeps the engine settings and the registered modules. No JS
// engine starts, so no page ever calls a module.
package com.taobao.weex;

import android.app.Application;
import android.util.Log;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final String TAG = "WXSDKEngine";
    private static final Map<String, String> sCustomOptions = new HashMap<>();
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static InitConfig sConfig;

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    public static void initialize(Application application, InitConfig config) {
        sConfig = config;
        Log.i(TAG, "initialize: Weex JS engine not available, pages will not render");
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }
}
