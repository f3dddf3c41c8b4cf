/*
 * Renders a shareable goods card off screen. The constructor inflates a layout that is never
 * attached to a window and keeps its views and the screen width. startSynthetic sizes the goods
 * image and loads it with Glide; when the image arrives, the callback fills the sales, title,
 * price and coupon fields and a QR code for the share URL. It then measures, lays out and draws
 * the layout into a bitmap, saves it under the cache directory and, if a callback was given,
 * passes it the bitmap and path. A failed load only shows a toast.
 */
package com.id10000.jdd.frame.ui.synthetic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ZxingUtil;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;

import java.io.File;

public class SyntheticGoodsImgView {

    private Activity activity;

    private ShareInfo shareInfo;

    private int widthPixels;//屏幕宽度（px）

    private String goodsImgUrl;

    private final ImageView iv_goods_img;
    private final TextView tv_title;
    private final ElideTextView tv_price;
    private final TextView tv_coupon_price;
    private final TextView tv_after_coupons_price;
    private final TextView tv_title_after_coupons;
    private final TextView tv_after_coupons_price2;
    private final TextView tv_volume;
    private final ImageView iv_code;
    private final LinearLayout ll_container;
    private final LinearLayout ll_price;
    private final LinearLayout ll_after_coupons_price;

    /**
     * Stores the activity, share data and image URL, reads the display width once and inflates the
     * card layout with no parent, so its views get a size only from the manual measure and layout
     * in startSynthetic.
     */
    public SyntheticGoodsImgView(Activity activity, ShareInfo shareInfo, String goodsImgUrl) {
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.goodsImgUrl = goodsImgUrl;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_img_create_share, null);
        ll_container = view.findViewById(R.id.ll_container);
        iv_goods_img = view.findViewById(R.id.iv_goods_img);
        tv_title = view.findViewById(R.id.tv_title);
        tv_price = view.findViewById(R.id.tv_price);
        tv_coupon_price = view.findViewById(R.id.tv_coupon_price);
        tv_after_coupons_price = view.findViewById(R.id.tv_after_coupons_price);
        tv_title_after_coupons = view.findViewById(R.id.tv_title_after_coupons);
        tv_after_coupons_price2 = view.findViewById(R.id.tv_after_coupons_price2);
        tv_volume = view.findViewById(R.id.tv_volume);
        iv_code = view.findViewById(R.id.iv_code);
        ll_price = view.findViewById(R.id.ll_price);
        ll_after_coupons_price = view.findViewById(R.id.ll_after_coupons_price);

        UIUtil.setTextFont(tv_price, tv_coupon_price, tv_after_coupons_price);
    }

    /**
     * 开始图片合成
     */
    public void startSynthetic(final SyntheticCallback callback) {
        // Makes the goods image a square whose side is the screen width minus 30dp; if 30dp
        // converts to 90px on a 1080px-wide screen, each side is 990px. This must be set before
        // drawing, because the card is later measured with unspecified specs and takes its size
        // from its content.
        RelativeLayout.LayoutParams iv_goods_img_params = (RelativeLayout.LayoutParams) iv_goods_img.getLayoutParams();
        iv_goods_img_params.width = widthPixels - DensityUtil.dip2px(activity, 30);
        iv_goods_img_params.height = widthPixels - DensityUtil.dip2px(activity, 30);
        iv_goods_img.setLayoutParams(iv_goods_img_params);

        Glide.with(activity)
                .asDrawable()
                .load(goodsImgUrl)
                .listener(new RequestListener<Drawable>() {
                    // On failure only a toast appears: nothing is saved and the callback is not
                    // called. Returning false leaves Glide's normal failure handling in place.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        UIUtil.toastByText("图片合成失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets the resource reach the target below, where the card
                        // is composed.
                        return false;
                    }
                }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // All remaining card content is filled here, after the image is ready, so the
                // drawn bitmap includes the loaded image.
                iv_goods_img.setImageDrawable(resource);
                // A volume of zero or less clears the sales text instead of showing a count.
                if (shareInfo.getVolume() > 0) {
                    tv_volume.setText("月销" + shareInfo.getVolume());
                } else {
                    tv_volume.setText("");
                }

                UIUtil.setTextImgSpan(shareInfo.getUser_type(), shareInfo.getTitle(), tv_title, activity);

                double price = shareInfo.getPrice();
                double coupon_price = shareInfo.getCoupon_price();
                // For example, a price of 59.9 with a coupon of 10 gives an after-coupon price of
                // 49.9.
                double afterCouponsPrice = price - coupon_price;
                tv_price.setText("¥" + StringUtils.getFormatFeeString(price));
                // An exact zero coupon hides the original-price row, the after-coupon row and its
                // title, and puts the plain price in the second after-coupon field. Any non-zero
                // coupon shows all three and puts the reduced price in both after-coupon fields.
                if (coupon_price == 0) {
                    ll_price.setVisibility(View.GONE);
                    ll_after_coupons_price.setVisibility(View.GONE);
                    tv_title_after_coupons.setVisibility(View.GONE);
                    tv_after_coupons_price2.setText(StringUtils.getFormatFeeString(price));
                } else {
                    ll_price.setVisibility(View.VISIBLE);
                    ll_after_coupons_price.setVisibility(View.VISIBLE);
                    tv_title_after_coupons.setVisibility(View.VISIBLE);
                    tv_coupon_price.setText("¥" + StringUtils.getFeeString(coupon_price));
                    tv_after_coupons_price.setText(StringUtils.getFormatFeeString(afterCouponsPrice));
                    tv_after_coupons_price2.setText(StringUtils.getFormatFeeString(afterCouponsPrice));
                }
                // Encodes the share URL as a 164 by 164 QR code with the invitation logo added.
                Bitmap qrCode = ZxingUtil.addLogo(shareInfo.getShare_url(), 164, 164, BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_invitation_code_logo));
                iv_code.setImageBitmap(qrCode);

                // Unspecified specs let the container take its natural content size. Because it is
                // unattached, measure and layout must run before draw, or createBitmap would get a
                // zero size.
                ll_container.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                ll_container.layout(0, 0, ll_container.getMeasuredWidth(), ll_container.getMeasuredHeight());

                // RGB_565 has no alpha channel and uses two bytes per pixel, so the saved card is
                // opaque.
                Bitmap bitmap = Bitmap.createBitmap(ll_container.getMeasuredWidth(), ll_container.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bitmap);
                ll_container.draw(c);

                // mkdir creates only the last directory level, so the parent of the cache path
                // must already exist.
                File file = new File(ContentValue.CACHE);
                if (!file.exists()) {
                    file.mkdir();
                }
                FileUtils.createNoMediaFile();
                // The file name is the URL text after its last slash, so a URL ending in
                // /goods/a.jpg is saved as a.jpg. A URL without a slash is used whole, and cards
                // built from the same image URL overwrite each other.
                String imgName = goodsImgUrl.substring(goodsImgUrl.lastIndexOf("/") + 1);
                // With a callback, the bitmap is saved with the last flag false and then handed
                // over with its path. Without a callback, it is only saved, with the flag true.
                if (callback != null) {
                    FileUtils.saveBitmap(bitmap, ContentValue.CACHE + imgName, activity, false);
                    callback.commit(bitmap, ContentValue.CACHE + imgName);
                } else {
                    FileUtils.saveBitmap(bitmap, ContentValue.CACHE + imgName, activity, true);
                }
            }
        });
    }
}
