/*
 * Static helpers that start Glide image loads into ImageViews, with each load gated by isLoad on
 * the view's own context so nothing starts for a destroyed or finishing activity. Most loaders
 * record the last requested URL as a view tag keyed by the view's id. They return early when asked
 * for that same URL again, so a repeated call starts no new request. Options come from
 * GlideRequestOptions or are built inline, and clear cancels a view's pending load.
 */
package com.id10000.jdd.frame.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.bitmap.memcache.BitmapMemoCache;
import com.id10000.jdd.frame.common.StringUtils;

public class GlideApp {

    /**
     * Walks the context chain recursively. An activity allows loading only while it is neither
     * destroyed nor finishing, and a ContextWrapper is judged by its base context. Null is refused
     * with a log line, and any other context is allowed.
     */
    public static boolean isLoad(Context context) {
        if (context == null) {
            Log.e("GlideApp", "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return isLoad(contextWrapper.getBaseContext());
        } else {
            return true;
        }
    }

    /**
     * A null addr does nothing. An empty string or the text "null" cancels any pending load and
     * shows icon_head_default. Other addresses load with getHeadImage placeholders, and only those
     * containing a dot are first looked up in BitmapMemoCache.
     */
    public static void loadHeadImage(Context context, String addr, ImageView view, int rid) {
        if (isLoad(view.getContext())) {
            if (addr == null) {
                return;
            }
            // Skips work when this address is already the one recorded on the view by the setTag
            // at the end.
            if (addr.equals(view.getTag(view.getId()))) {
                return;
            }
            RequestOptions options = GlideRequestOptions.getHeadImage();
            if (StringUtils.isNotEmpty(addr) && !addr.equals("null")) {
                if (addr.lastIndexOf(".") != -1) {
                    // 优先使用内存缓存中的 Bitmap
                    Bitmap bit = BitmapMemoCache.getInstance().getBitmap(addr);
                    if (bit != null) {
                        view.setImageBitmap(bit);
                    } else {
                        Glide.with(view.getContext())
                                .load(addr)
                                .apply(options)
                                .into(view);
                    }
                } else {
                    Glide.with(view.getContext())
                            .load(addr)
                            .apply(options)
                            .into(view);
                }
            } else {
                clear(view.getContext(), view);
                view.setImageResource(R.drawable.icon_head_default);
            }
            // Recorded even for empty addresses, so a second empty call returns at the tag check
            // before clear runs again.
            view.setTag(view.getId(), addr);
        }
    }

    /**
     * Bitmap load with inline placeholder and error resources, rounded by radius pixels through
     * RoundedCorners, which Glide rejects for a radius of zero or less.
     */
    public static void loadImage(String url, ImageView view, int placeholder, int error, int radius, RequestListener<Bitmap> listener) {
        if (isLoad(view.getContext())) {
            if (url == null) {
                return;
            }
            if (url.equals(view.getTag(view.getId()))) {
                return;
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(error);
            options = options.transform(new RoundedCorners(radius));
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .listener(listener)
                    .into(view);
            // The tag is written as soon as the request is issued, not on success, so calling
            // again with a URL that failed is skipped.
            view.setTag(view.getId(), url);
        }
    }

    /**
     * Has no null or repeat check and leaves the view tag unchanged, so every call issues a new
     * request.
     */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error, RequestListener<Bitmap> listener) {
        if (isLoad(view.getContext())) {
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(placeholder)
                            .error(error))
                    .listener(listener)
                    .into(view);
        }
    }

    /**
     * Same unconditional flow as the bitmap loader above, but decodes as a GIF, so listener
     * receives a GifDrawable.
     */
    public static void loadImageGif(Context context, String url, ImageView view, int placeholder, int error, RequestListener<GifDrawable> listener) {
        if (isLoad(view.getContext())) {
            Glide.with(view.getContext())
                    .asGif()
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(placeholder)
                            .error(error))
                    .listener(listener)
                    .into(view);
        }
    }

    /**
     * Plain load with Glide's default options, filtered by the null and same-URL checks.
     */
    public static void loadImage(String url, ImageView view) {
        if (isLoad(view.getContext())) {
            if (url == null) {
                return;
            }
            if (url.equals(view.getTag(view.getId()))) {
                return;
            }
            Glide.with(view.getContext())
                    .load(url)
                    .into(view);
            view.setTag(view.getId(), url);
        }

    }

    /**
     * Delivers the decoded bitmap to target rather than the view. The view only supplies the
     * context for the lifecycle check and Glide.with, and no tag is read or written.
     */
    public static void loadImageReques(String url, ImageView view, SimpleTarget target) {
        if (isLoad(view.getContext())) {
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(url)
                    .into(target);
        }
    }

    public static void loadImageNew(String url, ImageView view) {
        loadImage(url, view);
    }

    /**
     * Applies the null and same-URL filters before delegating. The delegate runs the lifecycle
     * check and records the tag itself, and the tag is then written again here.
     */
    public static void loadImageNew(String url, ImageView view, RequestOptions requestOptions) {
        if (url == null) {
            return;
        }
        if (url.equals(view.getTag(view.getId()))) {
            return;
        }
        loadImage(url, view, requestOptions);
        view.setTag(view.getId(), url);
    }

    /**
     * Same filtering and tag bookkeeping as the plain loader, with the caller's options applied.
     */
    public static void loadImage(String url, ImageView view, RequestOptions options) {
        if (isLoad(view.getContext())) {
            if (url == null) {
                return;
            }
            if (url.equals(view.getTag(view.getId()))) {
                return;
            }
            Glide.with(view.getContext())
                    .load(url)
                    .apply(options)
                    .into(view);
            view.setTag(view.getId(), url);
        }

    }

    public static void loadCircleImage(Context context, String url, ImageView view) {
        if (isLoad(view.getContext())) {
            if (url == null) {
                return;
            }
            if (url.equals(view.getTag(view.getId()))) {
                return;
            }
            RequestOptions options = GlideRequestOptions.getCircleCropOptions();
            Glide.with(view.getContext()).load(url)
                    .apply(options)
                    .into(view);
            view.setTag(view.getId(), url);
        }
    }


    /**
     * Cancels any pending request for the view. The URL tag is not reset, so a later load of the
     * previous URL is still skipped.
     */
    public static void clear(ImageView view) {
        if (isLoad(view.getContext())) {
            Glide.with(view.getContext()).clear(view);
        }
    }


    public static void clear(Context context, ImageView view) {
        if (isLoad(view.getContext())) {
            Glide.with(view.getContext()).clear(view);
        }
    }


    /**
     * Uses getPicImage, whose placeholder and error are color resources and which adds no
     * transformation.
     */
    public static void loadPicImage(Context context, String url, ImageView view) {
        if (isLoad(view.getContext())) {
            if (url == null) {
                return;
            }
            if (url.equals(view.getTag(view.getId()))) {
                return;
            }
            RequestOptions options = GlideRequestOptions.getPicImage();
            Glide.with(view.getContext())
                    .load(url)
                    .apply(options)
                    .into(view);
            view.setTag(view.getId(), url);
        }
    }
}
