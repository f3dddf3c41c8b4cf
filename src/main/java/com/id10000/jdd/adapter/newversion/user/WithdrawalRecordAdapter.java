/*
 * Drives a ListView of withdrawal and balance records that always shows at least one row. With no
 * records, a single state row fills the list's height and shows, by loadState, a preloading view,
 * a no-records message, or an error view. The error view's retry text calls back into the fragment
 * to load again. Record rows cache their views in an MViewHolder kept as the tag. Each bind parses
 * the record's time and amounts from strings and picks a sign and colours from class_type,
 * pay_state and type.
 */
package com.id10000.jdd.adapter.newversion.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.newversion.user.fragment.SZFragment;
import com.id10000.jdd.ui.newversion.user.model.Withdrawal;

import java.util.List;

public class WithdrawalRecordAdapter extends BaseAdapter {

    private Activity activity;
    private List<Withdrawal> list;
    private ListView listView;
    private LayoutInflater inflater;
    private SZFragment fragment;
    /**
     * 0 means preloading, 1 means no records, and any other value means an error. Starting at 0
     * makes an empty list show the preloading row until a result arrives.
     */
    private int loadState = 0;

    public WithdrawalRecordAdapter(SZFragment fragment, List<Withdrawal> list, ListView listView) {
        this.activity = fragment.getActivity();
        this.list = list;
        this.listView = listView;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * This only stores the value; the caller must notify the adapter for the state row to change.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public int getCount() {
        // An empty list reports one row so a state view appears; getItem then returns null for
        // position 0.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Withdrawal getItem(int position) {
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
        Withdrawal item = getItem(position);
        if (item == null) {
            if (loadState == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_preloading, parent, false);
                // Sizing the row to the ListView's current height lets the single state view fill
                // the visible list area.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight()));
            } else if (loadState == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_load_state, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight()));
                TextView textView = (TextView) convertView.findViewById(R.id.tv_tip);
                // This fixed text says there are no withdrawal records yet.
                textView.setText("暂无提现记录");
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_error, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight()));
                TextView textView = (TextView) convertView.findViewById(R.id.tv_retry);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loading again is left to the fragment; this row only forwards the tap.
                        fragment.retryLoadData();
                    }
                });
            }
        } else {
            MViewHolder holder;
            // State rows are inflated without a tag, so they fail this check and are never reused
            // as record rows.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_list_withdrawal_record, parent, false);
                holder = new MViewHolder();

                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
                holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                holder.tv_pay_state = (TextView) convertView.findViewById(R.id.tv_pay_state);

                // Font and fake-bold are applied once when the row is created, because they do not
                // depend on the record.
                UIUtil.setTextFont(holder.tv_money, holder.tv_balance, holder.tv_remark);
                holder.tv_money.getPaint().setFakeBoldText(true);
                convertView.setTag(holder);
            } else {
                holder = (MViewHolder) convertView.getTag();
            }

            holder.tv_title.setText(item.class_name);
            // ctime holds seconds as a decimal string and is multiplied by 1000 to get
            // milliseconds; for example, "1500000000" becomes 1500000000000. A null or non-numeric
            // value makes Long.parseLong throw NumberFormatException.
            String timeStr = DateUtil.getTimeString6(Long.parseLong(item.ctime) * 1000);
            holder.tv_time.setText(timeStr);
            // after_amount and amount are parsed as doubles before formatting. A null value makes
            // Double.parseDouble throw NullPointerException, and non-numeric text makes it throw
            // NumberFormatException.
            holder.tv_balance.setText("结余:¥" + StringUtils.getFeeString(Double.parseDouble(item.after_amount)));
            String amountStr = StringUtils.getFeeString(Double.parseDouble(item.amount));

            // The pay-state label and remark colour are reset on every bind, because a recycled
            // holder may still carry the previous record's settings.
            holder.tv_pay_state.setVisibility(View.GONE);
            holder.tv_remark.setTextColor(activity.getResources().getColor(R.color.GRAY));
            // class_type 2 is checked first and overrides type. pay_state 1 gives a black amount
            // with "-", pay_state 2 gives an orange amount with "+", and any other pay_state shows
            // the pay-state label with a black "-" amount. Every branch sets both the title and
            // amount colours, so recycled rows never keep stale colours.
            if (item.class_type == 2) {
                if (item.pay_state == 1) {
                    holder.tv_title.setTextColor(activity.getResources().getColor(R.color.BLACK));
                    holder.tv_money.setTextColor(activity.getResources().getColor(R.color.BLACK));
                    holder.tv_money.setText("-" + amountStr);
                } else if (item.pay_state == 2) {
                    holder.tv_title.setTextColor(activity.getResources().getColor(R.color.main_color));
                    holder.tv_remark.setTextColor(activity.getResources().getColor(R.color.orange_text));
                    holder.tv_money.setTextColor(activity.getResources().getColor(R.color.orange_text));
                    holder.tv_money.setText("+" + amountStr);
                } else {
                    holder.tv_pay_state.setVisibility(View.VISIBLE);
                    holder.tv_title.setTextColor(activity.getResources().getColor(R.color.BLACK));
                    holder.tv_money.setTextColor(activity.getResources().getColor(R.color.BLACK));
                    holder.tv_money.setText("-" + amountStr);
                }
            } else if (item.type == 2) {
                holder.tv_title.setTextColor(activity.getResources().getColor(R.color.main_color));
                holder.tv_money.setTextColor(activity.getResources().getColor(R.color.BLACK));
                holder.tv_money.setText(amountStr);
            } else {
                holder.tv_title.setTextColor(activity.getResources().getColor(R.color.BLACK));
                // type 1 shows an orange amount with "+"; any other type shows a black amount with
                // "-". For example, type 1 with amount "5" yields "+" followed by the fee string
                // for 5.0.
                if (item.type == 1) {
                    holder.tv_money.setTextColor(activity.getResources().getColor(R.color.orange_text));
                    holder.tv_money.setText("+" + amountStr);
                } else {
                    holder.tv_money.setTextColor(activity.getResources().getColor(R.color.BLACK));
                    holder.tv_money.setText("-" + amountStr);
                }
            }

            // An empty remark hides the view so the row gets shorter instead of keeping a blank
            // line.
            if (StringUtils.isNotEmpty(item.remark)) {
                holder.tv_remark.setText(item.remark);
                holder.tv_remark.setVisibility(View.VISIBLE);
            } else {
                holder.tv_remark.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Caches the findViewById results for one record row; getView stores it as the row view's tag.
     */
    class MViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_money;
        TextView tv_balance;
        TextView tv_remark;
        TextView tv_pay_state;
    }
}
