/*
 * Shows one goods item in a search-result RecyclerView row, with an optional highlighted top
 * badge. The constructor binds the annotated views through ButterKnife, keeps the context, builds
 * the Glide options, and sets font and fake bold on the numeric views once for the holder's
 * lifetime. setItemData picks the badge and background from the row position and goods type. It
 * then fills the thumbnail, title, volume, prices, coupon and commission rows, and shop name, and
 * makes the row open GoodsDetailActivity with that GoodsInfo.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;

public class GoodsSearchListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_content)
    LinearLayout ll_content;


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

    @BindView(R.id.tv_volume_info)
    TextView tv_volume_info;

    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;

    @BindView(R.id.ll_commission)
    LinearLayout ll_commission;

    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;

    @BindView(R.id.tv_max_commission_price)
    TextView tv_max_commission_price;

    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;

    @BindView(R.id.tv_top)
    TextView tv_top;

    private Context context;
    private RequestOptions options;

    public GoodsSearchListHolder(View itemView) {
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
        // Font and bold styling runs after ButterKnife.bind, because the view fields are still
        // null before it. It is done only here, since the same views are reused for every item
        // this holder shows.
        PhoneApplication.getInstance();
        UIUtil.setTextFont(tv_price);
        UIUtil.setTextFont(tv_coupon_price);
        UIUtil.setTextFont(tv_max_commission_price);
        UIUtil.setTextFont(tv_original_price);
        UIUtil.setTextFont(tv_volume);
        tv_price.getPaint().setFakeBoldText(true);
        tv_coupon_price.getPaint().setFakeBoldText(true);
        tv_max_commission_price.getPaint().setFakeBoldText(true);
        tv_original_price.getPaint().setFakeBoldText(true);
        tv_volume.getPaint().setFakeBoldText(true);
    }

    /**
     * position and needTop decide whether the row gets the top badge, and goodsType picks the
     * background and the badge's hidden state.
     */
    public void setItemData(final GoodsInfo goodsInfo, int position, boolean needTop, int goodsType) {
        if (context != null) {
            // With needTop, position 0 shows the badge on a rounded red background: goodsType 1
            // uses red7 and other types use red5. Position 1 hides the badge and uses white;
            // goodsType 1 collapses it, while other types keep its space. All other rows hide the
            // badge and use white. Every branch sets both the badge and the background, so a
            // reused holder drops the highlight.
            if (needTop && position == 0) {
                tv_top.setVisibility(View.VISIBLE);
                if (goodsType == 1) {
                    ll_content.setBackgroundResource(R.drawable.bg_round_red7);
                } else {
                    ll_content.setBackgroundResource(R.drawable.bg_round_red5);
                }
            } else if (needTop && position == 1) {
                if (goodsType == 1) {
                    tv_top.setVisibility(View.GONE);
                } else {
                    tv_top.setVisibility(View.INVISIBLE);
                }
                ll_content.setBackgroundColor(context.getResources().getColor(R.color.WHITE));
            } else {
                tv_top.setVisibility(View.GONE);
                ll_content.setBackgroundColor(context.getResources().getColor(R.color.WHITE));
            }
            GlideApp.loadImageNew(goodsInfo.getThumb_pic_url(), iv_item, options);
            int userType = goodsInfo.getUser_type();
            String title = goodsInfo.getTitle();
            UIUtil.setTextImgSpan(userType, title, tv_title, context);
            String volume = goodsInfo.getVolume();
            // Volume other than empty or "0" shows its label and number. Otherwise the label
            // becomes INVISIBLE, keeping its space, and the number is cleared.
            if (StringUtils.isNotEmpty(volume) && (!volume.equals("0"))) {
                tv_volume_info.setVisibility(View.VISIBLE);
                tv_volume.setText(goodsInfo.getVolume());
            } else {
                tv_volume_info.setVisibility(View.INVISIBLE);
                tv_volume.setText("");
            }
            double coupon = goodsInfo.getCoupon_price();
            double max_commission = goodsInfo.getMax_commission_price();
            double original_price = goodsInfo.getPrice();
            // For example, price 100 with coupon 15 shows 85 through getFeeString. The original
            // price is formatted separately and shown only when there is a coupon.
            double final_price = original_price - coupon;
            tv_price
                    .setText(StringUtils.getFeeString(final_price));
            tv_original_price.setText(StringUtils.getFormatPriceString(original_price, false, 0.9f, 0.8f));
            // If both amounts are zero, the coupon and commission rows become INVISIBLE and keep
            // their space, and the original price collapses. If only one amount is zero, its row
            // is set to GONE. A zero coupon also collapses the original price, because the final
            // price then equals it.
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

            // The listener captures this call's goodsInfo, so each bind points the click at the
            // item now shown.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    it.setClass(context, GoodsDetailActivity.class);
                    it.putExtra("goodsInfo", goodsInfo);
                    context.startActivity(it);
                }
            });
            // The shop title is set on every bind with a valid context, which replaces the
            // previous item's shop name.
            tv_shop_name.setText(goodsInfo.getShop_title());
        }

    }
}
