package com.id10000.jdd.frame.common;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import java.util.Locale;

/**
 * 其他工具类
 */
public class OtherUtils {

    /**
     * The device's browser user agent. With a context it is the WebView default; without one (or
     * when that fails) it is the stock Android WebKit form filled in from Build and the locale,
     * for example "Mozilla/5.0 (Linux; U; Android 15; zh-cn; Pixel Build/AP3A) AppleWebKit/533.1
     * (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1".
     */
    public static String getUserAgent(Context context) {
        if (context != null) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignored) {
            }
        }
        StringBuilder device = new StringBuilder();
        device.append(Build.VERSION.RELEASE.length() > 0 ? Build.VERSION.RELEASE : "1.0");
        device.append("; ");
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.length() > 0) {
            device.append(language.toLowerCase());
            if (locale.getCountry().length() > 0) {
                device.append("-").append(locale.getCountry().toLowerCase());
            }
        } else {
            device.append("en");
        }
        if ("REL".equals(Build.VERSION.CODENAME) && Build.MODEL.length() > 0) {
            device.append("; ").append(Build.MODEL);
        }
        if (Build.ID.length() > 0) {
            device.append(" Build/").append(Build.ID);
        }
        return "Mozilla/5.0 (Linux; U; Android " + device
                + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    }
}
