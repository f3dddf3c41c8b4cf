/*
 * Feeds a ListView of settlement records for DZFragment. When the list is empty the adapter
 * reports one row and renders it as a status view: an empty-income placeholder or an error view
 * whose retry button calls back into the fragment, chosen by loadState. Otherwise each row shows
 * the settle time, account and amount, and a tap opens DZActivity for that record. loadState is
 * read at render time, so a setLoadState change shows on the next getView.
 */
package com.id10000.jdd.adapter.newversion.income;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.newversion.user.DZActivity;
import com.id10000.jdd.ui.newversion.user.fragment.DZFragment;
import com.id10000.jdd.ui.newversion.user.model.DzModel;

import java.util.List;

public class DZListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<DzModel> list;
    private int loadState = 1;//1为成功，0为失败
    private DZFragment fragment;

    public DZListAdapter(DZFragment fragment, List<DzModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        //列表为空时显示一个状态项
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public DzModel getItem(int i) {
        // Indices past the list return null, which happens only for the single status row of an
        // empty list, and getView uses that null to choose the status view.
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
        final DzModel order = getItem(i);
        View view = convertView;
        if (order == null) {
            // Any loadState other than 1 falls to the error view. Status views are inflated fresh
            // and carry no tag, so when data arrives later the item branch inflates a new row
            // instead of reusing them.
            if (loadState == 1) {
                view = inflater.inflate(R.layout.layout_list_load_state, viewGroup, false);
                ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_state.getLayoutParams();
                // 80 dp converted to pixels for this screen, pushing the state image down from the
                // top.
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
                        fragment.retryLoadData();
                    }
                });
            }
        } else {
            ViewHolder holder;
            // Only rows made by the item branch carry a ViewHolder tag. Status views or a null
            // convertView lead to a fresh inflate.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.item_list_dz, viewGroup, false);
                holder = new ViewHolder();
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_account = (TextView) view.findViewById(R.id.tv_account);
                holder.tv_dz_money = (TextView) view.findViewById(R.id.tv_dz_money);
                holder.rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
                view.setTag(holder);
            }
            UIUtil.setTextFont(holder.tv_time, holder.tv_account, holder.tv_dz_money);
            // settle_time is a string of seconds, multiplied by 1000 to give the milliseconds that
            // longToString takes, e.g. 1500 becomes 1500000. A non-numeric value throws
            // NumberFormatException, as does a non-numeric settlement_amount below.
            long dbTime = Long.parseLong(order.settle_time);
            String month = DateUtil.longToString("yyyy-MM-dd", dbTime * 1000L);
            holder.tv_time.setText(month);

            holder.tv_dz_money.setText(StringUtils.getFeeString(Double.parseDouble(order.settlement_amount)));

            holder.tv_account.setText(order.payment_account);

            // Set on every bind, so the tap uses this row's current record. FLAG_ACTIVITY_NEW_TASK
            // lets startActivity work when context is not an Activity.
            holder.rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, DZActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("settle_id", order.settle_id);
                    intent.putExtra("title", order.title);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Kept in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout rl_container;
        TextView tv_time;
        TextView tv_account;
        TextView tv_dz_money;
    }
}
