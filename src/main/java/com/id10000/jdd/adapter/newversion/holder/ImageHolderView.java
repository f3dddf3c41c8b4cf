/*
 * Shows one banner item's picture in an ImageView through Glide. initView looks up the image view,
 * and updateUI loads either the item's pic_url or the bundled banner drawable when that URL is
 * empty. Both loads share one set of request options, which skip the memory cache, cache on disk
 * and show the banner drawable while loading or on error.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

public class ImageHolderView extends Holder<BannerModel> {
    private RequestOptions options = new RequestOptions()
            .skipMemoryCache(true)
            .placeholder(R.drawable.banner)
            .error(R.drawable.banner)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存全尺寸
    private ImageView imageView;

    public ImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // updateUI loads into this field, so this lookup must have run before any bind.
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void updateUI(BannerModel data) {
        // TextUtils.isEmpty is true for both null and a zero-length URL, so either case falls back
        // to the local drawable.
        if (TextUtils.isEmpty(data.pic_url)) {
            // The application context ties the request to the app's lifetime rather than to an
            // activity's.
            Glide.with(PhoneApplication.getInstance()).load(R.drawable.banner).apply(options).into(imageView);
        } else {
            Glide.with(PhoneApplication.getInstance()).load(data.pic_url).apply(options).into(imageView);
        }
    }
}
