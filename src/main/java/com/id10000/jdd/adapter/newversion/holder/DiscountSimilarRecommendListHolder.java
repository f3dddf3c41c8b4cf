/*
 * Binds one goods item of a similar-recommendation list to a RecyclerView row. The constructor
 * binds the annotated views through ButterKnife and keeps the row's context. setItemData then
 * fills the image, title, prices and the coupon and commission rows from a GoodsInfo, hides the
 * divider on the last row, and makes the row open GoodsDetailActivity with that GoodsInfo.
 * RecyclerView reuses holders, so setItemData sets every visibility it touches on each call, in
 * both directions.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;

public class DiscountSimilarRecommendListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_sales)
    ImageView iv_sales;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;

    @BindView(R.id.tv_max_commission_price)
    TextView tv_max_commission_price;

    @BindView(R.id.tv_original_price)
    ElideTextView tv_original_price;

    @BindView(R.id.tv_after_coupons_price)
    TextView tv_after_coupons_price;

    @BindView(R.id.ll_coupons)
    LinearLayout ll_coupons;

    @BindView(R.id.ll_commission)
    LinearLayout ll_commission;

    @BindView(R.id.ll_original_price)
    LinearLayout ll_original_price;

    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    @BindView(R.id.line)
    View line;

    private Context context;

    public DiscountSimilarRecommendListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    /**
     * isLastOne drops the divider below the final row. The else branch restores it when a reused
     * holder moves to a row that is not last.
     */
    public void setItemData(final GoodsInfo goodsInfo, boolean isLastOne) {
        if (isLastOne) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(goodsInfo.getThumb_pic_url()).into(iv_sales);
        int userType = goodsInfo.getUser_type();
        String title = goodsInfo.getTitle();
        UIUtil.setTextImgSpan(userType, title, tv_title, context);
        double coupon = goodsInfo.getCoupon_price();
        double max_commission = goodsInfo.getMax_commission_price();
        // Zero amounts hide their rows with INVISIBLE, so each row keeps its layout space and the
        // item height stays the same. When both amounts are zero, all three rows are hidden. A
        // zero coupon alone also hides the original price, which is shown only together with a
        // coupon.
        if (coupon == 0 && max_commission == 0) {
            ll_commission.setVisibility(View.INVISIBLE);
            ll_coupons.setVisibility(View.INVISIBLE);
            ll_original_price.setVisibility(View.INVISIBLE);
        } else {
            if (coupon == 0) {
                ll_coupons.setVisibility(View.INVISIBLE);
                ll_original_price.setVisibility(View.INVISIBLE);
            } else {
                ll_coupons.setVisibility(View.VISIBLE);
                ll_original_price.setVisibility(View.VISIBLE);
            }
            if (max_commission == 0) {
                ll_commission.setVisibility(View.INVISIBLE);
            } else {
                ll_commission.setVisibility(View.VISIBLE);
            }
        }
        double original_price = goodsInfo.getPrice();
        tv_original_price.setText(StringUtils.getFormatPriceString(original_price, false, 0.8f, 0.8f));
        // The price after the coupon is a plain difference. For example, price 100 and coupon 20
        // give 80. With no coupon it equals the original price, and the original-price row is
        // hidden.
        double after_coupon_price = original_price - coupon;
        tv_after_coupons_price.setText(StringUtils.getFormatPriceString(after_coupon_price, false, 0.8f, 0.8f));
        tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon, false, 0.8f, 0.8f));
        tv_max_commission_price.setText(StringUtils.getFormatPriceString(max_commission, false, 0.8f, 0.8f));
        PhoneApplication.getInstance();
        UIUtil.setTextFont(tv_original_price);
        UIUtil.setTextFont(tv_after_coupons_price);
        UIUtil.setTextFont(tv_coupon_price);
        UIUtil.setTextFont(tv_max_commission_price);
        // The listener captures the goodsInfo passed to this call and is replaced on every bind,
        // so a reused row opens the item it currently shows.
        ll_container.setOnClickListener(new View.OnClickListener() {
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
