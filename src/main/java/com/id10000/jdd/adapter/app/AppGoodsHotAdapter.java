/*
 * Shows the caller's goods as cards, one per GoodsInfo. Each card is inflated from
 * item_list_similar_recommendation and all of its binding is handed to
 * SimilarRecommendListHolder.setItemData. The list is held as given and read on every count and
 * bind, so the caller changes it and then notifies.
 */
package com.id10000.jdd.adapter.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.SimilarRecommendListHolder;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.List;

/**
 * The horizontal strip of hot goods on a platform page. A tap opens the goods detail.
 */
public class AppGoodsHotAdapter extends RecyclerView.Adapter<SimilarRecommendListHolder> {
    private Activity activity;
    private List<GoodsInfo> list;

    public AppGoodsHotAdapter(Activity activity, List<GoodsInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public SimilarRecommendListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the card root's layout params but leaves
        // adding the view to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_list_similar_recommendation, parent, false);
        return new SimilarRecommendListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarRecommendListHolder holder, int position) {
        // The view type is ignored, so every row is the same kind of card.
        holder.setItemData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
