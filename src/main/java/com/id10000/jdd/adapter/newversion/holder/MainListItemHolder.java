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

public class MainListItemHolder extends RecyclerView.ViewHolder {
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
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    /**
     * Built once per holder: skips the memory cache, shows white while loading or on error, loads
     * at high priority and caches every size on disk.
     */
    private RequestOptions options;
    private Context context;

    public MainListItemHolder(View itemView) {
        super(itemView);
        // Must run before any bound field is read, because it fills the @BindView fields from
        // itemView.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.color.WHITE)
                .error(R.color.WHITE)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存全尺寸
    }

    public void setItemData(final GoodsInfo goodsInfo) {
        Glide.with(context).load(goodsInfo.getGoods_pic()).apply(options).into(iv_item);
        UIUtil.setTextImgSpan(goodsInfo.getUser_type(), goodsInfo.getGoods_name(), tv_title, context);
        // The count is shown as "销量" plus the value only when it is non-empty and not exactly the
        // string "0". Otherwise the text is cleared so a reused row does not keep an earlier
        // item's count.
        if (StringUtils.isNotEmpty(goodsInfo.getVolume()) && !goodsInfo.getVolume().equals("0")) {
            tv_volume.setText("销量" + goodsInfo.getVolume());
        } else {
            tv_volume.setText("");
        }

        double coupon = goodsInfo.getCoupon_price();
        double maxCommissionPrice = goodsInfo.getMax_commission_price();
        double price = goodsInfo.getPrice();
        // Amounts are compared exactly with zero. If both are zero, both badges go INVISIBLE and
        // keep their space. Otherwise each badge is GONE when its own amount is zero. For example,
        // coupon 0 and commission 5 hide the coupon badge and the original price but show the
        // commission badge.
        if (coupon == 0d && maxCommissionPrice == 0d) {
            ll_commission.setVisibility(View.INVISIBLE);
            ll_coupon.setVisibility(View.INVISIBLE);
            tv_original_price.setVisibility(View.GONE);
        } else {
            if (coupon == 0d) {
                ll_coupon.setVisibility(View.GONE);
                tv_original_price.setVisibility(View.GONE);
            } else {
                ll_coupon.setVisibility(View.VISIBLE);
                tv_original_price.setVisibility(View.VISIBLE);
            }

            if (maxCommissionPrice == 0d) {
                ll_commission.setVisibility(View.GONE);
            } else {
                ll_commission.setVisibility(View.VISIBLE);
            }
        }

        // The shown price is price minus coupon. For example, price 59.9 and coupon 10 pass about
        // 49.9 to getFeeString, while the original-price view gets "¥" plus the full 59.9. The
        // texts are set even when their views are hidden.
        tv_price.setText(StringUtils.getFeeString(price - coupon));
        tv_original_price.setText("¥" + StringUtils.getFeeString(price));
        tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon, false, 0.9f, 0.8f));
        tv_max_commission_price.setText(StringUtils.getFormatPriceString(maxCommissionPrice, false, 0.9f, 0.8f));
        PhoneApplication.getInstance();
        UIUtil.setTextFont(tv_price);
        UIUtil.setTextFont(tv_coupon_price);
        UIUtil.setTextFont(tv_max_commission_price);
        UIUtil.setTextFont(tv_original_price);
        // Each bind replaces the previous listener, so a click always sends the GoodsInfo of the
        // row's current item. The final parameter is captured by the anonymous class.
        rl_content.setOnClickListener(new View.OnClickListener() {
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
