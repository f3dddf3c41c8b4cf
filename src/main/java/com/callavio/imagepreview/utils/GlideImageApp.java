package com.callavio.imagepreview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide calls of the picture screens.
 */
public class GlideImageApp {

    /**
     * Loads a local picture, or a video's first frame, as a bitmap. The listener sees the decoded
     * bitmap before it is set, so callers can size the view from it.
     */
    public static void loadImage(Context context, String path, ImageView imageView, int placeholder, int error,
                                 RequestListener<Bitmap> listener) {
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .listener(listener)
                .into(imageView);
    }
}
