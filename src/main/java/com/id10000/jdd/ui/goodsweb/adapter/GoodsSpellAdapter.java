/*
 * Drives a mixed list of GoodsSpellMultipleItem rows: goods images, a title row, and product cards
 * laid out in two columns. convert switches on the row's view type. Type 1 sizes an ImageView to
 * its picture, and type 3 fills a product card the way GoodsLikeAdapter does and sets side margins
 * by column. Type 2, like any unregistered type, binds nothing. For images, the computed size is
 * written back onto the GoodsImageResult, so later binds of that item skip the bitmap pre-fetch.
 */
package com.id10000.jdd.ui.goodsweb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.udp.TaoGoodsInfoUdp;
import com.id10000.jdd.udp.entity.ImageInfoEntity;
import com.id10000.jdd.udp.result.GoodsImageResult;
import com.id10000.jdd.udp.result.GoodsLikeResult;
import com.id10000.jdd.ui.goodsweb.entity.GoodsSpellMultipleItem;

import java.util.List;

import timber.log.Timber;

public class GoodsSpellAdapter extends BaseMultiItemQuickAdapter<GoodsSpellMultipleItem, BaseViewHolder> {
    Activity activity;
    /**
     * Top-rounded image options with a 4 dp radius, built once in the constructor and shared by
     * all type 3 card images.
     */
    private RequestOptions options;


    public GoodsSpellAdapter(@Nullable List<GoodsSpellMultipleItem> data, Activity content) {
        super(data);
        this.activity = content;
        // 1: goods image, 2: "guess you like" title, 3: "guess you like" goods
        addItemType(1, R.layout.item_goods_image);
        addItemType(2, R.layout.item_goods_like_title);
        addItemType(3, R.layout.item_goods_spell_like);
        options = GlideRequestOptions.getRequestOptionsByTopRadius(content, DensityUtil.dip2px(content, 4));

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSpellMultipleItem item) {
        // BaseMultiItemQuickAdapter takes the type from the item and inflates the layout
        // registered for it by addItemType, so each case here only fills views of that layout.
        switch (helper.getItemViewType()) {
            case 1:
                ImageView iv_item = helper.getView(R.id.iv_img);
                GoodsImageResult goodsImageResult = item.getGoodsImageResult();
                // A zero width or height means no size is stored yet, so the bitmap is fetched
                // first to measure it; otherwise the stored numbers are used directly with a
                // single load.
                if (goodsImageResult.width == 0 || goodsImageResult.height == 0) {
                    GlideApp.loadImageReques(goodsImageResult.img, iv_item, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ImageInfoEntity bannerEntity = DensityUtil.getFairBannerWH(0, resource.getWidth(), resource.getHeight(), activity);
                            iv_item.getLayoutParams().width = bannerEntity.getWidth();
                            iv_item.getLayoutParams().height = bannerEntity.getHeight();
                            GlideApp.loadImageNew(goodsImageResult.img, iv_item);
                            // This stores the computed view size, not the bitmap's pixel size, and
                            // on the next bind that size is passed back to getFairBannerWH as the
                            // source size.
                            goodsImageResult.width = bannerEntity.getWidth();
                            goodsImageResult.height = bannerEntity.getHeight();
                            Timber.e(goodsImageResult.img + "  :" + bannerEntity.getWidth() + " " + bannerEntity.getHeight());
                        }
                    });
                } else {
                    // Same sizing as the fetched path but without waiting for a bitmap, so a row
                    // scrolled back into view gets its final height before the image arrives.
                    ImageInfoEntity bannerEntity = DensityUtil.getFairBannerWH(0, goodsImageResult.width, goodsImageResult.height, activity);
                    iv_item.getLayoutParams().width = bannerEntity.getWidth();
                    iv_item.getLayoutParams().height = bannerEntity.getHeight();
                    GlideApp.loadImageNew(goodsImageResult.img, iv_item);
                    Timber.e("2222  " + goodsImageResult.img + "  :" + bannerEntity.getWidth() + " " + bannerEntity.getHeight());
                }

                break;
            case 3:
                View convertView = helper.itemView;
                GoodsSpellAdapter.ViewHolder holder;
                final GoodsLikeResult entity = item.getGoodsLikeResult();
                // As in the card adapter, the ViewHolder lives in the item view's tag, so a
                // recycled type 3 view skips the findViewById lookups.
                if ((convertView != null) && (convertView.getTag() != null)) {
                    holder = (GoodsSpellAdapter.ViewHolder) convertView.getTag();
                } else {
                    // 获得ViewHolder对象
                    holder = new GoodsSpellAdapter.ViewHolder();
                    holder.rl_content = convertView.findViewById(R.id.rl_content);
                    holder.iv_item = convertView.findViewById(R.id.iv_item);
                    holder.tv_title = convertView.findViewById(R.id.tv_title);
                    holder.tv_price = convertView.findViewById(R.id.tv_price);
                    holder.tv_original_price = convertView.findViewById(R.id.tv_original_price);
                    holder.ll_coupon = convertView.findViewById(R.id.ll_coupon);
                    holder.tv_coupon_price = convertView.findViewById(R.id.tv_coupon_price);
                    holder.ll_direct_cashback = convertView.findViewById(R.id.ll_direct_cashback);
                    holder.tv_direct_cashback = convertView.findViewById(R.id.tv_direct_cashback);
                    holder.ll_group_cashback = convertView.findViewById(R.id.ll_group_cashback);
                    holder.tv_group_cashback = convertView.findViewById(R.id.tv_group_cashback);
                    UIUtil.setTextFont(holder.tv_price, holder.tv_coupon_price, holder.tv_original_price, holder.tv_direct_cashback,
                            holder.tv_group_cashback);
                    convertView.setTag(holder);
                }
                // Left-column cards get 8 dp on the outer side and 4 dp toward the centre, and
                // right-column cards get the mirror, so both outer edges and the gutter between
                // two cards are 8 dp. The params are edited in place on each bind, so both
                // branches set both margins to undo a previous column's values.
                if (item.isLikeLeft()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rl_content.getLayoutParams();
                    layoutParams.leftMargin = DensityUtil.dip2px(activity, 8);
                    layoutParams.rightMargin = DensityUtil.dip2px(activity, 4);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rl_content.getLayoutParams();
                    layoutParams.leftMargin = DensityUtil.dip2px(activity, 4);
                    layoutParams.rightMargin = DensityUtil.dip2px(activity, 8);
                }
                //加载图片
                GlideApp.loadImageNew(entity.small_images, holder.iv_item, options);
                holder.tv_title.setText(entity.title);
                double coupon_price = entity.coupon_price;
                double price = entity.price;
                // The displayed price is price minus coupon_price, e.g. 128 with a 20 coupon gives
                // getFeeString(108.0).
                holder.tv_price.setText(StringUtils.getFeeString(price - coupon_price));
                holder.tv_original_price.setText(StringUtils.getFormatPriceString(price, false, 0.9f, 0.8f));
                // A zero coupon makes the coupon block INVISIBLE, keeping its space, and removes
                // the original price with GONE; any nonzero coupon shows both.
                if (coupon_price == 0) {
                    holder.ll_coupon.setVisibility(View.INVISIBLE);
                    holder.tv_original_price.setVisibility(View.GONE);
                } else if (coupon_price == 0) {
                    holder.ll_coupon.setVisibility(View.GONE);
                    holder.tv_original_price.setVisibility(View.GONE);
                } else {
                    holder.ll_coupon.setVisibility(View.VISIBLE);
                    holder.tv_original_price.setVisibility(View.VISIBLE);
                }
                holder.tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.8f));
                double max_commission_price = entity.max_commission_price;
                // Each cashback row appears only for an amount above zero, shown as the yuan sign
                // followed by getPriceDecimal of the amount.
                if (max_commission_price > 0) {
                    holder.ll_direct_cashback.setVisibility(View.VISIBLE);
                    holder.tv_direct_cashback.setText("¥" + StringUtils.getPriceDecimal(max_commission_price));
                } else {
                    holder.ll_direct_cashback.setVisibility(View.GONE);
                }
                double max_group_commission_price = entity.max_group_commission_price;
                if (max_group_commission_price > 0) {
                    holder.ll_group_cashback.setVisibility(View.VISIBLE);
                    holder.tv_group_cashback.setText("¥" + StringUtils.getPriceDecimal(max_group_commission_price));
                } else {
                    holder.ll_group_cashback.setVisibility(View.GONE);

                }
                // The listener is replaced on every bind and captures this bind's entity, so a
                // reused card acts on its current item; an empty clipboard makes the click do
                // nothing.
                holder.rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotEmpty(entity.clipboard)) {
                            TaoGoodsInfoUdp.getInstance().getTaoGoodsInfoNew(entity.clipboard, activity);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Child views of one type 3 card, looked up once per created view and kept in its tag.
     */
    private static class ViewHolder {
        private RelativeLayout rl_content;
        private ImageView iv_item;
        private TextView tv_title;
        private TextView tv_price;
        private ElideTextView tv_original_price;
        private LinearLayout ll_coupon;
        private TextView tv_coupon_price;
        private LinearLayout ll_direct_cashback;
        private TextView tv_direct_cashback;
        private LinearLayout ll_group_cashback;
        private TextView tv_group_cashback;
        private TextView tv_content;
    }
}
