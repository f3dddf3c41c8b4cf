/*
 * Renders each favorited goods row from a FavoritesResult into the item_favorites layout, with
 * BaseQuickAdapter calling convert once each time a row is bound. The first row also carries a
 * header showing the total held in count, so callers must set count and then rebind for the header
 * to change. Selection mode is adapter-wide through isSelect, while each item's own isSelect flag
 * picks which check icon it shows. Because row views are recycled, every branch in convert sets
 * visibility both ways, so a row never keeps the state of an earlier item.
 */
package com.id10000.jdd.ui.favorites.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.SpannableStringUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.result.FavoritesResult;

import java.util.List;

public class FavoritesAdapter extends BaseQuickAdapter<FavoritesResult, BaseViewHolder> {
    private Activity activity;
    private List<FavoritesResult> data;
    private boolean isSelect=false;
    /**
     * Total shown in the row 0 header; it stays 0 until setCount is called.
     */
    private long count=0;

    public FavoritesAdapter(Activity activity, List<FavoritesResult> data,boolean isSelect) {
        super(R.layout.item_favorites, data);
        this.activity = activity;
        this.data = data;
        this.isSelect=isSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoritesResult item) {
        TextView tv_num = helper.getView(R.id.tv_num);
        ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
        TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
        TextView tv_price = helper.getView(R.id.tv_price);
        View v_divider = helper.getView(R.id.v_divider);
        ImageView iv_check = helper.getView(R.id.iv_check);
        TextView tv_xiajia = helper.getView(R.id.tv_xiajia);
        LinearLayout ll_direct_cashback = helper.getView(R.id.ll_direct_cashback);
        TextView tv_direct_cashback = helper.getView(R.id.tv_direct_cashback);
        LinearLayout ll_group_cashback = helper.getView(R.id.ll_group_cashback);
        TextView tv_group_cashback = helper.getView(R.id.tv_group_cashback);
        UIUtil.setTextFont(tv_price, tv_group_cashback, tv_direct_cashback);

        // The header is part of the row at adapter position 0, not a separate view type, so that
        // row hides its divider and every other row shows it.
        if (helper.getAdapterPosition() == 0) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("");
            tv_num.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 14, "#222222", "共"));
            // The count goes between two spans of the same size and color, with its own color so
            // the number stands out.
            tv_num.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 14, "#E31E32", count+""));
            tv_num.append(SpannableStringUtils.getSpannableStringBySizeAndColor(activity, 14, "#222222", "件商品"));
            v_divider.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.GONE);
            v_divider.setVisibility(View.VISIBLE);
        }
        // A state of 0 shows the price and the normal name color; any other value, for example 1,
        // hides the price, shows tv_xiajia and grays the name.
        if(item.state==0) {
            tv_price.setVisibility(View.VISIBLE);
            tv_xiajia.setVisibility(View.GONE);
            tv_goods_name.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        }else {
            tv_price.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.VISIBLE);
            tv_goods_name.setTextColor(activity.getResources().getColor(R.color.text_gray2_color));
        }
        GlideApp.loadImageNew(item.goods_img, iv_goods_img);
        tv_goods_name.setText(item.goods_name);

        tv_price.setText(StringUtils.getFormatPriceString(item.price, true, 0.8f, 0.8f));

        // iv_check is shown only in selection mode, so a call to setSelect takes effect only on
        // rows bound after it.
        if(isSelect) {
            iv_check.setVisibility(View.VISIBLE);
            if (item.isSelect)
                iv_check.setImageResource(R.drawable.icon_choice_pressed);
            else
                iv_check.setImageResource(R.drawable.icon_choice_normal);
        }else{
            iv_check.setVisibility(View.GONE);
        }

        // A cashback row appears only for a positive amount; zero or below hides it. For example,
        // direct_cashback 0 hides ll_direct_cashback, while group_cashback 2.5 shows its row with
        // "¥" in front of the getPriceDecimal text.
        if(item.direct_cashback>0){
            ll_direct_cashback.setVisibility(View.VISIBLE);
            tv_direct_cashback.setText("¥"+StringUtils.getPriceDecimal(item.direct_cashback));
        }else{
            ll_direct_cashback.setVisibility(View.GONE);
        }

        if(item.group_cashback>0){
            ll_group_cashback.setVisibility(View.VISIBLE);
            tv_group_cashback.setText("¥"+StringUtils.getPriceDecimal(item.group_cashback));
        }else{
            ll_group_cashback.setVisibility(View.GONE);
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getCount() {
        return count;
    }

    /**
     * Only stores the value; the header text changes the next time row 0 is bound.
     */
    public void setCount(long count) {
        this.count = count;
    }
}
