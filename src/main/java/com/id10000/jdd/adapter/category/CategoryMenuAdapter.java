/*
 * Backs a category menu list, showing each entry's t_title and highlighting the one row whose
 * position equals selectItem. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag. setSelectItem only stores the index, and rows pick it up the next time getView runs for
 * them.
 */
package com.id10000.jdd.adapter.category;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.udp.result.CategoryResult;

import java.util.List;

public class CategoryMenuAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first entry is highlighted. An index outside 0..count-1 matches no
     * position, so no row is highlighted.
     */
    private int selectItem = 0;

    private Context context;
    private List<CategoryResult> list;

    public CategoryMenuAdapter(Context context, List<CategoryResult> list) {
        super();
        this.list = list;
        this.context = context;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Nothing is redrawn here; visible rows keep their old styling until the list rebinds them.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        CategoryResult menu = (CategoryResult) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is stored as the tag so a recycled row can skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.item_category_menu, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.v_divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background, typeface and divider visibility, because a recycled
        // row still carries the styling of whatever position it showed before.
        if(position == selectItem){
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.WHITE));
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.v_divider.setVisibility(View.VISIBLE);
        }
        else{
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
            holder.v_divider.setVisibility(View.INVISIBLE);
        }

        holder.tv_name.setText(menu.t_title);

        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private View v_divider;
    }

}
