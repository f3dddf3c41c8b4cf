/*
 * Lists similar-item recommendations, one item_list_discount row per GoodsInfo. Each row is bound
 * through DiscountSimilarRecommendListHolder, which is also told whether it is the last row.
 */
package com.id10000.jdd.adapter.newversion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.holder.DiscountSimilarRecommendListHolder;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.List;

/**
 * <pre>
 * FileDescription 优惠券进入商品详情浮层更多同类推荐 列表适配器
 * </pre>
 */

public class DiscountSimilarRecommendListAdapter extends RecyclerView.Adapter<DiscountSimilarRecommendListHolder> {

    /**
     * Stored as given and not copied, so later changes appear after the caller notifies the
     * adapter.
     */
    private List<GoodsInfo> list;

    public DiscountSimilarRecommendListAdapter(List<GoodsInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public DiscountSimilarRecommendListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_discount,
                viewGroup, false);
        DiscountSimilarRecommendListHolder mainListItemHolder = new DiscountSimilarRecommendListHolder(view);
        return mainListItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountSimilarRecommendListHolder holder, int i) {
        // The second argument is true only for the final index. With three entries only index 2
        // gets true, and an empty list binds nothing.
        holder.setItemData(list.get(i),(i== list.size()-1));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
