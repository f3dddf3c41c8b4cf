/*
 * Feeds ZddListFragment's ListView of available tasks. It uses the same empty-list scheme as the
 * examine adapter: getCount reports one row when there is no data, getItem returns null for it,
 * and isNullView picks a loading, empty or error placeholder sized to lv_list. Real rows reuse a
 * tagged ViewHolder and show the task name, price, logo, a five-image star rating and finish and
 * remaining counts. The fragment updates the data through setList and the placeholder state
 * through setIsNullView.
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

import com.bumptech.glide.Glide;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.ui.newversion.zdd.ZddListFragment;
import com.id10000.jdd.ui.newversion.zdd.model.TaskInfoModel;

import java.util.List;

public class ZddListAdapter extends BaseAdapter {
	private ZddListFragment fragment;
	private List<TaskInfoModel> list;
	private int isNullView = 0;//0正在加载 1空布局 2加载失败

	public ZddListAdapter(ZddListFragment fragment, List<TaskInfoModel> list) {
		super();
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list still yields one row, which becomes the placeholder.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TaskInfoModel getItem(int position) {
		// Any position outside the data gives null, which getView treats as the placeholder case.
		if (position < list.size()) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TaskInfoModel entity = getItem(position);
		View view = null;
		if (entity == null) {
			if (isNullView == 2) {//加载失败
				view = View.inflate(fragment.getActivity(), R.layout.layout_zdd_error, null);
				// The placeholder is given lv_list's current height so it fills the list area.
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, fragment.lv_list.getHeight()));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The error placeholder retries by calling the fragment's initRequest with
						// 1L.
						fragment.initRequest(1L);
					}
				});
			} else if (isNullView == 1) {
				view = View.inflate(fragment.getActivity(), R.layout.layout_zdd_load_state, null);
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, fragment.lv_list.getHeight()));
				ImageView iv_state = view.findViewById(R.id.iv_state);
				// The empty state sets its own icon and tip on the shared load-state layout, so it
				// looks different from the other adapters that reuse that layout.
				iv_state.setImageResource(R.drawable.icon_zdd_placeholder);
				TextView tv_tip = view.findViewById(R.id.tv_tip);
				tv_tip.setText("请先完成app任务赚钱后\n开启此赚钱模式");
			} else {
				view = View.inflate(fragment.getActivity(), R.layout.layout_zdd_preloading, null);
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, fragment.lv_list.getHeight()));
			}
		} else {
			ViewHolder viewHolder = null;
			// Untagged placeholder views fail this test, so they are never reused as task rows.
			if (convertView == null || convertView.getTag() == null) {
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_zdd_list, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
				viewHolder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
				viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				viewHolder.iv_star1 = view.findViewById(R.id.iv_star1);
				viewHolder.iv_star2 = view.findViewById(R.id.iv_star2);
				viewHolder.iv_star3 = view.findViewById(R.id.iv_star3);
				viewHolder.iv_star4 = view.findViewById(R.id.iv_star4);
				viewHolder.iv_star5 = view.findViewById(R.id.iv_star5);
				viewHolder.tv_finish_num = view.findViewById(R.id.tv_finish_num);
				viewHolder.tv_remainder = view.findViewById(R.id.tv_remainder);
				// Styling is applied only at inflation, because reused rows keep it.
				UIUtil.setTextFont(viewHolder.tv_price);
				viewHolder.tv_price.getPaint().setFakeBoldText(true);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.tv_task_name.setText(entity.getTask_name());
			viewHolder.tv_price.setText(StringUtils.getPrice(entity.getReward()));
			Glide.with(fragment.getContext())
					.load(entity.getTask_logo())
					.apply(GlideRequestOptions.getRequestOptionsByRadius(3, fragment.getContext()))
					.into(viewHolder.iv_logo);

			// All five star views are handed over together, so UIUtil.evaluateImageView can set
			// each one from the task's star value on every bind.
			UIUtil.evaluateImageView(entity.getStar(), viewHolder.iv_star1, viewHolder.iv_star2, viewHolder.iv_star3, viewHolder.iv_star4, viewHolder.iv_star5);
			// Both counts are rebuilt as strings on every bind, so a recycled row never shows
			// another task's numbers.
			viewHolder.tv_finish_num.setText(entity.getFinish_num() + "人已赚");
			viewHolder.tv_remainder.setText("剩余" + entity.getCando_num() + "个名额");
		}
		return view;
	}

	public List<TaskInfoModel> getList() {
		return list;
	}

	/**
	 * Swaps the reference without notifying. The caller must call notifyDataSetChanged for the
	 * list to redraw.
	 */
	public void setList(List<TaskInfoModel> list) {
		this.list = list;
	}

	/**
	 * @param isNullView 0正在加载 1空布局 2加载失败
	 */
	public void setIsNullView(int isNullView) {
		// Takes effect on the next getView call, and only while the list is empty.
		this.isNullView = isNullView;
	}

	private static class ViewHolder {
		private ImageView iv_logo, iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
		private TextView tv_price, tv_task_name, tv_finish_num, tv_remainder;
	}
}
