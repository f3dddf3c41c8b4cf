/*
 * Shows one layout_main_item row per GoodsInfo. Binding is delegated to
 * GoodsListHolder.setItemData.
 */
package com.id10000.jdd.adapter.newversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.GoodsListHolder;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListHolder> {

    /**
     * Held by reference, so the row count always follows the caller's current list size.
     */
    private List<GoodsInfo> list;

    public GoodsListAdapter(List<GoodsInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public GoodsListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_item,
                viewGroup, false);
        GoodsListHolder mainListItemHolder = new GoodsListHolder(view);
        return mainListItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsListHolder holder, int i) {
        // Binds directly by index because getItemCount equals the list size, so every position
        // maps to an entry.
        holder.setItemData(list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
