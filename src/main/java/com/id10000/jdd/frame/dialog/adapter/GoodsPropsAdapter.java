/*
 * Shows each product property as its name above a wrapping row of value tags, each tag with an
 * optional round image. The chosen value index lives in the item's position field, not in the
 * views, so a rebound row gets its selection back. Each tag click updates that field and then
 * calls the listener's sure(). A property with one value draws that tag in the pressed style and
 * takes no clicks.
 */
package com.id10000.jdd.frame.dialog.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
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
import com.id10000.jdd.frame.dialog.listener.AdapterOnClickListener;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.result.PropsResult;
import com.id10000.jdd.udp.result.PropsValuesResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class GoodsPropsAdapter extends BaseQuickAdapter<PropsResult, BaseViewHolder> {

    Activity activity;

    AdapterOnClickListener listener;

    public GoodsPropsAdapter(@Nullable List<PropsResult> data, AdapterOnClickListener listener, Activity activity) {
        super(R.layout.item_goods_props, data);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PropsResult item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TagFlowLayout tfl_props = helper.getView(R.id.tfl_props);
        tv_name.setText(item.name);
        // A new TagAdapter is built on every bind, so the only selection a row shows is what
        // item.position restores below.
        TagAdapter<PropsValuesResult> tagAdapter = new TagAdapter<PropsValuesResult>(item.values) {
            @Override
            public View getView(FlowLayout parent, int position, PropsValuesResult result) {
                View view;
                LinearLayout ll;
                ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_tag_tv,
                        tfl_props, false);
                ImageView iv_img = ll.findViewById(R.id.iv_img);
                TextView tv_content = ll.findViewById(R.id.tv_content);
                // A tag with an image shows it with 7dp of left text padding. A tag without one
                // hides the image and uses 14dp.
                if (StringUtils.isNotEmpty(result.image)) {
                    iv_img.setVisibility(View.VISIBLE);
                    tv_content.setPadding(DensityUtil.dip2px(activity, 7), 0, 0, 0);
                    GlideApp.loadCircleImage(activity, result.image, iv_img);
                } else {
                    iv_img.setVisibility(View.GONE);
                    tv_content.setPadding(DensityUtil.dip2px(activity, 14), 0, 0, 0);
                }
                tv_content.setText(result.name);
                // A property with several values uses the selectable tag background. A single
                // value is drawn pressed, with dark text.
                if (item.values.size() > 1) {
                    ll.setBackgroundResource(R.drawable.tag_bg);
                    tv_content.setTextColor(activity.getResources().getColor(R.color.tag_text));
                } else {
                    ll.setBackgroundResource(R.drawable.bg_tag_pressed);
                    tv_content.setTextColor(activity.getResources().getColor(R.color.text_black_color));
                }
                view = ll;
                return view;
            }
        };
        tfl_props.setAdapter(tagAdapter);
        if (item.values.size() > 1) {
            tfl_props.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Stores the clicked position when the layout reports any selected tag, and
                    // -1, meaning no choice, when it reports none.
                    Set<Integer> selectedList = tfl_props.getSelectedList();
                    if (selectedList.size() > 0) {
                        item.position = position;
                    } else {
                        item.position = -1;
                    }
                    listener.sure();
                    Timber.i("position:" + item.position);
                    return false;
                }
            });
        } else {
            // Removes any listener left from an earlier bind of this view, so single-value tags do
            // not react to taps.
            tfl_props.setOnTagClickListener(null);
        }
        // Restores the saved choice. A value of -1 leaves every tag unselected.
        if (item.position >= 0) {
            tagAdapter.setSelectedList(item.position);
        }
    }
}
