/*
 * Pages through share posters in a ViewPager, where each page is a card showing a bitmap drawn
 * off-screen from a poster template. For each page, updatePoster inflates the template and loads
 * the poster's image with Glide. When the image arrives, it fills in the QR code and an invite
 * line with a masked account, measures and lays the template out by hand, and draws it into a
 * bitmap placed in the card. It then resizes the card to the height left below the activity's
 * status bar, top bar and share bar. Attached pages are tracked in a SparseArray keyed by
 * position, which getItemPosition uses to report positions and notifyDataSetChanged uses to redraw
 * every attached page.
 */
package com.id10000.jdd.adapter.team;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.ui.team.SharePosterActivity;
import com.id10000.jdd.ui.team.model.Poster;

import java.util.List;

/**
 * 分享海报
 */
public class MPosterAdapter extends PagerAdapter {
    private SharePosterActivity activity;
    private List<Poster> list;
    /**
     * Pages currently attached, keyed by adapter position. Entries are added in instantiateItem
     * and removed in destroyItem.
     */
    private SparseArray<View> mViews;

    /**
     * These activity views are only read for their measured heights, which are subtracted from the
     * screen height when each card is sized.
     */
    private LinearLayout ll_share;
    private LinearLayout ll_top;

    private View statusBarView;
    private int heightPixels;
    private Bitmap qrCode;

    /**
     * The poster's design size (180 by 320 dp, in pixels), used only for its aspect ratio when the
     * card is resized.
     */
    private int posterW;
    private int posterH;
    private View mCurrentView;

    public MPosterAdapter(SharePosterActivity activity, List<Poster> posters, Bitmap qrCode) {
        this.activity = activity;
        this.list = posters;
        this.qrCode = qrCode;
        this.posterW = DensityUtil.convertDpToPixel(180, activity);
        this.posterH = DensityUtil.convertDpToPixel(320, activity);

        ll_share = activity.getLl_share();
        ll_top = activity.getLl_top();
        statusBarView = activity.getStatusBarView();
        // Copied once here, so later changes to the activity's heightPixels field are not seen by
        // this adapter.
        heightPixels = activity.heightPixels;

        mViews = new SparseArray<>();

    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager passes the page object returned by instantiateItem, so getPrimaryItem gives
        // the page in front, or null before the first call.
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_card_item, container, false);
        ImageView iv_poster = view.findViewById(R.id.iv_poster);
        CardView cardView = view.findViewById(R.id.cardView);

        updatePoster(cardView, iv_poster, position);
        // This tag is how destroyItem finds the page again in the container.
        view.setTag("poster" + position);
        container.addView(view);
        mViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Looks the page up by the tag set in instantiateItem, then drops it from the tracked
        // pages as well.
        View view = container.findViewWithTag("poster" + position);
        container.removeView(view);
        mViews.remove(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the key the view is stored under, so a live page keeps its position. A view that
        // is not found, including one already destroyed, gives POSITION_NONE, which makes
        // ViewPager remove and recreate it.
        int index = -1;
        if (mViews != null) {
            index = mViews.indexOfValue((View) object);
        }
        return index == -1 ? POSITION_NONE : mViews.keyAt(index);
    }

    private void updatePoster(CardView cardView, ImageView iv_poster, int position) {
        // Inflated without a parent because the template is never attached; it only serves as the
        // source that is drawn into the bitmap.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_item_pager_poster, null);
        ImageView iv_code = view.findViewById(R.id.iv_code);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        TextView tv_share_tip1 = view.findViewById(R.id.tv_share_tip1);
        RelativeLayout rl_container = view.findViewById(R.id.rl_container);

        Poster poster = list.get(position);
        // The load is asynchronous and all drawing happens in onResourceReady, so the card keeps
        // its previous content until the image arrives. Both listener callbacks return false,
        // which leaves Glide's normal handling in place; the only extra step is a toast on
        // failure.
        Glide.with(activity)
                .asDrawable()
                .load(poster.img_url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        UIUtil.toastByText("图片合成失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        iv_image.setImageDrawable(resource);
                        iv_code.setImageBitmap(qrCode);
                        String account = PhoneApplication.getInstance().getUserEntity().getAccount();
                        // The account keeps its first three characters and everything from index 7
                        // on, with four asterisks between them. For example, "ABCDEFGHIJK" becomes
                        // "ABC****HIJK".
                        tv_share_tip1.setText("专属邀请码：" + StringUtils.getUid() + "（来源：" + account.substring(0, 3) + "****" + account.substring(7, account.length()) + "）");

                        // Both specs are UNSPECIFIED with size 0, so the parentless template
                        // measures to the size of its own content.
                        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        rl_container.measure(width, height);

                        //获得测量后的宽和高
                        int rl_width = rl_container.getMeasuredWidth();
                        int rl_height = rl_container.getMeasuredHeight();

                        //对控件进行布局
                        rl_container.layout(0, 0, rl_width, rl_height);

                        // RGB_565 has no alpha channel and uses two bytes per pixel, so the poster
                        // bitmap is opaque.
                        Bitmap bitmap = Bitmap.createBitmap(rl_container.getMeasuredWidth(), rl_container.getMeasuredHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        rl_container.draw(canvas);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                        //宽180 高320
                        int h = heightPixels - statusBarView.getMeasuredHeight() - ll_top.getMeasuredHeight() - ll_share.getMeasuredHeight();
                        // Keeps the 180:320 ratio, since w = posterW / (posterH / h). For example,
                        // with posterW 540, posterH 960 and h 1600, w = 540 / 0.6 = 900.
                        int w = (int) (posterW / ((posterH * 1.0) / h));
                        layoutParams.height = h;
                        layoutParams.width = w;
                        cardView.setLayoutParams(layoutParams);

                        iv_poster.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws each attached page in place from the current list before the base notify. This
        // is needed because getItemPosition returns the existing key, so ViewPager keeps those
        // views and would otherwise show their old bitmaps.
        int size = mViews.size();
        for (int i = 0; i < size; i++) {
            View view = mViews.valueAt(i);
            if (view != null) {
                CardView cardView = view.findViewById(R.id.cardView);
                ImageView iv_poster = view.findViewById(R.id.iv_poster);
                updatePoster(cardView, iv_poster, mViews.keyAt(i));
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
