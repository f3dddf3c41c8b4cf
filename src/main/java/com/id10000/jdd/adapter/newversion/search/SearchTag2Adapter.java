/*
 * Lists SearchRecord tags as RecyclerView chips, using the same layout_tag_search item as
 * SearchTagAdapter. The item count follows the size of the list. Binding writes the position
 * followed by a fixed suffix into the tab text.
 */
package com.id10000.jdd.adapter.newversion.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.SearchRecord;

import java.util.List;

public class SearchTag2Adapter extends RecyclerView.Adapter<SearchTag2Adapter.MViewHolder> {
    private Activity activity;
    private List<SearchRecord> tags;

    public SearchTag2Adapter(Activity activity, List<SearchRecord> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tag_search, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, final int position) {
        holder.tv_tab.setText(position + "  0000");
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tab)
        TextView tv_tab;
        @BindView(R.id.iv_hot)
        ImageView iv_hot;

        public MViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills tv_tab and iv_hot through
            // SearchTag2Adapter$MViewHolder_ViewBinding, so both fields are set before
            // onBindViewHolder first uses the holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
