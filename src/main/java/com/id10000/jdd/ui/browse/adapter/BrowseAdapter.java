/*
 * Fills each row of a browsing-history list from a BrowseResult record. convert sets the row's
 * time header or divider, goods image, name and price, and shows a check icon only in selection
 * mode. The isSelect flag is shared by every row: convert reads it and setSelect changes it. Each
 * record's own isSelect field picks the checked or unchecked icon.
 */
package com.id10000.jdd.ui.browse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.result.BrowseResult;
import com.id10000.jdd.ui.browse.BrowseActivity;

import java.util.List;

public class BrowseAdapter extends BaseQuickAdapter<BrowseResult, BaseViewHolder> {

    private BrowseActivity activity;
    private List<BrowseResult> data;
    /**
     * Selection mode for the whole list, set at construction; when false every row hides its check
     * icon.
     */
    private boolean isSelect = false;

    public BrowseAdapter(BrowseActivity activity, List<BrowseResult> data, boolean isSelect) {
        super(R.layout.item_browse, data);
        this.activity = activity;
        this.data = data;
        this.isSelect = isSelect;
    }

    @Override
    protected void convert(BaseViewHolder holder, BrowseResult item) {

        TextView tvTime = holder.getView(R.id.tv_time);//过往浏览时间
        ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);//商品图片
        TextView tvGoodsName = holder.getView(R.id.tv_goods_name);//商品名称
        TextView tvPrice = holder.getView(R.id.tv_price);//商品价格
        View vDivider = holder.getView(R.id.v_divider);//分割线
        ImageView ivCheck = holder.getView(R.id.iv_check);//是否选中

        UIUtil.setTextFont(tvPrice);

        // A row shows either the time label or the divider, never both: a non-empty timeText shows
        // the label and hides the divider, while an empty or missing one (per
        // StringUtils.isNotEmpty) does the reverse.
        if (StringUtils.isNotEmpty(item.timeText)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.timeText);
            vDivider.setVisibility(View.GONE);
        }else {
            tvTime.setVisibility(View.GONE);
            vDivider.setVisibility(View.VISIBLE);
        }

        //加载商品图片
        GlideApp.loadImageNew(item.goods_img,ivGoodsImg);

        //商品名称
        tvGoodsName.setText(item.goods_name);

        //商品价格
        tvPrice.setText(StringUtils.getFormatPriceString(item.price, true, 0.8f, 0.8f));

        // Two separate flags decide the icon: the adapter's mode decides whether it is visible at
        // all, and the record's isSelect chooses pressed or normal.
        if (isSelect){
            ivCheck.setVisibility(View.VISIBLE);
            //如果选中了
            if (item.isSelect){
                ivCheck.setImageResource(R.drawable.icon_choice_pressed);
            }else {
                ivCheck.setImageResource(R.drawable.icon_choice_normal);
            }
        }else {
            ivCheck.setVisibility(View.GONE);
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only changes the flag; rows already on screen keep their old icon state until convert binds
     * them again.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
