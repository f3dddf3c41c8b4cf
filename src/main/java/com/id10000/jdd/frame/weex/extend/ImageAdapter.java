/*
 * Loads Weex images into ImageViews. Each setImage call hops to the UI thread, then either blanks
 * the view or starts a Glide request. The request's listener forwards success or failure to the
 * strategy's image listener. Both listener methods return false, so Glide still applies its normal
 * result or failure handling to the view. The listener is always given the url exactly as Weex
 * passed it, not the rewritten one.
 */
package com.id10000.jdd.frame.weex.extend;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.id10000.jdd.PhoneApplication;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * Weex图片加载: loads a Weex page's images with Glide and reports each result to the strategy's
 * image listener. Weex may ask from any thread, so the load starts on the main thread. An empty url
 * clears the view; a url starting with "//" is taken as http.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // Glide.with and into(view) touch the view and must run on the main thread. The url, view
        // and strategy are captured as finals for the Runnable.
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For a null or empty url, clear cancels any request still pending for this view,
                // so a late result cannot overwrite the blank. No image listener is told in this
                // case.
                if (url == null || url.length() == 0) {
                    Glide.with(view.getContext()).clear(view);
                    view.setImageDrawable(null);
                    return;
                }
                final String temp = url.startsWith("//") ? "http:" + url : url;
                Glide.with(view.getContext())
                        .load(temp)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // When the strategy or its listener is null, the outcome is not
                                // reported anywhere.
                                if (strategy != null && strategy.getImageListener() != null) {
                                    // Reports failure with the caller's original url and a null
                                    // result map.
                                    strategy.getImageListener().onImageFinish(url, view, false, null);
                                }
                                // Returning false leaves the failure to Glide's own handling for
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (strategy != null && strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                }
                                // Returning false lets Glide set the loaded drawable into the view
                                // itself.
                                return false;
                            }
                        })
                        .into(view);
            }
        });
    }
}
