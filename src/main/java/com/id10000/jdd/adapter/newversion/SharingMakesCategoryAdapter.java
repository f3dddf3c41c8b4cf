/*
 * Shows CategoryModel entries as single-select tags, with white text for the selected one and gray
 * for the rest, and reports a newly chosen position to an optional OnItemClickListener. Selection
 * is kept in each model's isSelect flag, so the caller's list reflects it. A click sets the tapped
 * flag, notifies the listener, and then resetOther clears the other flags and redraws every row.
 */
package com.id10000.jdd.adapter.newversion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.newversion.main.model.CategoryModel;

import java.util.List;

public class SharingMakesCategoryAdapter extends RecyclerView.Adapter<SharingMakesCategoryAdapter.TagHolder> {
    private Context context;
    private List<CategoryModel> tags;
    /**
     * Optional; while null, clicks only change the selection.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public SharingMakesCategoryAdapter(List<CategoryModel> list, Context context) {
        this.tags = list;
        this.context = context;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tag_sharing_makes_category, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagHolder holder, final int position) {
        final CategoryModel tag = tags.get(position);
        holder.cb_check.setText(tag.column_category_name);
        holder.cb_check.setChecked(tag.isSelect);
        // The color is set in both branches because a recycled holder may have shown the other
        // state.
        if(tag.isSelect){
            holder.cb_check.setTextColor(context.getResources().getColor(R.color.WHITE));
        }else {
            holder.cb_check.setTextColor(context.getResources().getColor(R.color.GRAY));
        }
        holder.ll_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the selected tag is ignored. The listener runs before resetOther, so
                // while it runs the previously selected tag is still flagged as selected.
                if (!tag.isSelect) {
                    tag.isSelect = true;
                    if(onItemClickListener !=null){
                        onItemClickListener.onItemClickListener(position);
                    }
                    resetOther(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setTag(position);
    }

    /**
     * Clears isSelect on every tag but the one at position, then rebinds all rows. For example,
     * position 2 of four tags unselects tags 0, 1 and 3.
     */
    public void resetOther(int position) {
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            if (i != position) {
                tags.get(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }


    class TagHolder extends RecyclerView.ViewHolder {
        CheckBox cb_check;
        LinearLayout ll_tag;
        public TagHolder(View view) {
            super(view);
            cb_check = view.findViewById(R.id.cb_check);
            ll_tag = view.findViewById(R.id.ll_tag);
        }
    }

    /**
     * Receives the bound position of the newly selected tag.
     */
    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
}
