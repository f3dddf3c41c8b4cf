/*
 * Shows category tags as rows whose selected state lives in each CategoryModel's isSelect flag.
 * Tapping an unselected tag sets its flag, clears the flag on every other tag through resetOther,
 * redraws all rows, and asks the NineFragment to switch to that tab index. Because the flags sit
 * on the models in the list passed in, any other holder of that list sees the same selection.
 */
package com.id10000.jdd.adapter.newversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.NineFragment;
import com.id10000.jdd.ui.newversion.main.model.CategoryModel;

import java.util.List;

public class ZddCategoryAdapter extends RecyclerView.Adapter<ZddCategoryAdapter.TagHolder> {
    private MainActivity activity;
    private NineFragment fragment;
    private List<CategoryModel> tags;

    public ZddCategoryAdapter(MainActivity activity, List<CategoryModel> tags, NineFragment fragment) {
        this.activity = activity;
        this.tags = tags;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tag_nine_category, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagHolder holder, final int index) {
        final CategoryModel tag = tags.get(index);
        holder.cb_check.setText(tag.column_category_name);
        holder.cb_check.setChecked(tag.isSelect);
        // A selected tag's checkbox is disabled so a tap cannot toggle it off, and its underline
        // is shown.
        if (tag.isSelect) {
            holder.cb_check.setEnabled(false);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.cb_check.setEnabled(true);
            holder.line.setVisibility(View.INVISIBLE);
        }

        holder.ll_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current tag does nothing, so selectTab is not called again for it.
                if (tag.isSelect) {
                    return;
                }
                tag.isSelect = true;
                // Uses the holder's current adapter position to skip the newly selected tag while
                // clearing the rest.
                resetOther(holder.getAdapterPosition());
                fragment.selectTab(index);
            }
        });
        holder.itemView.setTag(index);
    }

    public void resetOther(int selectedPosition) {
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            if (i != selectedPosition) {
                tags.get(i).isSelect = false;
            }
        }
        // A full refresh is needed because the previously selected row, wherever it is, must
        // redraw as unselected.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class TagHolder extends RecyclerView.ViewHolder {
        View line;
        CheckBox cb_check;
        LinearLayout ll_tag;

        public TagHolder(View view) {
            super(view);
            cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            line = view.findViewById(R.id.line);
            ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        }
    }
}
