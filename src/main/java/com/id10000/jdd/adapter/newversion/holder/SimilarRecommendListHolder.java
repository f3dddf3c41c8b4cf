/*
 * Binds one recommended goods item into a RecyclerView row. The constructor binds the views
 * through ButterKnife and builds the image request options once, and setItemData fills the row for
 * each item. It loads the thumbnail with Glide, shows or hides the coupon and commission blocks
 * from the item's amounts, and formats the three prices. It also makes the whole row open the
 * goods detail screen for that item.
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
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;

public class SimilarRecommendListHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_item)
    ImageView iv_item;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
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
    @BindView(R.id.tv_no_coupons_tip)
    TextView tv_no_coupons_tip;
    private Context context;
    /**
     * Shared by every setItemData call on this holder. Images skip Glide's memory cache, so each
     * load comes from the disk cache or the network, and a white color fills the view while
     * loading and on failure.
     */
    private RequestOptions options;

    public SimilarRecommendListHolder(View itemView) {
        super(itemView);
        // Must run before any field is used: it fills the @BindView fields, and setItemData would
        // hit null views without it.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        options = new RequestOptions().skipMemoryCache(true)
                .placeholder(R.color.WHITE).error(R.color.WHITE)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public void setItemData(GoodsInfo goodsInfo) {
        Glide.with(context).load(goodsInfo.getThumb_pic_url()).apply(options).into(iv_item);
        UIUtil.setTextImgSpan(goodsInfo.getUser_type(), goodsInfo.getTitle(), tv_title, context);

        // Every path below sets the coupon block, the commission block and the no-coupon tip, so a
        // recycled holder never keeps the previous item's visibility. INVISIBLE keeps the blocks'
        // space in the row. E.g. coupon 0 and commission 5 shows the tip and the commission block
        // but hides the coupon block.
        if (goodsInfo.getCoupon_price() == 0 && goodsInfo.getMax_commission_price() == 0) {
            ll_commission.setVisibility(View.INVISIBLE);
            ll_coupons.setVisibility(View.INVISIBLE);
            tv_no_coupons_tip.setVisibility(View.VISIBLE);
        } else {
            if (goodsInfo.getCoupon_price() == 0) {
                tv_no_coupons_tip.setVisibility(View.VISIBLE);
                ll_coupons.setVisibility(View.INVISIBLE);
            } else {
                ll_coupons.setVisibility(View.VISIBLE);
                tv_no_coupons_tip.setVisibility(View.INVISIBLE);
            }
            if (goodsInfo.getMax_commission_price() == 0) {
                ll_commission.setVisibility(View.INVISIBLE);
            } else {
                ll_commission.setVisibility(View.VISIBLE);
            }
        }



        tv_price.setText(StringUtils.getFeeString(goodsInfo.getPrice()));
        tv_coupon_price.setText("¥" + StringUtils.getFeeString(goodsInfo.getCoupon_price()));
        tv_max_commission_price.setText(StringUtils.getFeeString(goodsInfo.getMax_commission_price()));

        PhoneApplication.getInstance();
        UIUtil.setTextFont(tv_price);
        UIUtil.setTextFont(tv_coupon_price);
        UIUtil.setTextFont(tv_max_commission_price);

        // Replaced on each bind, so the listener always carries the item most recently bound to
        // this row. putExtra needs GoodsInfo to be Serializable or Parcelable.
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                intent.putExtra("goodsInfo", goodsInfo);
                context.startActivity(intent);
            }
        });
    }
}
