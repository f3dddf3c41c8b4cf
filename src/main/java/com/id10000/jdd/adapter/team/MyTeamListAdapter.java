/*
 * Lists the people the user has invited. When that list is empty, a single full-height row shows a
 * loading, empty or error state chosen by loadState. For an empty list, getCount reports one row
 * and getItem returns null for it, and getView uses that null to draw the placeholder. A member
 * row shows the remark name or phone, a date and the invite count with the number enlarged.
 * Tapping a member row opens TeamMemberInfoActivity with the entity under "info", and the error
 * row's retry calls MyTeamActivity.loadData(true).
 */
package com.id10000.jdd.adapter.team;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.main.model.InviteNexus;
import com.id10000.jdd.ui.team.MyTeamActivity;
import com.id10000.jdd.ui.team.TeamMemberInfoActivity;

import java.util.List;

public class MyTeamListAdapter extends BaseAdapter {
    /**
     * Only affects the placeholder row that is shown when the list is empty.
     */
    private int loadState = 0; //默认0为正在加载  1 数据为空  其他 加载失败
    /**
     * The activity's list, not a copy; rows are built from whatever it holds when getView runs.
     */
    private List<InviteNexus> list;
    private MyTeamActivity activity;
    /**
     * Used only for its current height, so that placeholder rows fill the visible list.
     */
    private ListView listView;

    public MyTeamListAdapter(List<InviteNexus> list, MyTeamActivity activity, ListView listView) {
        this.list = list;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // An empty list still yields one row for the placeholder. For example, 0 items give 1 row
        // and 5 items give 5.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public InviteNexus getItem(int position) {
        // Any position past the data, which in practice is position 0 of an empty list, returns
        // null. getView treats that null as the signal to draw the placeholder.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * 0为正在加载  1 数据为空  其他 加载失败
     */
    public void setLoadState(int loadState) {
        // Only stores the value; notifyDataSetChanged is still needed before the placeholder
        // redraws.
        this.loadState = loadState;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final InviteNexus entity = getItem(position);
        if (entity == null) {
            // Placeholder views are inflated fresh every time and never tagged. If one is recycled
            // into a member row, the null-tag check below inflates a new view instead of casting
            // it.
            if (loadState == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_preloading, parent, false);
                // The loading row takes the list's full height. listView.getHeight() is 0 until
                // the list has been laid out.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight()));
            } else if (loadState == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_load_state, parent, false);
                // The empty and error rows are 98 dp shorter than the list, with the dp value
                // converted to pixels for the device density.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight() - DensityUtil.dip2px(activity, 98)));

                ImageView iv_state = convertView.findViewById(R.id.iv_state);
                TextView tv_tip = convertView.findViewById(R.id.tv_tip);
                TextView tv_tip3 = convertView.findViewById(R.id.tv_tip3);

                iv_state.setImageResource(R.drawable.ic_placeholder_invite_empty);
                tv_tip3.setVisibility(View.VISIBLE);
                tv_tip.setText("您还没有邀请人员哦");
                tv_tip3.setText("邀请的人越多，赚的收益越多！");
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_list_error, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight() - DensityUtil.dip2px(activity, 98)));
                TextView tv_retry = convertView.findViewById(R.id.tv_retry);
                tv_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.loadData(true);
                    }
                });
            }
        } else {
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_my_team, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.rl_container = convertView.findViewById(R.id.rl_container);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
                viewHolder.tv_invite_num = convertView.findViewById(R.id.tv_invite_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Fonts are applied again on every bind, including for reused rows.
            UIUtil.setTextFont(viewHolder.tv_name, viewHolder.tv_date, viewHolder.tv_invite_num);
            // A non-empty remark name takes priority; otherwise the phone number is shown.
            if (StringUtils.isNotEmpty(entity.getRemark_name())) {
                viewHolder.tv_name.setText(entity.getRemark_name());
            } else {
                viewHolder.tv_name.setText(entity.getPhone());
            }
            viewHolder.tv_date.setText(DateUtil.longToString("yyyy-MM-dd", entity.getDate()));

            String inviteNum = String.valueOf(entity.getPull_num());
            String str = "已邀请 " + inviteNum + " 人";
            SpannableString spannableString = new SpannableString(str);
            // The span covers only the number. For pull_num 12, str is "已邀请 12 人", and indexOf
            // finds "12" at index 4, so characters 4 to 6 are drawn at 1.55 times the normal size.
            spannableString.setSpan(new RelativeSizeSpan(1.55f), str.indexOf(inviteNum), str.indexOf(inviteNum) + inviteNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_invite_num.setText(spannableString);

            // The listener is rebuilt on every bind so it captures this row's entity rather than
            // that of the row the view last showed.
            viewHolder.rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(activity, TeamMemberInfoActivity.class);
                    intent.putExtra("info", entity);
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_container;
        TextView tv_name;
        TextView tv_date;
        TextView tv_invite_num;
    }
}
