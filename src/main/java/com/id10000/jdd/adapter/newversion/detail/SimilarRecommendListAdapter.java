/*
 * Shows a list of GoodsInfo entries as similar-recommendation rows. onCreateViewHolder inflates
 * the row layout from the parent's context. onBindViewHolder passes the entry at each position to
 * SimilarRecommendListHolder.setItemData, which does all per-row filling, so the adapter itself
 * holds only the list and reports its size.
 */
package com.id10000.jdd.adapter.newversion.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.SimilarRecommendListHolder;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.List;

public class SimilarRecommendListAdapter extends RecyclerView.Adapter<SimilarRecommendListHolder> {
    /**
     * Kept by reference, so the item count follows this list's size at each layout pass.
     */
    private List<GoodsInfo> list;

    public SimilarRecommendListAdapter(List<GoodsInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public SimilarRecommendListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_similar_recommendation, parent, false);
        SimilarRecommendListHolder viewHolder = new SimilarRecommendListHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarRecommendListHolder holder, int position) {
        GoodsInfo info = list.get(position);
        holder.setItemData(info);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
