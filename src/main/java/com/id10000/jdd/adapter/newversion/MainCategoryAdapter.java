/*
 * Binds goods cards for a BaseQuickAdapter whose layout id and list the caller supplies. convert
 * looks up each card's views once, keeps them in a private ViewHolder stored as the item view's
 * tag, and then fills in the image, title, sales volume, prices, coupon and commission amounts,
 * and shop name. Visibility of the coupon, commission and original-price parts depends on which
 * amounts are zero. Tapping the card opens GoodsDetailActivity with the GoodsInfo as an extra.
 */
package com.id10000.jdd.adapter.newversion;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;

import java.util.ArrayList;

public class MainCategoryAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    /**
     * Kept only for getIsNullView and setIsNullView; convert never reads it.
     */
    private int isNullView = 0;
    private MainActivity activity;
    private RequestOptions options;

    public int getIsNullView() {
        return isNullView;
    }

    public void setIsNullView(int isNullView) {
        this.isNullView = isNullView;
    }

    public MainCategoryAdapter(ArrayList<GoodsInfo> list, int layoutId, MainActivity activity) {
        super(layoutId, list);
        this.activity = activity;
        // Built once here from 8dp converted to pixels, then reused for every image this adapter
        // loads.
        options = GlideRequestOptions.getRequestOptionsByTopRadius(activity, DensityUtil.dip2px(activity, 8));
    }

    @Override
    protected void convert(BaseViewHolder holder, final GoodsInfo goodsInfo) {
        View item = holder.itemView;
        ViewHolder viewHolder = null;
        // The tag caches the looked-up views, so findViewById and the font setup run only the
        // first time a given item view is bound. Later binds of that recycled view reuse the same
        // holder.
        if (item != null && item.getTag() != null) {
            viewHolder = (ViewHolder) item.getTag();
        } else {
            viewHolder = new ViewHolder();
            viewHolder.ll_content = item.findViewById(R.id.ll_content);
            viewHolder.iv_item = item.findViewById(R.id.iv_item);


            viewHolder.iv_info_type = item.findViewById(R.id.iv_info_type);

            viewHolder.tv_title = item.findViewById(R.id.tv_title);
            viewHolder.tv_price = item.findViewById(R.id.tv_price);
            viewHolder.tv_original_price = item.findViewById(R.id.tv_original_price);
            viewHolder.tv_volume = item.findViewById(R.id.tv_volume);
            viewHolder.tv_volume_info = item.findViewById(R.id.tv_volume_info);
            viewHolder.ll_coupon = item.findViewById(R.id.ll_coupon);
            viewHolder.ll_commission = item.findViewById(R.id.ll_commission);
            viewHolder.tv_coupon_price = item.findViewById(R.id.tv_coupon_price);
            viewHolder.tv_max_commission_price = item.findViewById(R.id.tv_max_commission_price);
            viewHolder.tv_shop_name = item.findViewById(R.id.tv_shop_name);

            // The font is set here and not on every bind, because the cached holder carries these
            // views to later binds.
            UIUtil.setTextFont(viewHolder.tv_price, viewHolder.tv_coupon_price, viewHolder.tv_max_commission_price, viewHolder.tv_original_price);

            item.setTag(viewHolder);
        }
        // The background is reset to white on each bind, so a recycled card always starts white.
        viewHolder.ll_content.setBackgroundColor(activity.getResources().getColor(R.color.WHITE));
        GlideApp.loadImage(goodsInfo.getThumb_pic_url(), viewHolder.iv_item, options);

        UIUtil.setTextImgSpan(goodsInfo.getUser_type(), goodsInfo.getTitle(), viewHolder.tv_title, activity);
        viewHolder.tv_volume.setText(goodsInfo.getVolume());
        // An empty or "0" volume hides the label with INVISIBLE, which keeps its space, and clears
        // the number. Any other value shows both.
        if (StringUtils.isNotEmpty(goodsInfo.getVolume()) && !goodsInfo.getVolume().equals("0")) {
            viewHolder.tv_volume_info.setVisibility(View.VISIBLE);
            viewHolder.tv_volume.setText(goodsInfo.getVolume());
        } else {
            viewHolder.tv_volume_info.setVisibility(View.INVISIBLE);
            viewHolder.tv_volume.setText("");
        }
        double couponPrice = goodsInfo.getCoupon_price();//券额
        double commissionPrice = goodsInfo.getMax_commission_price();//佣金
        double price = goodsInfo.getPrice();
        // The displayed price is the price minus the coupon amount. Example: price 39.9 and coupon
        // 10 pass 29.9 to getFeeString, while tv_original_price is given 39.9.
        viewHolder.tv_price.setText(StringUtils.getFeeString(price - couponPrice));
        viewHolder.tv_original_price.setText(StringUtils.getFormatPriceString(price, false, 0.9f, 0.8f));
        // When both amounts are zero, the coupon and commission blocks become INVISIBLE and keep
        // their space. Otherwise each zero amount removes its block with GONE. The original price
        // is shown only when a coupon exists.
        if (couponPrice == 0 && commissionPrice == 0) {
            viewHolder.ll_commission.setVisibility(View.INVISIBLE);
            viewHolder.ll_coupon.setVisibility(View.INVISIBLE);
            viewHolder.tv_original_price.setVisibility(View.GONE);
        } else {
            if (couponPrice == 0) {
                viewHolder.ll_coupon.setVisibility(View.GONE);
                viewHolder.tv_original_price.setVisibility(View.GONE);
            } else {
                viewHolder.ll_coupon.setVisibility(View.VISIBLE);
                viewHolder.tv_original_price.setVisibility(View.VISIBLE);
            }
            if (commissionPrice == 0) {
                viewHolder.ll_commission.setVisibility(View.GONE);
            } else {
                viewHolder.ll_commission.setVisibility(View.VISIBLE);
            }
        }
        // Both amounts are written even when their blocks are hidden, so a rebind with a nonzero
        // amount only has to change visibility.
        viewHolder.tv_coupon_price.setText(StringUtils.getFormatPriceString(couponPrice, false, 0.9f, 0.8f));
        viewHolder.tv_max_commission_price.setText(StringUtils.getFormatPriceString(commissionPrice, false, 0.9f, 0.8f));
        // Replaced on every bind so that a recycled card opens the GoodsInfo it now shows.
        viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, GoodsDetailActivity.class);
                intent.putExtra("goodsInfo", goodsInfo);//将传输的数据包装到intent中   用key value 对应
                activity.startActivity(intent);
            }
        });

        viewHolder.tv_shop_name.setText(goodsInfo.getShop_title());

    }

    /**
     * Holds the views looked up by convert. It is stored as the item view's tag so that later
     * binds of the same view skip the lookups.
     */
    private static class ViewHolder {
        private TextView tv_content;
        private LinearLayout ll_content;
        private ImageView iv_item;
        private ImageView iv_info_type;
        private TextView tv_title;
        private TextView tv_price;
        private ElideTextView tv_original_price;
        private TextView tv_volume;
        private TextView tv_volume_info;
        private LinearLayout ll_coupon;
        private LinearLayout ll_commission;
        private TextView tv_coupon_price;
        private TextView tv_max_commission_price;
        private TextView tv_shop_name;
    }
}
