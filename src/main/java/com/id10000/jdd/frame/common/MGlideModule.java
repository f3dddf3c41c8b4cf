/*
 * Sets Glide's default request options: a white placeholder and error image, memory cache skipped
 * and hardware bitmaps disallowed, with the decode format chosen by whether the system reports low
 * memory when Glide applies its options; registerComponents adds nothing.
 */
package com.id10000.jdd.frame.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class MGlideModule implements GlideModule
{
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the builder is left untouched and Glide's own defaults apply.
        if (activityManager != null)
        {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            RequestOptions requestOptions1 = new RequestOptions().placeholder(colorDrawable).error(colorDrawable).skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig();
            RequestOptions requestOptions2 = new RequestOptions().placeholder(colorDrawable).error(colorDrawable).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig();
            // lowMemory is read once at setup; RGB_565 takes 2 bytes per pixel instead of 4 for
            // ARGB_8888, halving bitmap memory but dropping alpha.
            builder.setDefaultRequestOptions(memoryInfo.lowMemory ? requestOptions1 : requestOptions2);
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry)
    {

    }
}
