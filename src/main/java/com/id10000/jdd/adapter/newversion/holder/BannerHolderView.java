/*
 * Shows one banner entry as an image inside a ConvenientBanner page holder. initView finds the
 * image view in the item layout, and updateUI loads the entry's pic_url into it through GlideApp
 * with the holder's request options, either the defaults built here or ones the caller passes in.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.glide.GlideApp;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

public class BannerHolderView extends Holder<BannerModel> {
    private ImageView imageView;
    private RequestOptions options;


    /**
     * Default options show the white drawable while loading and on failure, crop the image to fill
     * the view and ask for high load priority.
     */
    public BannerHolderView(View itemView) {
        super(itemView);
        options = new RequestOptions()
                .placeholder(R.drawable.white)
                .error(R.drawable.white)
                .centerCrop()
                .priority(Priority.HIGH);
    }

    public BannerHolderView(View itemView,
            RequestOptions options) {
        super(itemView);
        this.options = options;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void updateUI(BannerModel data) {
        GlideApp.loadImageNew(data.pic_url, imageView, options);
    }
}
