/*
 * Shows one goods item in a RecyclerView list row. The constructor binds the annotated views
 * through ButterKnife, keeps the row's context, and builds Glide options once for reuse on every
 * image load. setItemData fills the thumbnail, title, sales volume, final and original prices and
 * the coupon and commission rows from a GoodsInfo. It also makes the row open GoodsDetailActivity
 * with that GoodsInfo. Every branch sets its text or visibility explicitly, so values from a
 * previously shown item do not remain in a reused holder.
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
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;

public class GoodsListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    @BindView(R.id.iv_item)
    ImageView iv_item;

    @BindView(R.id.iv_info_type)
    ImageView iv_info_type;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_original_price)
    ElideTextView tv_original_price;

    @BindView(R.id.tv_volume)
    TextView tv_volume;

    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;

    @BindView(R.id.ll_commission)
    LinearLayout ll_commission;

    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;

    @BindView(R.id.tv_max_commission_price)
    TextView tv_max_commission_price;

    private Context context;
    private RequestOptions options;

    public GoodsListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        // Thumbnails skip the memory cache but keep all variants on disk. They show white while
        // loading and on failure, and load at high priority.
        options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.color.WHITE)
                .error(R.color.WHITE)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public void setItemData(final GoodsInfo goodsInfo) {
        // When the context is null, nothing is bound, and the row keeps whatever it showed before.
        if (context != null) {
            Glide.with(context).load(goodsInfo.getThumb_pic_url()).apply(options).into(iv_item);
            int userType = goodsInfo.getUser_type();
            String title = goodsInfo.getTitle();
            UIUtil.setTextImgSpan(userType, title, tv_title, context);
            String volume = goodsInfo.getVolume();
            // Volume is shown only when it is non-empty and not exactly "0". For example, "120" is
            // shown behind a fixed label, while "0" or an empty value clears the text.
            if (StringUtils.isNotEmpty(volume) && (!volume.equals("0"))) {
                tv_volume.setText("销量" + volume);
            } else {
                tv_volume.setText("");
            }
            double coupon = goodsInfo.getCoupon_price();
            double max_commission = goodsInfo.getMax_commission_price();
            double original_price = goodsInfo.getPrice();
            // The displayed price subtracts the coupon. For example, price 59.9 with coupon 10
            // shows 49.9 through getFeeString, while the original price is formatted separately.
            double final_price = original_price - coupon;
            tv_price.setText(StringUtils.getFeeString(final_price));
            tv_original_price
                    .setText(StringUtils.getFormatPriceString(original_price, false, 0.9f, 0.8f));

            // If both amounts are zero, the coupon and commission rows become INVISIBLE and keep
            // their space, and the original price collapses. If only one amount is zero, its row
            // is set to GONE and collapses. A zero coupon also collapses the original price,
            // because the final price then equals it.
            if (coupon == 0 && max_commission == 0) {
                ll_commission.setVisibility(View.INVISIBLE);
                ll_coupon.setVisibility(View.INVISIBLE);
                tv_original_price.setVisibility(View.GONE);
            } else {
                if (coupon == 0) {
                    ll_coupon.setVisibility(View.GONE);
                    tv_original_price.setVisibility(View.GONE);
                } else {
                    ll_coupon.setVisibility(View.VISIBLE);
                    tv_original_price.setVisibility(View.VISIBLE);
                }
                if (max_commission == 0) {
                    ll_commission.setVisibility(View.GONE);
                } else {
                    ll_commission.setVisibility(View.VISIBLE);
                }
            }
            tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon, false, 0.9f, 0.8f));
            tv_max_commission_price.setText(StringUtils.getFormatPriceString(max_commission, false, 0.9f, 0.8f));
            PhoneApplication.getInstance();
            UIUtil.setTextFont(tv_price);
            UIUtil.setTextFont(tv_coupon_price);
            UIUtil.setTextFont(tv_max_commission_price);
            UIUtil.setTextFont(tv_original_price);
            // The listener captures this call's goodsInfo, so each bind points the click at the
            // item now shown.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    it.setClass(context, GoodsDetailActivity.class);
                    it.putExtra("goodsInfo", goodsInfo);
                    context.startActivity(it);
                }
            });
        }
    }
}
