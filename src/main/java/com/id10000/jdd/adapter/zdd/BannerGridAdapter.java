/*
 * Fills one page of the icon grid from BannerModel items: the picture is loaded by
 * GlideApp.loadImageNew, the title goes below it, and a tap passes jump_url to UIUtil.urlJump.
 * AppIcoAdapter extends this class and adds nothing, so any change here also changes the icon row
 * of platform pages.
 */
package com.id10000.jdd.adapter.zdd;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

import java.util.List;

/**
 * One page of the home icon grid: picture and title, a tap follows the icon's jump_url.
 */
public class BannerGridAdapter extends RecyclerView.Adapter<BannerGridAdapter.ViewHolder> {
    private Activity activity;
    private List<BannerModel> list;

    public BannerGridAdapter(Activity activity, List<BannerModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses item_category_goods, the row layout of CategoryClassAdapter, so that layout must
        // keep the ids iv_pic and tv_title.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_category_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the listener captures this row's model. The listener is replaced on each bind,
        // which keeps recycled rows correct.
        final BannerModel model = list.get(position);
        GlideApp.loadImageNew(model.pic_url, holder.iv_pic);
        holder.tv_title.setText(model.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Where the tap leads is decided entirely by UIUtil.urlJump.
                UIUtil.urlJump(model.jump_url, activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
