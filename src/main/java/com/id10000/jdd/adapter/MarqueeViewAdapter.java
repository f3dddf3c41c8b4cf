/*
 * Turns each TurntableReceiveResult into one marquee line: a round avatar and a text made of the
 * nickname, "已领取", the amount formatted by StringUtils.getPrice, and "元". The item list is the
 * base class's mDatas, whose size is also the line count.
 */
package com.id10000.jdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavio.xmarqueeview.XMarqueeView;
import com.callavio.xmarqueeview.XMarqueeViewAdapter;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.result.TurntableReceiveResult;

import java.util.List;

/**
 * The scrolling line of the turntable dialog: who has already received how much.
 */
public class MarqueeViewAdapter extends XMarqueeViewAdapter<TurntableReceiveResult> {
    private Context context;

    public MarqueeViewAdapter(List<TurntableReceiveResult> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // Inflated with a null root, so the root's layout_* attributes are not applied here. The
        // marquee adds the view only after onBindView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marquee_view, null);
    }

    @Override
    public void onBindView(View parent, View view, int position) {
        // position must be below getItemCount, which the base class takes from the size of mDatas.
        TurntableReceiveResult item = mDatas.get(position);
        ImageView iv_avatarurl = view.findViewById(R.id.iv_avatarurl);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // Uses the context passed to the constructor, not the view's own, for the image load.
        GlideApp.loadCircleImage(context, item.avatarurl, iv_avatarurl);
        tv_content.setText(item.nickname + " 已领取" + StringUtils.getPrice(item.completed) + "元");
    }
}
