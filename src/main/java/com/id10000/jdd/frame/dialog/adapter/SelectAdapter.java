/*
 * Backs a ListView of SelectEntity choices and shows a check image on the one whose id equals
 * selectId. Each row keeps its child views in a ViewHolder stored under the R.id.tag_select view
 * tag. When gravity is 1, each row's text is pinned to the left.
 */
package com.id10000.jdd.frame.dialog.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.db.model.SelectEntity;

import java.util.List;

public class SelectAdapter extends BaseAdapter {

    private List<SelectEntity> list;

    private Activity activity;

    public int isNullView = 0;
    public int gravity = 0;
    public int selectId;

    /**
     * gravity stays 0 with this constructor, so the text keeps the layout's own alignment.
     */
    public SelectAdapter(int selectId, List<SelectEntity> list, Activity activity) {
        this.selectId = selectId;
        this.list = list;
        this.activity = activity;
    }

    public SelectAdapter(int gravity, int selectId, List<SelectEntity> list, Activity activity) {
        this.gravity = gravity;
        this.selectId = selectId;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SelectEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with its entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectEntity entity = getItem(position);
        ViewHolder viewHolder = null;
        // A recycled view without the holder tag is inflated anew rather than cast, so only views
        // built here are reused.
        if (convertView == null || convertView.getTag(R.id.tag_select) == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(R.id.tag_select, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_select);
        }
        // Both branches set visibility so a reused row does not keep the previous row's check
        // mark.
        if (selectId == entity.getId()) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_select.setVisibility(View.GONE);
        }
        viewHolder.tv_content.setText(entity.getContent());
        if (gravity == 1) {
            // The cast requires tv_content to sit directly in a RelativeLayout in item_select.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.tv_content.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_select;
        private TextView tv_content;
    }

    public List<SelectEntity> getList() {
        return list;
    }

    /**
     * Replaces the backing list. The ListView redraws only after notifyDataSetChanged.
     */
    public void setList(List<SelectEntity> list) {
        this.list = list;
    }
}
