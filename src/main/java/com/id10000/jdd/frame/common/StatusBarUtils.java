/*
 * Thin wrappers over the ImmersionBar builder that style the status and navigation bars of an
 * activity or of a dialog shown in one. Each call does nothing when the activity is null, and the
 * dialog forms are paired with destroy for cleanup.
 */
package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.id10000.jdd.R;

public class StatusBarUtils {
    /**
     * @param isLightModes 状态栏是否使用深色字体
     */
    public static void setStatus(Activity activity, boolean isLightModes, View view) {
        // The same flag drives both the dark status-bar font and the dark navigation icons.
        setStatus(activity, isLightModes, isLightModes, view);
    }

    public static void setStatus(Activity activity, boolean isLightModes, boolean requiresIcon, View view) {
        if (activity != null) {
            // Only the dark-icon case also forces a white navigation bar; in the other case the
            // navigation bar colour is not set here.
            if (requiresIcon) {
                ImmersionBar.with(activity)
                        .statusBarView(view)
                        .navigationBarColor(R.color.WHITE)
                        .navigationBarDarkIcon(requiresIcon)
                        .statusBarDarkFont(isLightModes)
                        .keyboardEnable(true)
                        .init();
            } else {
                ImmersionBar.with(activity)
                        .statusBarView(view)
                        .navigationBarDarkIcon(requiresIcon)
                        .statusBarDarkFont(isLightModes)
                        .keyboardEnable(true)
                        .init();
            }

        }

    }

    public static void setStatus(Activity activity, Dialog dialog, boolean isLightModes, View view) {
        if (activity != null) {
            // Unlike the activity forms, the dialog forms do not enable keyboard handling.
            ImmersionBar.with(activity, dialog)
                    .statusBarView(view)
                    .navigationBarColor(R.color.WHITE)
                    .navigationBarDarkIcon(isLightModes)
                    .statusBarDarkFont(isLightModes)
                    .init();
        }
    }

    public static void setStatus(Activity activity, Dialog dialog, boolean isLightModes, int color) {
        if (activity != null) {
            ImmersionBar.with(activity, dialog)
                    .navigationBarColor(color)
                    .navigationBarDarkIcon(isLightModes)
                    .statusBarDarkFont(isLightModes)
                    .init();
        }
    }

    public static void destroy(Activity activity, Dialog dialog) {
        if (activity != null) {
            // Releases the bar setup made by the dialog overloads of setStatus for this activity
            // and dialog pair.
            ImmersionBar.destroy(activity, dialog);
        }
    }

    public static void setStatus(Activity activity, boolean isLightModes, View view, BarHide barHide) {
        if (activity != null) {
            ImmersionBar.with(activity)
                    .statusBarView(view)
                    .navigationBarColor(R.color.WHITE)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(isLightModes)
                    .keyboardEnable(true)
                    .hideBar(barHide)
                    .init();
        }

    }
}
