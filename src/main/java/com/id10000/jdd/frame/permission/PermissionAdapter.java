package com.id10000.jdd.frame.permission;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.permission.entity.PermissonEntity;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {

    private List<PermissonEntity> list;

    private Activity activity;

    public PermissionAdapter(Activity activity, List<PermissonEntity> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public PermissonEntity getItem(int position) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        PermissonEntity entity = getItem(position);
        ViewHolder holder;
        if (null != view && null != view.getTag()) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_permission, null);
            holder = new ViewHolder();
            holder.iv_premission = view.findViewById(R.id.iv_premission);
            holder.tv_premission_title = view.findViewById(R.id.tv_premission_title);
            holder.tv_premission_content = view.findViewById(R.id.tv_premission_content);
            holder.ll_premission = view.findViewById(R.id.ll_premission);
            view.setTag(holder);
        }

        if (entity != null && StringUtils.isNotEmpty(entity.title)) {
            holder.ll_premission.setVisibility(View.VISIBLE);
            holder.iv_premission.setImageResource(entity.img);
            holder.tv_premission_title.setText(entity.title);
            holder.tv_premission_content.setText(entity.content);
        } else {
            holder.ll_premission.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {

        private ImageView iv_premission;
        private TextView tv_premission_title;
        private TextView tv_premission_content;
        private LinearLayout ll_premission;
    }

}
