/*
 * Fills a grid of category tiles from a list of CategoryChildResult and caps the grid at ten
 * cells. getItemCount sets the cap. When the list is longer than ten, onBindViewHolder turns the
 * tenth cell into a "更多" tile that opens MainCategoryActivity with the position given to the
 * constructor. Every other tile loads its picture and title and opens SearchResultActivity with
 * that entry's tbk_ids and title.
 */
package com.id10000.jdd.adapter.newversion;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.udp.result.CategoryChildResult;
import com.id10000.jdd.ui.category.MainCategoryActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;

import java.util.List;

public class CategoryGoodsAdapter extends RecyclerView.Adapter<CategoryGoodsAdapter.ViewHolder> {
    /**
     * Context used by the click listeners to start both target activities.
     */
    private Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView tv_title;
        public View convertView;

        public ViewHolder(View view) {
            super(view);
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_title = view.findViewById(R.id.tv_title);
            this.convertView = view;
        }
    }


    private List<CategoryChildResult> list;

    /**
     * Only forwarded as the "mPosition" extra when the more tile is tapped.
     */
    private int mPosition = 0;
    public CategoryGoodsAdapter(Activity homeActivity, List<CategoryChildResult> data,int position) {
        activity = homeActivity;
        list = data;
        mPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_goods,
                viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        final CategoryChildResult result = list.get(i);
        // Both checks are needed. With 15 entries, getItemCount returns 10 and index 9 becomes the
        // more tile. With exactly 10 entries nothing is hidden, so index 9 stays a normal tile.
        if (i == 9 && list.size() > 10) {
            // A recycled holder may have shown a normal tile whose picture came from
            // GlideApp.loadImage, so that view is cleared before the fixed drawable is set.
            GlideApp.clear(holder.iv_pic);
            holder.iv_pic.setImageResource(R.drawable.btn_classification_more);
            holder.tv_title.setText("更多");
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MainCategoryActivity.class);
                    intent.putExtra("mPosition",mPosition);
                    activity.startActivity(intent);
                }
            });
        } else {
            GlideApp.loadImage(result.pic, holder.iv_pic);
            holder.tv_title.setText(result.t_title);
            // The listener is replaced on every bind so that a recycled view opens the search for
            // the entry it now shows, not the previous one.
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SearchResultActivity.class);
                    intent.putExtra("cate", result.tbk_ids);//将传输的数据包装到intent中   用key value 对应
                    intent.putExtra("title", result.t_title);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 3 entries it returns 3, and with 25 entries it returns 10.
        return list.size() > 10 ? 10 : list.size();
    }

}
