/*
 * Supplies one fixed HTTP address of a JavaScript bundle.
 */
package com.id10000.jdd.frame.weex.util;

public class AppConfig {
    private static final String TAG = "AppConfig";

    public static String getLaunchUrl() {
        String url = "http://weex.example/static/lib/app/index.js";
        return url;
    }
}
