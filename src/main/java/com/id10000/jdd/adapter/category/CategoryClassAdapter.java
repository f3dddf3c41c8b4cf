/*
 * Lists child categories, each as a picture loaded by GlideApp.loadImage with its t_title beneath.
 * A tap starts SearchResultActivity with the item's tbk_ids under "cate" and its title under
 * "title". The ViewHolder looks up both views once per inflated row, and onBindViewHolder only
 * fills them.
 */
package com.id10000.jdd.adapter.category;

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
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;

import java.util.List;

/**
 * Every child category of the selected category, picture and title. A tap searches the goods of
 * that category.
 */
public class CategoryClassAdapter extends RecyclerView.Adapter<CategoryClassAdapter.ViewHolder> {
    /**
     * Used to inflate rows and to start the search screen.
     */
    private Activity activity;
    /**
     * The caller's list itself; it refills it and notifies.
     */
    private List<CategoryChildResult> list;

    public CategoryClassAdapter(Activity activity, List<CategoryChildResult> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_category_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so that the click listener captures this row's item.
        final CategoryChildResult result = list.get(position);
        GlideApp.loadImage(result.pic, holder.iv_pic);
        holder.tv_title.setText(result.t_title);
        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SearchResultActivity.class);
                intent.putExtra("cate", result.tbk_ids);
                intent.putExtra("title", result.t_title);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
