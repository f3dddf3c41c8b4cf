/*
 * Lists turntable reward entries, each with a round avatar, nickname and amount. Entries whose
 * state is 1, 2 or 3 are drawn as highlighted rows.
 */
package com.id10000.jdd.frame.dialog.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.result.TurntableReceiveResult;

import java.util.List;

public class QualificationAdapter extends BaseQuickAdapter<TurntableReceiveResult, BaseViewHolder> {

    Activity activity;

    public QualificationAdapter(@Nullable List<TurntableReceiveResult> data, Activity activity) {
        super(R.layout.item_qualification, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TurntableReceiveResult item) {
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        ImageView iv_avatarurl = helper.getView(R.id.iv_avatarurl);
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_turntable_withdraw_dui = helper.getView(R.id.iv_turntable_withdraw_dui);
        TextView tv_completed = helper.getView(R.id.tv_completed);

        // The highlighted branch sets a background image, a 50dp height, a visible check mark and
        // bold 16dp red text. The other branch sets the opposite: no background, 40dp, hidden mark
        // and plain 13dp text in a fixed colour. Each branch sets every one of these properties
        // because the adapter reuses row views, and an unset value would keep the previous row's
        // look.
        if (item.state == 1 || item.state == 2 || item.state == 3) {
            ll_content.setBackgroundResource(R.drawable.icon_turntable_withdraw_item);
            ll_content.getLayoutParams().height = DensityUtil.dip2px(activity, 50);

            iv_turntable_withdraw_dui.setVisibility(View.VISIBLE);

            tv_completed.getPaint().setFakeBoldText(true);
            tv_completed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_completed.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        } else {
            ll_content.setBackground(null);
            ll_content.getLayoutParams().height = DensityUtil.dip2px(activity, 40);

            iv_turntable_withdraw_dui.setVisibility(View.GONE);

            tv_completed.getPaint().setFakeBoldText(false);
            tv_completed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv_completed.setTextColor(Color.parseColor("#955133"));
        }
        // The amount goes through StringUtils.getPrice and is followed by the yuan character.
        tv_completed.setText(StringUtils.getPrice(item.completed) + "元");
        GlideApp.loadCircleImage(activity, item.avatarurl, iv_avatarurl);
        tv_name.setText(item.nickname);
    }

}
