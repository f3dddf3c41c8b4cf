/*
 * Feeds a RecyclerView from a list of GoodsInfo, creating a ShopCarSimilarListHolder for each row
 * and passing it the item to fill through setItemData.
 */
package com.id10000.jdd.adapter.newversion.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.ShopCarSimilarListHolder;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.List;

public class ShopCarSimilarListAdapter extends RecyclerView.Adapter<ShopCarSimilarListHolder> {
    private List<GoodsInfo> list;

    /**
     * The list is kept by reference; changes the caller makes appear only after it notifies the
     * adapter.
     */
    public ShopCarSimilarListAdapter(List<GoodsInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ShopCarSimilarListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from the parent's context gives row views the theme of the screen that hosts
        // the list.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.item_list_shop_car_similar, parent, false);
        return new ShopCarSimilarListHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopCarSimilarListHolder holder, int position) {
        GoodsInfo goodsInfo = list.get(position);
        holder.setItemData(goodsInfo);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
