/*
 * Fills one card in a list of similar goods from a GoodsInfo. The constructor binds the views with
 * ButterKnife, keeps the context and builds the Glide options. setItemData loads the thumbnail,
 * sets the title, shows the after-coupon, full, coupon and commission amounts, chooses which
 * badges show, and opens GoodsDetailActivity with the item as the "goodsInfo" extra. Holders are
 * reused, so every call resets the text and visibility of the views it touches.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;

public class ShopCarSimilarListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_item)
    ImageView iv_item;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_after_coupons_price)
    TextView tv_after_coupons_price;
    @BindView(R.id.tv_price)
    ElideTextView tv_price;
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @BindView(R.id.tv_max_commission_price)
    TextView tv_max_commission_price;
    @BindView(R.id.ll_coupons)
    LinearLayout ll_coupons;
    @BindView(R.id.ll_commission)
    LinearLayout ll_commission;
    @BindView(R.id.rl_container)
    RelativeLayout rl_container;
    private RequestOptions options;
    private Context context;

    public ShopCarSimilarListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        // Skips the memory cache, shows white while loading or on error, loads at high priority
        // and caches every size on disk.
        options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.color.WHITE)
                .error(R.color.WHITE)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存全尺寸
    }

    public void setItemData(final GoodsInfo goodsInfo) {
        // Uses the thumbnail URL and the plain title, not the goods picture or a styled title.
        Glide.with(context).load(goodsInfo.getThumb_pic_url()).apply(options).into(iv_item);
        tv_title.setText(goodsInfo.getTitle());

        // Amounts are compared exactly with zero. A zero coupon or commission leaves its badge
        // INVISIBLE, so the card keeps its space, while the full price view is GONE whenever there
        // is no coupon. For example, coupon 3 and commission 0 show the coupon badge and full
        // price but hide the commission badge.
        if (goodsInfo.getCoupon_price() == 0d && goodsInfo.getMax_commission_price() == 0d) {
            ll_commission.setVisibility(View.INVISIBLE);
            ll_coupons.setVisibility(View.INVISIBLE);
            tv_price.setVisibility(View.GONE);
        } else {
            if (goodsInfo.getCoupon_price() == 0d) {
                ll_coupons.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.GONE);
            } else {
                ll_coupons.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.VISIBLE);
            }

            if (goodsInfo.getMax_commission_price() == 0d) {
                ll_commission.setVisibility(View.INVISIBLE);
            } else {
                ll_commission.setVisibility(View.VISIBLE);
            }
        }
        double price = goodsInfo.getPrice();
        double couponPrice = goodsInfo.getCoupon_price();
        // The after-coupon amount is price minus coupon. For example, price 30 and coupon 5 pass
        // 25 to the formatter, while tv_price gets the full 30.
        tv_after_coupons_price.setText(StringUtils.getFormatPriceString(price - couponPrice, false, 0.9f, 0.8f));

        tv_price.setText(StringUtils.getFormatPriceString(price, false, 0.9f, 0.8f));
        tv_coupon_price.setText(StringUtils.getFormatPriceString(couponPrice, false, 0.9f, 0.8f));
        tv_max_commission_price.setText(StringUtils.getFormatPriceString(goodsInfo.getMax_commission_price(), false, 0.9f, 0.8f));
        UIUtil.setTextFont(tv_after_coupons_price);
        UIUtil.setTextFont(tv_price);
        UIUtil.setTextFont(tv_coupon_price);
        UIUtil.setTextFont(tv_max_commission_price);
        // Each bind replaces the previous listener, so a click always opens the detail screen for
        // the item bound most recently. The final parameter is captured by the anonymous class.
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                intent.putExtra("goodsInfo", goodsInfo);
                context.startActivity(intent);
            }
        });
    }
}
