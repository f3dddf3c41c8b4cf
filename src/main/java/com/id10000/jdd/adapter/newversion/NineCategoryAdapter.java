/*
 * Shows CategoryModel entries as a single-select tag list and reports a new choice to
 * NineFragment. Selection lives in each model's isSelect flag, so the list passed in is shared
 * state. A click sets the flag on the tapped model, resetOther clears it on the others and redraws
 * every row, and then fragment.selectTab receives the position. The selected tag is drawn checked
 * and disabled, with its line visible.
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

public class NineCategoryAdapter extends RecyclerView.Adapter<NineCategoryAdapter.TagHolder> {

    private MainActivity activity;
    private NineFragment fragment;

    private List<CategoryModel> tags;


    public NineCategoryAdapter(MainActivity context, List<CategoryModel> list,NineFragment fragment) {
        this.activity = context;
        this.tags = list;
        this.fragment =fragment;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tag_nine_category, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagHolder holder, final int position) {
        final CategoryModel tag = tags.get(position);
        holder.cb_check.setText(tag.column_category_name);
        holder.cb_check.setChecked(tag.isSelect);
        // Unselected tags are re-enabled and their line hidden because this holder may have shown
        // the selected tag before.
        if (tag.isSelect) {
            holder.cb_check.setEnabled(false);
            holder.line.setVisibility(View.VISIBLE);

        } else {
            holder.cb_check.setEnabled(true);
            holder.line.setVisibility(View.INVISIBLE);

        }
        holder.ll_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag that is already selected does nothing, so selectTab fires only
                // when the choice changes.
                if (!tag.isSelect) {
                    tag.isSelect = true;
                    resetOther(holder.getAdapterPosition());
                    fragment.selectTab(position);
                }
            }
        });
        holder.itemView.setTag(position);
    }

    /**
     * Clears isSelect on every tag except the one at position, then rebinds all rows. With three
     * tags and position 1, tags 0 and 2 become unselected and tag 1 keeps its flag, which the
     * click handler has already set to true.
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
		View line;
        CheckBox cb_check;
        LinearLayout ll_tag;

        public TagHolder(View view) {
            super(view);
            cb_check = view.findViewById(R.id.cb_check);
			line=view.findViewById(R.id.line);
			ll_tag=view.findViewById(R.id.ll_tag);
        }
    }


}
