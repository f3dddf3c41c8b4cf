package com.id10000.jdd.frame.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.id10000.jdd.udp.entity.ImageInfoEntity;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

    /**
     * dp转px, rounded to the nearest pixel. For example 10dp at density 2.75 gives 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp转px by the screen's dpi against the 160 dpi baseline, truncated.
     */
    public static int convertDpToPixel(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    /**
     * 语音消息气泡宽度. duration is in seconds: 1s gives the 70dp minimum and the width grows
     * evenly up to half the screen at 60s or more.
     */
    public static int get5Width(int widthPixels, float density, long duration) {
        int minWidth = (int) (70 * density);
        int maxWidth = Math.max(minWidth, widthPixels / 2);
        long seconds = Math.max(1, Math.min(duration, 60));
        return (int) (minWidth + (maxWidth - minWidth) * (seconds - 1) / 59f);
    }

    /**
     * 按屏幕宽度计算banner宽高. margin is the total horizontal margin in dp; the width is the
     * screen width less that margin and the height keeps the w:h ratio. For example margin 30,
     * 1080 px screen at density 3, w 690 and h 230 give 990 x 330.
     */
    public static ImageInfoEntity getFairBannerWH(int margin, int w, int h, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels - dip2px(context, margin);
        int height = (int) ((long) width * h / w);
        ImageInfoEntity entity = new ImageInfoEntity();
        entity.setWidth(width);
        entity.setHeight(height);
        return entity;
    }
}
