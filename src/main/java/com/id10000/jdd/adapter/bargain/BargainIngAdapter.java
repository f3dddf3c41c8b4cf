/*
 * BaseQuickAdapter that fills each item_bargain_ing row from a BargainPersonResult. It sets the
 * nickname and title, loads the avatar through Glide with the head options, and shows the amount
 * with its number enlarged and tinted orange. The public isOpenNull flag is set from outside and
 * decides whether the last data row shows its ll_bottom section.
 */
package com.id10000.jdd.adapter.bargain;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.udp.result.BargainPersonResult;
import com.id10000.jdd.ui.bargain.BargainIngActivity;

import java.util.List;

public class BargainIngAdapter extends BaseQuickAdapter<BargainPersonResult, BaseViewHolder> {
    private BargainIngActivity activity;
    public boolean isOpenNull = false;

    public BargainIngAdapter(List<BargainPersonResult> data, BargainIngActivity activity) {
        super(R.layout.item_bargain_ing, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BargainPersonResult item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_title, item.getTitle());
        String amout = StringUtils.getPrice(item.getAmount());
        SpannableString sp = new SpannableString("砍掉" + amout + "元");
        // "砍掉" and "已砍" are both two characters, so the span runs from index 2 to just before the
        // trailing unit. With a four-character price such as "1.50", it covers indices 2 to 6, the
        // price itself.
        sp.setSpan(new AbsoluteSizeSpan(18, true), 2, ("已砍" + amout).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.orange)), 2, ("已砍" + amout).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_amount, sp);
        UIUtil.setTextFont((TextView) helper.getView(R.id.tv_amount));
        ImageView imageView = (ImageView) helper.getView(R.id.iv_avatarurl);
        Glide.with(activity).load(item.getAvatarurl()).apply(GlideRequestOptions.getRequestOptionsByHead()).into(imageView);

        LinearLayout ll_bottom = (LinearLayout) helper.getView(R.id.ll_bottom);
        // Layout position counts header views, so they are subtracted before the comparison with
        // the last data index. With one header and three items, the last row sits at position 3,
        // and 3 − 1 equals 3 − 1.
        if (isOpenNull && helper.getLayoutPosition() - getHeaderLayoutCount() == getData().size() - 1)
            ll_bottom.setVisibility(View.VISIBLE);
        else
            ll_bottom.setVisibility(View.GONE);

    }
}
