package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 导航栏工具类
 */
public class NavgationbarUtils {

    /**
     * True when the navigation bar takes screen space: the window's display area is smaller than
     * the whole screen.
     */
    public static boolean navgationbarIsOpen(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }
}
