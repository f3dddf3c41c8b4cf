/*
 * Supplies ViewPager pages that each show either a video entry (type 8), with thumbnail, play
 * button and a preload task, or an image, shown in a zoomable PhotoView or a plain thumbnail
 * depending on isZoom. Pages are inflated from item_tik_tok and, once destroyItem removes them,
 * kept in a pool that instantiateItem drains before inflating again. The ViewHolder is stored as
 * the view's tag, so a reused view keeps its looked-up children. Taps go to the optional
 * OnItemClickListener, except a thumbnail tap on a page whose TikTokView has a control wrapper,
 * which drives playback instead.
 */
package com.id10000.jdd.ui.goodsweb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.video.util.cache.PreloadManager;
import com.id10000.jdd.frame.video.widget.component.TikTokView;
import com.id10000.jdd.ui.viewimage.model.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    public Activity activity;
    /**
     * Page views released by destroyItem and waiting for reuse; instantiateItem always takes index
     * 0 first.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Stored by the constructor but not read anywhere in this adapter.
     */
    public int widthPixels = 0;
    public boolean isZoom = false;
    public List<ImageEntity> list = new ArrayList<>();

    public ImagePagerAdapter(int widthPixels, List<ImageEntity> list, boolean isZoom, Activity activity) {
        this.activity = activity;
        this.list = list;
        this.widthPixels = widthPixels;
        this.isZoom = isZoom;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final Context context = container.getContext();
        View cacheView = null;
        // Reusing a pooled view skips inflation and the findViewById lookups.
        if (mViewPool.size() > 0) {
            cacheView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        View itemView;
        if (cacheView == null) {
            //init ItemView ViewHolder
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            itemView = cacheView;
            // The ViewHolder constructor sets the tag, so every pooled view carries its holder.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        ImageEntity item = list.get(position);
        // Type 8 is the video case: the thumbnail comes from getImltemp and the video URL is
        // queued for preloading under this position. destroyItem removes that task again.
        if (item.getType() == 8) {
            Glide.with(context).load(item.getImltemp()).into(viewHolder.mThumb);
            PreloadManager.getInstance(context).addPreloadTask(item.getUrl(), position);
            viewHolder.iv_photoView.setVisibility(View.GONE);
            viewHolder.mThumb.setVisibility(View.VISIBLE);
            viewHolder.mPlayBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mPlayBtn.setVisibility(View.GONE);
            // Each branch sets the visibility of both image views, because a pooled view may still
            // be showing the other one from its previous item.
            if (isZoom) {
                viewHolder.mThumb.setVisibility(View.GONE);
                viewHolder.iv_photoView.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getUrl()).into(viewHolder.iv_photoView);
            } else {
                viewHolder.mThumb.setVisibility(View.VISIBLE);
                viewHolder.iv_photoView.setVisibility(View.GONE);
                Glide.with(context).load(item.getUrl()).into(viewHolder.mThumb);
            }
        }
        viewHolder.mPosition = position;
        // Effectively final copy so the anonymous listener below can capture it.
        ViewHolder finalViewHolder = viewHolder;
        viewHolder.mThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a control wrapper attached, a tap replays when the replay flag is set and
                // toggles play otherwise. Without one, it falls back to the item click callback.
                if (finalViewHolder.mTikTokView.mControlWrapper != null) {
                    if (finalViewHolder.mTikTokView.replay) {
                        finalViewHolder.mTikTokView.mControlWrapper.replay(true);
                    } else {
                        finalViewHolder.mTikTokView.mControlWrapper.togglePlay();
                    }
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(position, item);
                    }
                }

            }
        });
        viewHolder.iv_photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position, item);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position, item);
                }
            }
        });
        // The view itself is returned as the page key, and isViewFromObject matches it by
        // identity.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // This relies on the list still holding an entry at this position when the page is
        // destroyed. Removing the task by URL undoes the addPreloadTask done in instantiateItem.
        ImageEntity item = list.get(position);
        if (item.getType() == 8) {
            PreloadManager.getInstance(container.getContext()).removePreloadTask(item.getUrl());
        }
        // 回收利用
        mViewPool.add(itemView);
    }

    /**
     * Stays null until set; all three click handlers check for null before calling it.
     */
    protected ImagePagerAdapter.OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(ImagePagerAdapter.OnItemClickListener onClickListener) {
        onItemClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, ImageEntity entity);
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }

    public static class ViewHolder {
        public PhotoView iv_photoView;
        public TikTokView mTikTokView;
        /**
         * Rewritten on every bind; not read in this adapter.
         */
        public int mPosition;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public ImageView mPlayBtn;

        /**
         * mThumb, mPlayBtn and iv_photoView are searched inside the TikTokView, while
         * mPlayerContainer is searched in the whole item view.
         */
        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            mPlayBtn = mTikTokView.findViewById(R.id.play_btn);
            iv_photoView = mTikTokView.findViewById(R.id.iv_photoView);
            itemView.setTag(this);
        }
    }
}
