/*
 * BaseAdapter for a ListView of BargainResult rows that also draws a single status row when there
 * is no data and a footer after more than five items. getCount and getItem decide this together:
 * any position past the list's end yields null. getView then picks a loading, empty, error or
 * no-more-data view from loadState, which the activity sets through setLoadState. Real rows reuse
 * a tagged ViewHolder and show the bargained amount and a status-dependent button. They also run a
 * countdown to the end time and open BargainIngActivity for the result.
 */
package com.id10000.jdd.adapter.bargain;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.udp.result.BargainResult;
import com.id10000.jdd.ui.bargain.BargainIngActivity;
import com.id10000.jdd.ui.bargain.BargainListActivity;

import java.util.List;

public class BargainListAdapter extends BaseAdapter {
    private BargainListActivity activity;
    /**
     * Starts at 0, so an empty list first shows the loading view. getCount also overwrites it with
     * 3 whenever the list holds more than five items.
     */
    private int loadState = 0;
    private List<BargainResult> list;
    private ListView listView;

    public BargainListAdapter(List<BargainResult> list, BargainListActivity activity, ListView listView) {
        this.list = list;
        this.listView = listView;
        this.activity = activity;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public List<BargainResult> getList() {
        return list;
    }

    public void setList(List<BargainResult> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so getItem(0) returns null and the state view fills
        // the list. With more than five items, one extra row is added for the footer: 7 items give
        // 8 rows, and position 7 is the footer. With one to five items, no state row is shown.
        if (list.size() == 0)
            return 1;
        else if (list.size() > 5) {
            loadState = 3;
            return list.size() + 1;
        } else
            return list.size();
    }

    @Override
    public BargainResult getItem(int position) {
        // Returning null for positions at or beyond the list size is what routes getView into the
        // state-view branch.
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
        final BargainResult result = getItem(position);
        if (result == null) {
            // 0 loading, 1 no content, 3 no-more-data footer, anything else error
            switch (loadState) {
                case 0: {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_preloading, parent, false);
                    // Height is set to the ListView's current height so the state view fills the
                    // visible list. getHeight reads 0 if the list has not been laid out yet.
                    convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, listView.getHeight()));
                    break;
                }
                case 1: {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_load_state, parent, false);
                    convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, listView.getHeight()));
                    ImageView iv_state = convertView.findViewById(R.id.iv_state);
                    iv_state.setImageResource(R.drawable.ic_placeholder_no_content);
                    TextView tv_tip = convertView.findViewById(R.id.tv_tip);
                    tv_tip.setText(R.string.no_content);
                    break;
                }
                case 3: {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_list_no_data, parent, false);
                    break;
                }
                default: {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_error, parent, false);
                    convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, listView.getHeight()));
                    TextView tv_retry = convertView.findViewById(R.id.tv_retry);
                    tv_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching back to 0 and notifying first redraws the row as the
                            // loading view, before the refresh layout starts reloading.
                            loadState = 0;
                            notifyDataSetChanged();
                            activity.refreshLayout.autoRefresh();
                        }
                    });
                    break;
                }
            }
            return convertView;
        }
        ViewHolder holder = null;
        // State views are never tagged, so a recycled state view fails this check. A fresh item
        // layout is then inflated instead of the view being cast to ViewHolder.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bargain_list, parent, false);
            holder = new ViewHolder();
            holder.v_countdown = convertView.findViewById(R.id.v_countdown);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_amount = convertView.findViewById(R.id.tv_amount);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.iv_pic = convertView.findViewById(R.id.iv_pic);
            holder.tv_bargain = convertView.findViewById(R.id.tv_bargain);
            holder.ll_bottom = convertView.findViewById(R.id.ll_bottom);
            UIUtil.setTextFont(holder.tv_amount);
            convertView.setTag(holder);
        }
        holder.tv_title.setText(result.getTitle());
        SpannableString sp = new SpannableString("已砍 ¥" + StringUtils.getPrice(result.getFinish_amount()));
        // The prefix "已砍 ¥" is four characters including the space, so the 14 dp size applies from
        // index 4 to the end and covers only the price.
        sp.setSpan(new AbsoluteSizeSpan(14, true), 4, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_amount.setText(sp);

        // Each status sets the colour, bottom bar, status text and button label together, because
        // a recycled row otherwise keeps what the previous item left.
        if (result.getStatus() == 0) {
            holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.GRAY));
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("已超时-砍价失败");
            holder.tv_bargain.setText("重新砍价");
        } else if (result.getStatus() == 1) {
            holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.red));
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.GONE);
            holder.tv_bargain.setText("继续砍价");
        } else if (result.getStatus() == 2) {
            holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.orange));
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("砍价成功");
            holder.tv_bargain.setText("去0元购");
        } else if (result.getStatus() == 3) {
            holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.orange));
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("砍价成功");
            holder.tv_bargain.setText("查看详情");
        }
        // end_time is compared in seconds and the difference is turned into milliseconds, so an
        // end 90 seconds away starts the countdown at 90000.
        holder.v_countdown.start((result.getEnd_time() - System.currentTimeMillis() / 1000) * 1000);

        Glide.with(activity).load(result.getThumb_pic_url()).apply(GlideRequestOptions.getRequestOptionsByRadius(3, activity)).into(holder.iv_pic);

        holder.v_countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Marks an in-progress item as timed out locally, so the redraw shows the failed
                // state without reloading the list.
                if (result.getStatus() == 1) {
                    result.setStatus(0);
                    notifyDataSetChanged();
                }
            }
        });
        holder.tv_bargain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks return early when they report true, leaving the row unchanged. The
                // second check runs only once the first passes.
                boolean needLogin = UIUtil.needLogin(activity);
                if (needLogin) {
                    return;
                }
                if (UIUtil.needTaoAuth(activity)) {
                    return;
                }
                Intent intent1 = new Intent(activity, BargainIngActivity.class);
                // BargainIngActivity receives exactly one of the two extras, num_iid or
                // bargain_id, depending on whether the status is 0.
                if (result.getStatus() == 0)
                    intent1.putExtra("num_iid", result.getNum_iid());
                else
                    intent1.putExtra("bargain_id", result.getId());
                // Request code 1 lets the list activity recognise the result when
                // BargainIngActivity finishes.
                activity.startActivityForResult(intent1, 1);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's looked-up views and is stored as the view tag, so findViewById runs only
     * when a row is first inflated.
     */
    private static class ViewHolder {
        CountdownView v_countdown;
        TextView tv_title;
        TextView tv_amount;
        TextView tv_status;
        ImageView iv_pic;
        TextView tv_bargain;
        LinearLayout ll_bottom;
    }
}
