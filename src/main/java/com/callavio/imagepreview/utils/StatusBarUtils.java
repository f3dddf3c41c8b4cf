package com.callavio.imagepreview.utils;

import android.app.Activity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarUtils {
    /**
     * Lays the screen under the status bar; statusBarView is stretched to the bar's height.
     *
     * @param isLightModes 状态栏是否使用深色字体
     */
    public static void setStatus(Activity activity, boolean isLightModes, View statusBarView) {
        if (activity != null) {
            ImmersionBar.with(activity)
                    .statusBarView(statusBarView)
                    .statusBarDarkFont(isLightModes)
                    .init();
        }
    }
}
