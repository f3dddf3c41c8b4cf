/*
 * Shows a list of cart goods entries as rows, or a single placeholder row when the list is empty.
 * getCount reports one row for an empty list, getItem returns null for that row, and getView takes
 * the null as the signal to draw either the no-content or the load-failure state chosen through
 * setLoadState. Real rows are filled through a ViewHolder kept as the view tag, showing price,
 * shop type, coupon and commission blocks. Tapping a row opens the goods link through AlibcTrade,
 * using the show and extra params built once in the constructor.
 */
package com.id10000.jdd.adapter.newversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.baichuan.nb_trade.AlibcTrade;
import com.bumptech.glide.Glide;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.ShopCar;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.main.model.AppTradeCallback;
import com.id10000.jdd.ui.newversion.goods.ShopCarActivity;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.List;
import java.util.Map;

public class ShopCarListAdapter extends BaseAdapter {
    private List<ShopCar> list;
    private ShopCarActivity activity;
    /**
     * 1 selects the no-content placeholder; any other value selects the network-failure
     * placeholder.
     */
    private int loadState = 1;
    /**
     * Built once in the constructor and shared by every row's click handler.
     */
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;

    public ShopCarListAdapter(List<ShopCar> list, ShopCarActivity activity) {
        this.list = list;
        this.activity = activity;
        alibcShowParams = UIUtil.getAlibcShowParams(OpenType.Native);
        exParams = StringUtils.getExtraParams();
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder can be drawn; e.g. 0 items gives
        // 1, 3 items gives 3.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public ShopCar getItem(int position) {
        // Positions past the end yield null, and getView takes null as the placeholder signal; for
        // an empty list this is position 0.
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
        final ShopCar info = getItem(position);
        if (info == null) {
            // The placeholder is inflated fresh each time and never tagged. When such a recycled
            // view later reaches the item branch, its missing tag forces a new row layout.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_load_state, parent, false);
            ImageView iv_state = convertView.findViewById(R.id.iv_state);
            LinearLayout ll_container = convertView.findViewById(R.id.ll_container);
            ll_container.setBackgroundResource(R.color.bg_color);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
            // Pushes the state image 100 dp down. The cast assumes iv_state sits directly inside a
            // FrameLayout in this layout.
            params.topMargin = DensityUtil.dp2px(PhoneApplication.getInstance(), 100);
            iv_state.setLayoutParams(params);
            if (loadState == 1) {
                iv_state.setImageResource(R.drawable.ic_placeholder_no_content);
                ((TextView) convertView.findViewById(R.id.tv_tip)).setText(R.string.no_content);
            } else {
                iv_state.setImageResource(R.drawable.ic_placeholder_load_fail);
                ((TextView) convertView.findViewById(R.id.tv_tip)).setText(R.string.net_fail_tip);
            }
        } else {
            ViewHolder holder;
            // A null tag marks a recycled placeholder view, which lacks the row's child views and
            // so cannot be reused as a row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_shop_car, parent, false);
                holder = new ViewHolder();
                holder.rl_container = convertView.findViewById(R.id.rl_container);
                holder.rl_coupons = convertView.findViewById(R.id.rl_coupons);
                holder.iv_shop_type = convertView.findViewById(R.id.iv_shop_type);
                holder.tv_shop_name = convertView.findViewById(R.id.tv_shop_name);

                holder.iv_goods_img = convertView.findViewById(R.id.iv_goods_img);
                holder.tv_title = convertView.findViewById(R.id.tv_goods_name);
                holder.tv_price = convertView.findViewById(R.id.tv_price);

                holder.ll_coupons = convertView.findViewById(R.id.ll_coupons);
                holder.ll_commission = convertView.findViewById(R.id.ll_commission);
                holder.tv_async = convertView.findViewById(R.id.tv_async);
                holder.tv_commission_state = convertView.findViewById(R.id.tv_commission_state);

                holder.tv_commission_price = convertView.findViewById(R.id.tv_commission_price);
                holder.tv_coupon_price = convertView.findViewById(R.id.tv_coupon_price);
                holder.tv_no_coupons_tip = convertView.findViewById(R.id.tv_no_coupons_tip);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Glide.with(activity).load(info.getThumb_pic_url()).into(holder.iv_goods_img);
            holder.tv_title.setText(info.getTitle());
            holder.tv_price.setText(StringUtils.getFeeString(info.getPrice()));
            PhoneApplication.getInstance();
            UIUtil.setTextFont(holder.tv_price);
            UIUtil.setTextFont(holder.tv_coupon_price);
            UIUtil.setTextFont(holder.tv_commission_price);
            // user_type 1 shows one shop-type icon; every other value shows the other.
            if (info.getUser_type() == 1) {
                Glide.with(activity).load(R.drawable.icon_goods_tm).into(holder.iv_shop_type);
            } else {
                Glide.with(activity).load(R.drawable.icon_goods_tb).into(holder.iv_shop_type);
            }
            holder.tv_shop_name.setText(info.getShop_title());
            double coupon_price = info.getCoupon_price();
            double max_commission_price = info.getMax_commission_price();
            // When both amounts are zero, both blocks are hidden and the no-coupon tip shows
            // instead. Otherwise each block shows only when its own amount is positive. For
            // example, coupon 0 and commission 5 hides the coupon block, shows commission as ¥
            // plus the formatted 5, and sets tv_async to the cash-back label.
            if (coupon_price == 0 && max_commission_price == 0) {
                holder.ll_coupons.setVisibility(View.INVISIBLE);
                holder.ll_commission.setVisibility(View.INVISIBLE);
                holder.tv_no_coupons_tip.setVisibility(View.VISIBLE);
                holder.rl_coupons.setVisibility(View.INVISIBLE);
            } else {
                holder.rl_coupons.setVisibility(View.VISIBLE);
                holder.tv_no_coupons_tip.setVisibility(View.INVISIBLE);
                if (coupon_price > 0) {
                    holder.ll_coupons.setVisibility(View.VISIBLE);
                    holder.tv_coupon_price.setText(StringUtils.getFeeString(coupon_price));
                    holder.tv_async.setText("点击领券");
                } else {
                    holder.ll_coupons.setVisibility(View.INVISIBLE);
                    holder.tv_coupon_price.setText("0");
                }
                if (max_commission_price > 0) {
                    // The coupon label takes precedence when there is a coupon. The cash-back
                    // label is written only when there is commission but no coupon.
                    if (coupon_price <= 0) {
                        holder.tv_async.setText("同步返现");
                    }
                    holder.ll_commission.setVisibility(View.VISIBLE);
                    holder.tv_commission_price.setText("¥" + StringUtils.getFeeString(max_commission_price));
                } else {
                    holder.ll_commission.setVisibility(View.INVISIBLE);
                    holder.tv_commission_price.setText("¥0");
                }
            }

            int asyncCommissionTag = info.getAsyncCommissionTag();
            // Tag 1 hides tv_async, shows the commission state view and colours the commission
            // red. Tag 2 shows tv_async with gray commission. Any other value hides both tv_async
            // and the state view.
            if (asyncCommissionTag == 1) {
                holder.tv_async.setVisibility(View.INVISIBLE);
                holder.tv_commission_state.setVisibility(View.VISIBLE);
                holder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                if (asyncCommissionTag == 2) {
                    holder.tv_async.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_async.setVisibility(View.INVISIBLE);
                }
                holder.tv_commission_state.setVisibility(View.INVISIBLE);
                holder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.text_gray));
            }
            // The listener is set on every bind so a recycled row opens the link of the item it
            // now shows, captured through the final info.
            holder.rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the open type before each launch because the one params object is
                    // shared by all rows.
                    alibcShowParams.setOpenType(OpenType.Native);
                    AlibcTrade.openByUrl(activity, info.getUrl(), alibcShowParams, StringUtils.getTaokeParams(1), exParams, new AppTradeCallback());
                }
            });
        }
        return convertView;
    }

    /**
     * Only stores the value; the placeholder picks it up the next time getView draws it.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public List<ShopCar> getList() {
        return list;
    }

    /**
     * Replaces the reference without notifying the widget.
     */
    public void setList(List<ShopCar> list) {
        this.list = list;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView iv_shop_type;
        public TextView tv_shop_name;

        public ImageView iv_goods_img;
        public TextView tv_async, tv_title, tv_price, tv_no_coupons_tip;

        public TextView tv_coupon_price;
        public TextView tv_commission_price;
        public TextView tv_commission_state;

        public LinearLayout ll_coupons;
        public LinearLayout ll_commission;

        public RelativeLayout rl_container;
        public RelativeLayout rl_coupons;


    }
}
