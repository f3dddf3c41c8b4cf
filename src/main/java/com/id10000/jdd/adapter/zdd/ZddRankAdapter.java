/*
 * Feeds ZddRankActivity's ranking ListView from ZddRankResult entries. When the list is empty it
 * reports one row and shows a loading, empty or error placeholder chosen by isNullView and sized
 * to the activity's lv_list. Data rows reuse a tagged ViewHolder and show the amount and account.
 * Rank is taken from list position: the first three rows get an image badge and orange amounts,
 * and later rows get a number label and black amounts. The activity updates the data through
 * setList and the placeholder state through setIsNullView.
 */
package com.id10000.jdd.adapter.zdd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.udp.result.ZddRankResult;
import com.id10000.jdd.ui.newversion.zdd.ZddRankActivity;

import java.util.List;

public class ZddRankAdapter extends BaseAdapter {
	private ZddRankActivity activity;
	private List<ZddRankResult> list;
	private int isNullView = 0;//0正在加载 1空布局 2加载失败

	public ZddRankAdapter(ZddRankActivity activity, List<ZddRankResult> list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list reports one row, so a placeholder can be drawn.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ZddRankResult getItem(int position) {
		// Positions outside the data give null, which getView uses to pick a placeholder.
		if (position < list.size()) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final ZddRankResult entity = getItem(position);
		if (entity == null) {
			if (isNullView == 2) {//加载失败
				view = View.inflate(activity, R.layout.layout_zdd_error, null);
				// The placeholder takes lv_list's present height, so it fills the list area.
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, activity.lv_list.getHeight()));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The error screen retries through the activity's initRequest, which takes
						// no arguments.
						activity.initRequest();
					}
				});
			} else if (isNullView == 1) {
				view = View.inflate(activity, R.layout.layout_zdd_load_state, null);
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, activity.lv_list.getHeight()));
				TextView tv_tip = view.findViewById(R.id.tv_tip);
				tv_tip.setText("暂无数据");
			} else {
				view = View.inflate(activity, R.layout.layout_zdd_preloading, null);
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, activity.lv_list.getHeight()));
			}
		} else {
			ViewHolder holder = null;
			// Placeholders carry no tag, so they are never mistaken for reusable rank rows.
			if (convertView == null || convertView.getTag() == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_zdd_rank, null);
				holder = new ViewHolder();
				holder.iv_rank_num = (ImageView) view.findViewById(R.id.iv_rank_num);
				holder.tv_rank_num = (TextView) view.findViewById(R.id.tv_rank_num);
				holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
				holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
				holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Amount and account are set on every bind, so recycled rows always show the current
			// entry.
			holder.tv_amount.setText(entity.getThe_amount());
			holder.tv_phone.setText(entity.getAccount());
			// The rank shown comes from position, not from the data, so the list must already be
			// in rank order. For example, position 3 shows the text 4.
			if (position > 2) {
				holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.text_black_color));
				holder.iv_rank_num.setVisibility(View.GONE);
				holder.tv_rank_num.setVisibility(View.VISIBLE);
				holder.tv_rank_num.setText((position + 1) + "");
			} else {
				// Both visibilities and the color are set in each branch, so a recycled row never
				// mixes a badge with a number.
				holder.tv_amount.setTextColor(activity.getResources().getColor(R.color.orange));
				holder.iv_rank_num.setVisibility(View.VISIBLE);
				holder.tv_rank_num.setVisibility(View.GONE);
				// positions 0..2 are the top three ranks
				if (position == 0) {
					holder.iv_rank_num.setImageResource(R.drawable.icon_zdd_gold);
				} else if (position == 1) {
					holder.iv_rank_num.setImageResource(R.drawable.icon_zdd_silver);
				} else if (position == 2) {
					holder.iv_rank_num.setImageResource(R.drawable.icon_zdd_copper);
				}
			}
		}
		return view;
	}

	public List<ZddRankResult> getList() {
		return list;
	}

	/**
	 * Swapping the list does not refresh the view; notifyDataSetChanged still has to be called.
	 */
	public void setList(List<ZddRankResult> list) {
		this.list = list;
	}

	/**
	 * @param isNullView 0正在加载 1空布局 2加载失败
	 */
	public void setIsNullView(int isNullView) {
		// Read by getView only when the list is empty, to choose the placeholder layout.
		this.isNullView = isNullView;
	}

	private static class ViewHolder {
		private ImageView iv_rank_num;
		private TextView tv_rank_num, tv_phone, tv_amount, tv_count;
	}
}
