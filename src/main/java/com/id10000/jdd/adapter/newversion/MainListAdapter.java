/*
 * Renders each goods entry of a quick-adapter list into the layout_item_goods_new row and opens a
 * detail screen on tap. The constructor builds one Glide options object that every image load
 * reuses. convert looks up the row's views once and caches them in a ViewHolder kept in the item
 * view's tag, then fills the image, title, sales count and prices. The coupon and commission
 * amounts decide which price blocks show, and the row's click listener passes the bound GoodsInfo
 * to GoodsDetailActivity under the extra "goodsInfo".
 */
package com.id10000.jdd.adapter.newversion;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class MainListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    private MainActivity activity;
    private RequestOptions options;

    public MainListAdapter(ArrayList<GoodsInfo> data, MainActivity activity) {
        super(R.layout.layout_item_goods_new, data);
        this.activity = activity;
        // Built once here rather than on each bind; the 8dp value is converted to pixels for this
        // activity's display density.
        options = GlideRequestOptions.getRequestOptionsByTopRadius(activity, DensityUtil.dip2px(activity, 8));
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo goodsInfo) {
        // Because of the tag cache, findViewById and the font setup in the else branch run only
        // the first time a given item view is bound. Later binds of a recycled view reuse the
        // stored holder.
        ViewHolder cacheHolder;
        View contentView = helper.itemView;
        if (contentView != null && contentView.getTag() != null) {
            cacheHolder = (ViewHolder) contentView.getTag();
        } else {
            cacheHolder = new ViewHolder();
            cacheHolder.rl_content = contentView.findViewById(R.id.rl_content);
            cacheHolder.iv_item = contentView.findViewById(R.id.iv_item);
            cacheHolder.iv_info_type = contentView.findViewById(R.id.iv_info_type);
            cacheHolder.tv_title = contentView.findViewById(R.id.tv_title);
            cacheHolder.tv_price = contentView.findViewById(R.id.tv_price);
            cacheHolder.tv_original_price = contentView.findViewById(R.id.tv_original_price);
            cacheHolder.tv_volume = contentView.findViewById(R.id.tv_volume);
            cacheHolder.ll_coupon = contentView.findViewById(R.id.ll_coupon);
            cacheHolder.ll_commission = contentView.findViewById(R.id.ll_commission);
            cacheHolder.tv_coupon_price = contentView.findViewById(R.id.tv_coupon_price);
            cacheHolder.tv_max_commission_price = contentView.findViewById(R.id.tv_max_commission_price);
            UIUtil.setTextFont(cacheHolder.tv_price, cacheHolder.tv_coupon_price, cacheHolder.tv_max_commission_price, cacheHolder.tv_original_price);
            contentView.setTag(cacheHolder);
        }

        GlideApp.loadImageNew(goodsInfo.getThumb_pic_url(), cacheHolder.iv_item, options);
        //设置图片与文本错位
        UIUtil.setTextImgSpan(goodsInfo.getUser_type(), goodsInfo.getTitle(), cacheHolder.tv_title, activity);
        // A volume of "0" is treated like an empty one. The else branch must clear the text, or a
        // recycled row would keep the previous item's sales count.
        if (StringUtils.isNotEmpty(goodsInfo.getVolume()) && !goodsInfo.getVolume().equals("0")) {
            cacheHolder.tv_volume.setText("销量" + goodsInfo.getVolume());
        } else {
            cacheHolder.tv_volume.setText("");
        }
        double coupon_price_original = goodsInfo.getCoupon_price();
        double max_commission_price_original = goodsInfo.getMax_commission_price();
        double price_original = goodsInfo.getPrice();
        // The shown price is price minus coupon: a price of 59.9 with a coupon of 10 passes 49.9
        // to getFeeString, while the undiscounted price goes to tv_original_price.
        cacheHolder.tv_price.setText(StringUtils.getFeeString(price_original - coupon_price_original));
        cacheHolder.tv_original_price.setText(StringUtils.getFormatPriceString(price_original, false, 0.9f, 0.8f));
        // With neither a coupon nor a commission, both blocks become INVISIBLE so they keep their
        // space, and the original price is removed. Otherwise each zero amount removes only its
        // own block with GONE. Every branch sets visibility explicitly because rows are recycled.
        if (coupon_price_original == 0 && max_commission_price_original == 0) {
            cacheHolder.ll_commission.setVisibility(View.INVISIBLE);
            cacheHolder.ll_coupon.setVisibility(View.INVISIBLE);
            cacheHolder.tv_original_price.setVisibility(View.GONE);
        } else {
            if (coupon_price_original == 0) {
                cacheHolder.ll_coupon.setVisibility(View.GONE);
                cacheHolder.tv_original_price.setVisibility(View.GONE);
            } else {
                cacheHolder.ll_coupon.setVisibility(View.VISIBLE);
                cacheHolder.tv_original_price.setVisibility(View.VISIBLE);
            }
            if (max_commission_price_original == 0) {
                cacheHolder.ll_commission.setVisibility(View.GONE);
            } else {
                cacheHolder.ll_commission.setVisibility(View.VISIBLE);
            }
        }
        // Both amounts are written even when their block is hidden.
        cacheHolder.tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon_price_original, false, 0.9f, 0.8f));
        cacheHolder.tv_max_commission_price.setText(StringUtils.getFormatPriceString(max_commission_price_original, false, 0.9f, 0.8f));

        // A new listener is attached on every bind so that a click always carries the GoodsInfo
        // now shown in this row, not one from an earlier binding. putExtra with an object needs
        // GoodsInfo to be Serializable or Parcelable.
        cacheHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, GoodsDetailActivity.class);
                intent.putExtra("goodsInfo", goodsInfo);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Holds the looked-up row views; convert stores it as the item view's tag.
     */
    private static class ViewHolder {
        private RelativeLayout rl_content;
        private ImageView iv_item;
        private ImageView iv_info_type;
        private TextView tv_title;
        private TextView tv_volume;
        private TextView tv_content;
        private TextView tv_price;
        private TextView tv_coupon_price;
        private TextView tv_max_commission_price;
        private LinearLayout ll_coupon;
        private LinearLayout ll_commission;
        private ElideTextView tv_original_price;
    }

}
