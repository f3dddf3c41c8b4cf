/*
 * Feeds a ListView of income orders. An empty list yields a single status row: an empty-income
 * placeholder when loadState is 1, or an error view with a retry button otherwise. Non-empty rows
 * show the order's nickname, creation time, formatted amount, an optional state label and a
 * platform icon. Retry goes to the YGFragment given at construction or, when that is null, to the
 * hosting DZActivity, so the adapter serves both screens.
 */
package com.id10000.jdd.adapter.newversion.income;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.ui.income.model.Order;
import com.id10000.jdd.ui.newversion.user.DZActivity;
import com.id10000.jdd.ui.newversion.user.fragment.YGFragment;

import java.util.List;

public class YGListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Order> list;
    /**
     * Controls only whether the state label is visible. The label's text and color are still set
     * on every bind.
     */
    private boolean showState;
    private int loadState = 1;//1为成功，0为失败
    private YGFragment ygFragment;

    public YGListAdapter(List<Order> list, Context context, boolean showState, YGFragment ygFragment) {
        this.list = list;
        this.context = context;
        this.showState = showState;
        this.ygFragment = ygFragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        //列表为空时显示一个状态项
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Order getItem(int i) {
        // Returns null past the end, which for an empty list marks the single status row that
        // getCount reports.
        if (i < list.size()) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        Order order = getItem(i);
        if (order == null) {
            if (loadState == 1) {
                view = inflater.inflate(R.layout.layout_list_load_state, viewGroup, false);
                ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(context, 80);
                iv_state.setLayoutParams(layoutParams);
                iv_state.setImageResource(R.drawable.ic_placeholder_income_empty);
                TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
                tv_tip.setText(R.string.no_income);
            } else {
                view = inflater.inflate(R.layout.layout_list_error, viewGroup, false);
                ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(context, 80);
                iv_state.setLayoutParams(layoutParams);
                TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
                tv_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no fragment, context must be a DZActivity, or the cast throws
                        // ClassCastException.
                        if (ygFragment == null) {
                            ((DZActivity) context).reTryLoadData();
                        } else {
                            ygFragment.retryLoadData();
                        }
                    }
                });
            }
        } else {
            ViewHolder holder;
            // Status views carry no tag, so they are never reused as order rows.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.item_list_yg, viewGroup, false);
                holder = new ViewHolder();
                holder.iv_order_type = (ImageView) view.findViewById(R.id.iv_order_type);
                holder.tv_order_ctime = (TextView) view.findViewById(R.id.tv_order_ctime);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_income = (TextView) view.findViewById(R.id.tv_income);
                holder.tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
                // Set once when the row is inflated, and recycled rows keep the font.
                UIUtil.setTextFont(holder.tv_income);
                view.setTag(holder);
            }
            holder.tv_title.setText(order.getNickname());
            // order_ctime is in seconds, and times 1000 gives the milliseconds longToString
            // formats, e.g. 60 becomes 60000.
            holder.tv_order_ctime.setText(DateUtil.longToString("yyyy-MM-dd HH:mm", order.getOrder_ctime() * 1000L));
            holder.tv_income.setText(StringUtils.getFormatPriceString(order.getAmount(), false, 0.7f, 0.8f));
            String order_state = order.getOrder_state();
            if (showState) {
                holder.tv_order_state.setVisibility(View.VISIBLE);
            } else {
                holder.tv_order_state.setVisibility(View.GONE);
            }
            // The state string is matched against four fixed labels. The first two show orange,
            // the third green and the fourth main_color. order_state must be non-null here, or
            // equals throws.
            if (order_state.equals("待结算")) {
                holder.tv_order_state.setText("待结算");
                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.orange));
            } else if (order_state.equals("待发放")) {
                holder.tv_order_state.setText("待发放");
                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.orange));
            } else if (order_state.equals("已发放")) {
                holder.tv_order_state.setText("已发放");
                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.green));
            } else if (order_state.equals("已失效")) {
                holder.tv_order_state.setText("已失效");
                holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.main_color));
            }
            // A non-empty icon URL is loaded through GlideApp. Otherwise GlideApp.clear is called
            // and the drawable and the tag under the view's own id are reset, so a recycled row
            // shows no old image, and the background comes from user_type.
            if (StringUtils.isNotEmpty(order.getTerrace_ico())) {
                GlideApp.loadImageNew(order.getTerrace_ico(), holder.iv_order_type);
            } else {
                GlideApp.clear(holder.iv_order_type);
                holder.iv_order_type.setImageDrawable(null);
                holder.iv_order_type.setTag(holder.iv_order_type.getId(), null);
                int user_type = order.getUser_type();
                // 0, 1 and 2 each pick their own icon, and every other value, negatives included,
                // falls to the last icon.
                if (user_type == 0) {
                    holder.iv_order_type.setBackgroundResource(R.drawable.icon_income_tb);
                } else if (user_type == 1) {
                    holder.iv_order_type.setBackgroundResource(R.drawable.icon_income_tm);
                } else if (user_type == 2) {
                    holder.iv_order_type.setBackgroundResource(R.drawable.icon_income_pdd);
                } else {
                    holder.iv_order_type.setBackgroundResource(R.drawable.icon_income_jd);
                }
            }

        }
        return view;
    }

    /**
     * Built once per inflated order row and kept in its tag.
     */
    class ViewHolder {
        ImageView iv_order_type;
        TextView tv_order_ctime;
        TextView tv_title;
        TextView tv_income;
        TextView tv_order_state;
    }
}
