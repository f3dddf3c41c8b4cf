/*
 * Feeds a ListView of task entries for ZddExamineFragment, and stands in one full-height
 * placeholder row while the list is empty. getCount and getItem work together: an empty list
 * reports one row whose item is null. getView then picks a loading, empty or error layout from
 * isNullView, which the fragment sets through setIsNullView. Real rows reuse a tagged ViewHolder
 * and switch their info text and buttons on the task's state and audit state. A submit tap opens
 * ZddTaskActivity with the task. setList only swaps the reference, so the caller refreshes the
 * list afterwards.
 */
package com.id10000.jdd.adapter.zdd;

import android.content.Intent;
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
import com.id10000.jdd.frame.common.DateUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideRequestOptions;
import com.id10000.jdd.ui.newversion.zdd.ZddExamineFragment;
import com.id10000.jdd.ui.newversion.zdd.ZddTaskActivity;
import com.id10000.jdd.ui.newversion.zdd.model.TaskInfoModel;

import java.util.List;

public class ZddExamineAdapter extends BaseAdapter {
	private ZddExamineFragment fragment;
	private List<TaskInfoModel> list;
	private int isNullView = 0;//0正在加载 1空布局 2加载失败

	public ZddExamineAdapter(ZddExamineFragment fragment, List<TaskInfoModel> list) {
		super();
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reports one row for an empty list, so the ListView still asks getView for a placeholder.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TaskInfoModel getItem(int position) {
		// Returns null for any position past the data. getView takes null to mean the single
		// placeholder row at position 0 of an empty list.
		if (position < list.size()) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final TaskInfoModel entity = getItem(position);
		if (entity == null) {
			if (isNullView == 2) {//加载失败
				view = View.inflate(fragment.getActivity(), R.layout.layout_zdd_error, null);
				// The placeholder takes lv_list's current height, so it fills the visible list
				// area. If lv_list has not been laid out yet, getHeight returns 0.
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, fragment.lv_list.getHeight()));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the error screen re-runs the fragment's request with argument
						// 1L.
						fragment.initRequest(1L);
					}
				});
			} else if (isNullView == 1) {
				view = View.inflate(fragment.getActivity(), R.layout.layout_zdd_load_state, null);
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, fragment.lv_list.getHeight()));
				TextView tv_tip = view.findViewById(R.id.tv_tip);
				tv_tip.setText("暂无任务");
			} else {
				view = View.inflate(fragment.getActivity(), R.layout.layout_zdd_preloading, null);
				view.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, fragment.lv_list.getHeight()));
			}
		} else {
			ViewHolder holder = null;
			// Placeholder views are never tagged, so a recycled placeholder fails this check and
			// is replaced by a freshly inflated row. Reuse happens only when a ViewHolder tag is
			// present.
			if (convertView == null || convertView.getTag() == null) {
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_zdd_examine, null);
				holder = new ViewHolder();
				holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				holder.tv_task_name = view.findViewById(R.id.tv_task_name);
				holder.tv_audit_state = view.findViewById(R.id.tv_audit_state);
				holder.tv_info = view.findViewById(R.id.tv_info);
				holder.tv_submit = view.findViewById(R.id.tv_submit);
				holder.iv_logo = view.findViewById(R.id.iv_logo);
				// Font and fake bold are set once at inflation, because every later bind of this
				// view reuses the same styled tv_price.
				UIUtil.setTextFont(holder.tv_price);
				holder.tv_price.getPaint().setFakeBoldText(true);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_task_name.setText(entity.getTask_name());
			holder.tv_price.setText(StringUtils.getPrice(entity.getReward()));
			// The logo is loaded with corner rounding from getRequestOptionsByRadius(3, ...) on
			// every bind, so a recycled row gets the current task's logo.
			Glide.with(fragment.getContext())
					.load(entity.getTask_logo())
					.apply(GlideRequestOptions.getRequestOptionsByRadius(3, fragment.getContext()))
					.into(holder.iv_logo);

			// State 0 shows the time left and the submit button, state 1 shows the estimated audit
			// days, and state 2 shows the audit result badge. All three branches set tv_submit's
			// visibility, so recycled rows never keep a stale button.
			if (entity.getState() == 0) {//待提交
				holder.tv_audit_state.setVisibility(View.GONE);
				holder.tv_info.setText(entity.getLeft_submit_time_str());
				holder.tv_submit.setVisibility(View.VISIBLE);
			} else if (entity.getState() == 1) {//审核中
				holder.tv_audit_state.setVisibility(View.GONE);
				holder.tv_info.setText(entity.getEstimate_audit_day());
				holder.tv_submit.setVisibility(View.GONE);
			} else if (entity.getState() == 2) {//已审核
				holder.tv_audit_state.setVisibility(View.VISIBLE);
				holder.tv_submit.setVisibility(View.GONE);
				if (entity.getAudit_state() == 1) {//审核成功
					holder.tv_audit_state.setText("审核成功");
					// audit_time is multiplied by 1000L to turn seconds into the milliseconds
					// longToString takes. For example, 60 becomes 60000, and the long literal
					// keeps the product from overflowing int.
					holder.tv_info.setText(DateUtil.longToString("M月d日已审核通过", entity.getAudit_time() * 1000L));
					holder.tv_audit_state.setTextColor(fragment.getActivity().getResources().getColor(R.color.green));
				} else if (entity.getAudit_state() == 2) {//审核失败
					holder.tv_audit_state.setText("审核失败");
					holder.tv_info.setText("失败原因:" + entity.getAudit_remark());
					holder.tv_audit_state.setTextColor(fragment.getActivity().getResources().getColor(R.color.red));
				}
			}

			// The listener is set on every bind, even when tv_submit is hidden. putExtra compiles
			// only because TaskInfoModel is Serializable or Parcelable, so the task travels whole
			// under the key taskInfoModel.
			holder.tv_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fragment.getActivity(), ZddTaskActivity.class);
					intent.putExtra("taskInfoModel", entity);
					fragment.getActivity().startActivity(intent);
				}
			});
		}
		return view;
	}

	public List<TaskInfoModel> getList() {
		return list;
	}

	/**
	 * Replaces the reference only. The ListView shows the new data once notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<TaskInfoModel> list) {
		this.list = list;
	}

	/**
	 * @param isNullView 0正在加载 1空布局 2加载失败
	 */
	public void setIsNullView(int isNullView) {
		// Read only when the list is empty, to choose which placeholder getView inflates.
		this.isNullView = isNullView;
	}

	private static class ViewHolder {
		private TextView tv_price, tv_task_name, tv_audit_state, tv_info, tv_submit;
		private ImageView iv_logo;
	}
}
