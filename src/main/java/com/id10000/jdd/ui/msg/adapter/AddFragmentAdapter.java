/*
 * Adapter for a grid or list of "+" buttons: getView inflates item_category_goods once per
 * recycled row, keeps its two views in a ViewHolder tag, and fills them from the AddIocn at that
 * position. setList swaps the backing list without notifying, so the caller must call
 * notifyDataSetChanged after it.
 */
package com.id10000.jdd.ui.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.db.model.AddIocn;

import java.util.List;

/**
 * The buttons of one page of the chat "+" panel: icon and title, both resource ids.
 */
public class AddFragmentAdapter extends BaseAdapter {
    private List<AddIocn> list;
    private Context context;

    public AddFragmentAdapter(List<AddIocn> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the buttons; the caller notifies.
     */
    public void setList(List<AddIocn> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, or both the count and the item lookup throw.
        return list.size();
    }

    @Override
    public AddIocn getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the parent's layout params without attaching the
            // row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_goods, parent, false);
            holder = new ViewHolder();
            holder.iv_pic = convertView.findViewById(R.id.iv_pic);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            // The holder rides on the view's tag, so a recycled convertView reuses its looked-up
            // views instead of searching again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddIocn addIocn = getItem(position);
        // iocn and title are resource ids, not text or bitmaps.
        holder.iv_pic.setImageResource(addIocn.iocn);
        holder.tv_title.setText(addIocn.title);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
    }
}
