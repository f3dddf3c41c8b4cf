/*
 * Binds GoodsLikeResult items into product cards showing image, title, price after coupon,
 * original price, coupon amount, two optional cashback amounts and a click handler. convert keeps
 * the looked-up child views in a ViewHolder stored as the item view's tag, so a reused row skips
 * the lookups. A click hands the item's clipboard text and the activity to
 * TaoGoodsInfoUdp.getTaoGoodsInfoNew, but only when that text is non-empty. The list passed in is
 * held by the base adapter and also in this class's own field.
 */
package com.id10000.jdd.ui.goodsweb.adapter;

import android.app.Activity;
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
import com.id10000.jdd.udp.TaoGoodsInfoUdp;
import com.id10000.jdd.udp.result.GoodsLikeResult;

import java.util.List;

public class GoodsLikeAdapter extends BaseQuickAdapter<GoodsLikeResult, BaseViewHolder> {
    private Activity activity;
    private List<GoodsLikeResult> data;
    /**
     * Built once in the constructor: image options with a top corner radius of 4 dp converted to
     * pixels, shared by every card's image load.
     */
    private RequestOptions options;

    public GoodsLikeAdapter(Activity context, List<GoodsLikeResult> data) {
        super(R.layout.item_goods_like, data);
        this.activity = context;
        this.data = data;
        options = GlideRequestOptions.getRequestOptionsByTopRadius(context, DensityUtil.dip2px(context, 4));
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsLikeResult entity) {
        // helper.itemView is the row's root, and its tag holds the ViewHolder after that view's
        // first bind, so the findViewById calls below run once per created view, not once per
        // bind.
        View convertView = helper.itemView;
        final GoodsLikeAdapter.ViewHolder holder;
        if ((convertView != null) && (convertView.getTag() != null)) {
            holder = (GoodsLikeAdapter.ViewHolder) convertView.getTag();
        } else {
            // 获得ViewHolder对象
            holder = new GoodsLikeAdapter.ViewHolder();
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
            // Fonts for the five numeric text views are set only when the holder is created,
            // because a reused view keeps them.
            UIUtil.setTextFont(holder.tv_price, holder.tv_coupon_price, holder.tv_original_price, holder.tv_direct_cashback, holder.tv_group_cashback);
            convertView.setTag(holder);
        }

        //加载图片
        GlideApp.loadImageNew(entity.small_images, holder.iv_item, options);
        holder.tv_title.setText(entity.title);
        double coupon_price = entity.coupon_price;
        double price = entity.price;
        // The shown price is the list price minus the coupon, e.g. price 59.9 with coupon_price 10
        // gives getFeeString(49.9).
        holder.tv_price.setText(StringUtils.getFeeString(price - coupon_price));
        holder.tv_original_price.setText(StringUtils.getFormatPriceString(price, false, 0.9f, 0.8f));
        // A zero coupon makes the coupon block INVISIBLE, so it keeps its space, and removes the
        // original price with GONE; any other coupon value shows both.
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
        // The coupon text is set even when its block is hidden, so a reused row always carries the
        // current item's value.
        holder.tv_coupon_price.setText(StringUtils.getFormatPriceString(coupon_price, false, 0.9f, 0.8f));
        double max_commission_price = entity.max_commission_price;
        // Each cashback block shows only for an amount above zero, prefixed with the yuan sign; an
        // amount of zero or below hides it with GONE and collapses its space.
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
        // A new listener replaces the old one on every bind and captures this bind's entity, so a
        // recycled card always opens the item now bound to it.
        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(entity.clipboard)) {
                    TaoGoodsInfoUdp.getInstance().getTaoGoodsInfoNew(entity.clipboard, activity);
                }
            }
        });
    }

    /**
     * Cache of one card's child views, kept in the item view's tag.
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
