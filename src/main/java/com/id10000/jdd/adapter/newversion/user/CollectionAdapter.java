/*
 * Drives a ListView of GoodsInfo rows that always shows at least one row. When the list is empty,
 * a single state row shows either an empty-result picture or a network-failure picture, chosen by
 * loadState. Callers set loadState with setLoadState and then refresh the list. Item rows are
 * inflated once and their views are cached in a ViewHolder kept as the row's tag. Each bind writes
 * the title through UIUtil.setTextImgSpan and loads the picture with Glide. The list is kept by
 * reference, so changes the caller makes show up after a data-set refresh.
 */
package com.id10000.jdd.adapter.newversion.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.user.fragment.CollectionFragment;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GoodsInfo> list;
    private CollectionFragment fragment;
    private Context context;
    /**
     * Value 1 selects the empty-result state row; any other value selects the network-failure row.
     * It starts at 1, so an empty list first reads as having no content.
     */
    private int loadState = 1;
    private RequestOptions requestOptions;

    public CollectionAdapter(List<GoodsInfo> list, CollectionFragment fragment) {
        this.list = list;
        this.fragment = fragment;
        // The application context is used for both inflation and Glide, so image requests follow
        // the application's lifecycle rather than the fragment's.
        context = PhoneApplication.getInstance();
        inflater = LayoutInflater.from(context);
        // skipMemoryCache(true) makes each bind read through the disk cache, which
        // DiskCacheStrategy.ALL fills. The white drawable serves as both placeholder and error
        // image, so a pending or failed load leaves a blank slot.
        requestOptions = new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.white)
                .placeholder(R.drawable.white);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the state row can be shown; for example, 0 items
        // gives a count of 1, and getItem(0) then returns null.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public GoodsInfo getItem(int position) {
        // A null result for a position past the data is the signal getView uses to draw the state
        // row.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsInfo orderInfo = getItem(position);
        if (orderInfo == null) {
            // The state row is inflated fresh on every call and never gets a tag, so the check
            // below never reuses it as an item row.
            convertView = inflater.inflate(R.layout.layout_list_load_state, parent, false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_state);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Pushes the state picture down by 80 dp, converted to pixels for the screen; at a
            // density of 3 that is 240 px.
            layoutParams.topMargin = DensityUtil.dp2px(PhoneApplication.getInstance(), 80);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_tip);
            TextView textView1 = (TextView) convertView.findViewById(R.id.tv_tip2);
            imageView.setLayoutParams(layoutParams);
            if (loadState == 1) {
                imageView.setImageResource(R.drawable.ic_placeholder_no_content);
                textView.setText(R.string.no_order);
            } else {
                imageView.setImageResource(R.drawable.ic_placeholder_load_fail);
                textView.setText(R.string.net_fail_tip);
            }
        } else {
            ViewHolder holder;
            // A recycled state row has no tag, so it is discarded here and a real item layout is
            // inflated in its place.
            if (convertView == null || convertView.getTag() == null) {

                convertView = inflater.inflate(R.layout.item_list_collection, parent, false);
                holder = new ViewHolder();

                holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                holder.ll_coupons = (LinearLayout) convertView.findViewById(R.id.ll_coupons);
                holder.tv_coupon_price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
                holder.tv_no_offer_tip = (TextView) convertView.findViewById(R.id.tv_no_offer_tip);

                holder.ll_tao_price = (LinearLayout) convertView.findViewById(R.id.ll_tao_price);
                holder.tv_tao_price = (TextView) convertView.findViewById(R.id.tv_tao_price);

                holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                holder.ll_after_coupons_price = (LinearLayout) convertView.findViewById(R.id.ll_after_coupons_price);
                holder.tv_after_coupons_price = (TextView) convertView.findViewById(R.id.tv_after_coupons_price);

                holder.ll_commission = (LinearLayout) convertView.findViewById(R.id.ll_commission);
                holder.tv_commission_tip = (TextView) convertView.findViewById(R.id.tv_commission_tip);
                holder.tv_max_commission_price = (TextView) convertView.findViewById(R.id.tv_max_commission_price);

                holder.btn_share = (Button) convertView.findViewById(R.id.btn_share);
                holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UIUtil.setTextImgSpan(orderInfo.getUser_type(), orderInfo.getTitle(), holder.tv_title, context);
            // Glide targets the ImageView directly, so a recycled row's earlier request is
            // replaced rather than finishing into the wrong item.
            Glide.with(context).load(orderInfo.getPic_url()).apply(requestOptions).into(holder.iv_goods_img);
        }
        return convertView;
    }

    /**
     * Caches the findViewById results for one item row; getView stores it as the row view's tag.
     */
    private static class ViewHolder {
        //头部信息
        ImageView iv_goods_img;
        TextView tv_title;
        //内容信息
        LinearLayout ll_coupons;
        TextView tv_coupon_price, tv_no_offer_tip;

        LinearLayout ll_tao_price;
        TextView tv_tao_price;

        LinearLayout ll_price;
        TextView tv_price;

        LinearLayout ll_after_coupons_price;
        TextView tv_after_coupons_price;

        LinearLayout ll_commission;
        TextView tv_commission_tip, tv_max_commission_price;

        Button btn_share, btn_delete;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * This only stores the value; the state row is redrawn only after the caller notifies the
     * adapter that its data changed.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
}
