/*
 * Shows a list of image URLs as a column of detail images, one ImageView per row. Each row loads
 * its image through Glide with one RequestOptions built in the constructor and shared by all rows.
 * MViewHolder gets its ImageView through ButterKnife binding.
 */
package com.id10000.jdd.adapter.newversion.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.R;

import java.util.List;

public class ImgListDetailAdapter extends RecyclerView.Adapter<ImgListDetailAdapter.MViewHolder> {
    private Activity activity;
    private List<String> imageList;
    private RequestOptions requestOptions;


    public ImgListDetailAdapter(Activity activity, List<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
        // Images are kept out of the memory cache but stored on disk, so a row scrolled back into
        // view reloads from disk rather than memory. White shows while loading and on failure.
        requestOptions = new RequestOptions()
                .skipMemoryCache(true) //不做内存缓存
                .placeholder(R.color.WHITE)      // 开始图片
                .error(R.color.WHITE)// 下载失败图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);  //全部缓存
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_list_image_goods_detail, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        // The position indexes straight into the URL list, so the list must not shrink between a
        // count and a bind.
        String imageUrl = imageList.get(position);
        Glide.with(activity)
                .load(imageUrl)
                .apply(requestOptions)
                .into(holder.iv_detail);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Ids are positions, so they stay stable only while the list is not reordered or changed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_detail)
        ImageView iv_detail;

        /**
         * Assigns iv_detail through the generated binding class before any bind reads it.
         */
        public MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
