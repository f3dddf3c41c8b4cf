/*
 * Binds BannerModel entries to RecyclerView rows inflated from item_banner_selected_grid. Each row
 * shows a title, subtitle, hot text and at most two images. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its child views once. onBindViewHolder fills those views for one position
 * and makes a tap on ll_content call UIUtil.urlJump with that entry's jump_url. The constructor's
 * list is held by reference, so getItemCount always follows its current size.
 */
package com.id10000.jdd.adapter.zdd;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

import java.util.List;

public class BannerSelectedGridAdapter extends RecyclerView.Adapter<BannerSelectedGridAdapter.ViewHolder> {
    private List<BannerModel> list;
    private Activity activity;

    public BannerSelectedGridAdapter(Activity activity, List<BannerModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public BannerSelectedGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_selected_grid, parent, false);
        BannerSelectedGridAdapter.ViewHolder viewHolder = new BannerSelectedGridAdapter.ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerSelectedGridAdapter.ViewHolder holder, int position) {
        final BannerModel model = list.get(position);
        holder.tv_title.setText(model.title);
        holder.tv_sub_title.setText(model.sub_title);
        holder.tv_hot.setText(model.hot);
        // pic_list is read with size() without a null check, so every model must carry a non-null
        // list, even an empty one.
        List<String> pic_list = model.pic_list;
        // Only indices 0 and 1 are shown. For example, a one-picture list fills iv_img and clears
        // iv_img2, and a list of five ignores the last three.
        if (pic_list.size() > 0) {
            GlideApp.loadImageNew(pic_list.get(0), holder.iv_img);
        } else {
            // Holders are recycled, so a slot with no picture must drop any pending load, its
            // drawable and the tag stored under its own id. Otherwise an earlier row's image could
            // show through.
            GlideApp.clear(holder.iv_img);
            holder.iv_img.setImageDrawable(null);
            holder.iv_img.setTag(holder.iv_img.getId(), null);
        }
        if (pic_list.size() > 1) {
            GlideApp.loadImageNew(pic_list.get(1), holder.iv_img2);
        } else {
            GlideApp.clear(holder.iv_img2);
            holder.iv_img2.setImageDrawable(null);
            holder.iv_img2.setTag(holder.iv_img2.getId(), null);
        }
        // The listener captures this bind's model, so rebinding a recycled holder replaces it with
        // the new entry's jump_url.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.urlJump(model.jump_url, activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_hot, tv_sub_title;
        private ImageView iv_img, iv_img2;
        private LinearLayout ll_content;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_hot = view.findViewById(R.id.tv_hot);
            tv_sub_title = view.findViewById(R.id.tv_sub_title);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img2 = view.findViewById(R.id.iv_img2);
            ll_content = view.findViewById(R.id.ll_content);
        }
    }
}
