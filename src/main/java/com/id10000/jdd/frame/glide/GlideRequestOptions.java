/*
 * Factory methods that each build a new Glide RequestOptions, so a caller can chain further
 * settings onto the result without affecting other callers. The presets differ in crop, corner
 * rounding or circle transforms, placeholder and error resources, disk cache strategy and
 * priority. GlideApp takes getHeadImage, getCircleCropOptions and getPicImage from here.
 */
package com.id10000.jdd.frame.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.ui.RoundedCornersTransform;

public class GlideRequestOptions {

    /**
     * Center crop at Priority.HIGH, with no placeholder, error drawable or extra transformation.
     */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH);
    }

    /**
     * DiskCacheStrategy.ALL keeps both the fetched source data and the decoded result on disk, and
     * the white drawable covers both loading and failure.
     */
    public static RequestOptions getRequestIconOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.white)
                .placeholder(R.drawable.white);
    }


    /**
     * Applies no rounding, so the result matches getRequestOptions(Priority).
     */
    public static RequestOptions getOptionsByRadius(Priority priority) {
        return new RequestOptions()
                .centerCrop()
                .priority(priority);
    }

    /**
     * radius goes to RoundedCorners unchanged, in pixels, and must be positive for Glide to accept
     * it.
     */
    public static RequestOptions getOptionsByRadius(int radius) {
        return new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(radius));
    }

    public static RequestOptions getOptionsByRadius(int radius, Priority priority) {
        return new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(radius))
                .priority(priority);
    }

    public static RequestOptions getRequestOptions(Priority priority) {
        return new RequestOptions()
                .centerCrop()
                .priority(priority);
    }

    /**
     * Converts radius through DensityUtil.dip2px with context before rounding, whereas
     * getOptionsByRadius uses the number as given. Priority is fixed at HIGH.
     */
    public static RequestOptions getRequestOptionsByRadius(int radius, Context context) {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.white)
                .placeholder(R.drawable.white)
                .transforms(new RoundedCorners(DensityUtil.dip2px(context, radius)))
                .priority(Priority.HIGH);
    }

    /**
     * Same as the two-argument version, with the priority chosen by the caller.
     */
    public static RequestOptions getRequestOptionsByRadius(int radius, Priority priority, Context context) {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.white)
                .placeholder(R.drawable.white)
                .transforms(new RoundedCorners(DensityUtil.dip2px(context, radius)))
                .priority(priority);
    }

    /**
     * Delegates with Priority.HIGH.
     */
    public static RequestOptions getRequestOptionsByCircle() {
        return getRequestOptionsByCircle(Priority.HIGH);
    }

    /**
     * transforms applies CenterCrop and then CircleCrop in sequence, so the image is cropped to
     * fill before being cut to a circle.
     */
    public static RequestOptions getRequestOptionsByCircle(Priority priority) {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.white)
                .placeholder(R.drawable.white)
                .transforms(new CenterCrop(), new CircleCrop())
                .priority(priority);
    }

    /**
     * 加载圆形图片
     */
    public static RequestOptions getRequestOptionsByHead() {
        // icon_head serves as both placeholder and failure image, at Priority.HIGH.
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_head)
                .error(R.drawable.icon_head)
                .transforms(new CircleCrop())
                .priority(Priority.HIGH);
    }


    /**
     * The RoundedCornersTransform is built from context and topRadius and given the flags true,
     * true, false, false through setNeedCorner before it is installed.
     */
    public static RequestOptions getRequestOptionsByTopRadius(Context context, int topRadius) {
        RoundedCornersTransform mTransform = new RoundedCornersTransform(context, topRadius);
        mTransform.setNeedCorner(true, true, false, false);

        return new RequestOptions()
                .centerCrop()
                .transform(mTransform)
                .priority(Priority.HIGH);
    }

    /**
     * Used by GlideApp.loadHeadImage. The icon_head_default resource is also the image that method
     * sets directly for empty addresses.
     */
    public static RequestOptions getHeadImage() {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_head_default)
                .placeholder(R.drawable.icon_head_default);
    }

    public static RequestOptions getCircleCropOptions() {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_head_circle)
                .placeholder(R.drawable.bg_head_circle)
                .transform(new CircleCrop());
    }

    /**
     * Color resources act as the loading and failure drawables, and no crop is set, so the view's
     * own scale type decides the fit.
     */
    public static RequestOptions getPicImage() {
        return new RequestOptions()
                .error(R.color.img_view_fail)
                .placeholder(R.color.img_view_load);
    }

}
