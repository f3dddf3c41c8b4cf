/*
 * Lists income orders, or a single placeholder row when the list is empty. getCount reports one
 * row for an empty list, getItem returns null past the end, and getView uses that null to choose
 * between an order row and the placeholder. loadState picks which placeholder appears, and
 * setLoadState only takes effect the next time getView runs.
 */
package com.id10000.jdd.adapter.income;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.income.model.Order;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.List;

public class IncomeDetailAdapter extends BaseAdapter {
    private List<Order> list;
    private LayoutInflater inflater;
    /**
     * 1 shows the "no content" placeholder, and any other value shows the load-failure
     * placeholder. The default of 1 treats an empty list as having no results.
     */
    private int loadState = 1;

    public IncomeDetailAdapter(List<Order> list) {
        this.list = list;
        inflater = LayoutInflater.from(PhoneApplication.getInstance());
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder can be drawn. For example, 0
        // orders gives a count of 1, and 3 orders gives 3.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Order getItem(int position) {
        // Positions at or past the end return null. With an empty list that is position 0, the
        // placeholder row.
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

        Order order = getItem(position);
        View view;
        if (order != null) {
            ViewHolder viewHolder;
            // Placeholder views are inflated without a tag. Because every row shares one view
            // type, the list can pass a placeholder back as convertView, and the tag check makes
            // sure it gets replaced by a real order layout.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.layout_item_list_detail_income, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_order_no = convertView.findViewById(R.id.tv_order_no);
                viewHolder.tv_order_ctime = convertView.findViewById(R.id.tv_order_ctime);
                viewHolder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
                viewHolder.tv_amount = convertView.findViewById(R.id.tv_amount);
                viewHolder.iv_order_state = convertView.findViewById(R.id.iv_order_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_order_no.setText(order.getOrder_no());
            // order_ctime is treated as seconds and scaled to milliseconds, with 1000L forcing
            // long arithmetic. For example, 60 becomes 60000.
            viewHolder.tv_order_ctime.setText(DateUtil.longToString("yyyy-MM-dd HH:mm", order.getOrder_ctime() * 1000L));
            viewHolder.tv_nickname.setText(order.getNickname());
            viewHolder.tv_amount.setText(StringUtils.getFeeString(order.getAmount()));
            UIUtil.setTextFont(viewHolder.tv_amount);
            // Only these three state strings set an icon. Any other value sets no image, and
            // getOrder_state must not be null.
            if (order.getOrder_state().equals("待结算")) {
                viewHolder.iv_order_state.setImageResource(R.drawable.icon_djs);
            } else if (order.getOrder_state().equals("已发放")) {
                viewHolder.iv_order_state.setImageResource(R.drawable.icon_yff);
            } else if (order.getOrder_state().equals("已失效")) {
                viewHolder.iv_order_state.setImageResource(R.drawable.icon_ysx);
            }
            view = convertView;
        } else {
            // The placeholder is inflated fresh on every call and never given a tag, so it is not
            // reused as an order row.
            view = inflater.inflate(R.layout.layout_list_load_state, parent, false);
            ImageView iv_state = view.findViewById(R.id.iv_state);
            // The cast assumes the layout gives iv_state FrameLayout parameters. The 80 dp top
            // margin pushes the image down from the top of the list.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(PhoneApplication.getInstance(), 80);
            iv_state.setLayoutParams(layoutParams);
            if (loadState == 1) {
                iv_state.setImageResource(R.drawable.ic_placeholder_no_content);
                TextView tv_tip = view.findViewById(R.id.tv_tip);
                tv_tip.setText(R.string.no_income);
            } else {
                iv_state.setImageResource(R.drawable.ic_placeholder_load_fail);
                TextView tv_tip = view.findViewById(R.id.tv_tip);
                tv_tip.setText(R.string.net_fail_tip);
            }
        }
        return view;
    }

    private static class ViewHolder {
        private TextView tv_order_no;
        private TextView tv_order_ctime;
        private TextView tv_nickname;
        private TextView tv_amount;
        private ImageView iv_order_state;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Call this before the list redraws with an empty list so the intended placeholder appears.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
}
