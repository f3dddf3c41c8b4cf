/*
 * Shows each GoodsImageResult as one image row whose ImageView is sized to fit the picture.
 * convert first fetches the image as a Bitmap through GlideApp and passes its pixel width and
 * height to DensityUtil.getFairBannerWH. It writes the returned size into the view's layout
 * params, then loads the same URL into the view a second time. The Activity given at construction
 * serves only as the context for that size calculation.
 */
package com.id10000.jdd.ui.goodsweb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.entity.ImageInfoEntity;
import com.id10000.jdd.udp.result.GoodsImageResult;

import java.util.List;

import timber.log.Timber;

public class GoodsImageAdapter extends BaseQuickAdapter<GoodsImageResult, BaseViewHolder> {
    Activity activity;

    public GoodsImageAdapter(@Nullable List<GoodsImageResult> data, Activity content) {
        super(R.layout.item_goods_image, data);
        this.activity = content;
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsImageResult item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideApp.loadImageReques(item.img, iv_img, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ImageInfoEntity bannerEntity = DensityUtil.getFairBannerWH(0, resource.getWidth(), resource.getHeight(), activity);
                // The size is set before the second load, so the image lands in a view that
                // already has the proportions computed from the bitmap.
                iv_img.getLayoutParams().width = bannerEntity.getWidth();
                iv_img.getLayoutParams().height = bannerEntity.getHeight();
                GlideApp.loadImageNew(item.img, iv_img);
                Timber.e(item.img + "  :" + bannerEntity.getWidth() + " " + bannerEntity.getHeight());
            }
        });
    }
}
