/*
 * Renders an invitation poster off screen. The constructor builds a QR code from the share URL
 * plus the user id, creates a progress dialog and inflates a layout that is never attached to a
 * window. startSynthetic loads the poster image with Glide. When the image arrives, the callback
 * sets the image, the QR code and an invitation line with a masked account, then draws the
 * measured layout into a bitmap. It saves the bitmap to the cache directory, passes it to the
 * callback if one is given, and then dismisses the dialog.
 */
package com.id10000.jdd.frame.ui.synthetic;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ZxingUtil;

import java.io.File;

public class SyntheticPosterView {

    private Activity activity;

    private String imgUrl;

    private ImageView iv_code;
    private ImageView iv_image;
    private TextView tv_share_tip1;
    private RelativeLayout rl_container;

    private final Bitmap qrCode;
    private AlertDialog progress;

    public SyntheticPosterView(Activity activity, String imgUrl) {
        this.activity = activity;
        this.imgUrl = imgUrl;

        // The QR code is built once per instance at 150 by 150, from the share_url string resource
        // with the user id appended, and is reused on every call to startSynthetic.
        qrCode = ZxingUtil.addLogo(activity.getResources().getString(R.string.share_url) + StringUtils.getUid(),
                150,
                150,
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_invitation_code_logo));
        progress = UIUtil.createCommonProgressDialog(activity);

        // Inflated with no parent, so the views get a size only from the manual measure and layout
        // in startSynthetic.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_item_pager_poster, null);
        iv_code = (ImageView) view.findViewById(R.id.iv_code);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        tv_share_tip1 = (TextView)view.findViewById(R.id.tv_share_tip1);
        rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
    }

    /**
     * 开始图片合成
     */
    public void startSynthetic(final SyntheticCallback callback) {
        Glide.with(activity)
                .asDrawable()
                .load(imgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // On failure only a toast appears: nothing is saved, the callback is not
                        // called and the dismiss call at the end of the success path is not
                        // reached.
                        UIUtil.toastByText("图片合成失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                iv_image.setImageDrawable(resource);
                iv_code.setImageBitmap(qrCode);
                String tel = PhoneApplication.getInstance().getUserEntity().getAccount();
                // Masks the account by keeping its first three characters, adding four asterisks,
                // then keeping everything from index 7 on, so an 11-character account keeps its
                // first three and last four characters. An account shorter than 7 characters makes
                // substring throw.
                tv_share_tip1.setText("专属邀请码：" + StringUtils.getUid() + "（来源：" + tel.substring(0, 3) + "****" + tel.substring(7, tel.length()) + "）");
                // Measure and layout must run before draw, because the unattached container
                // otherwise has no size.
                rl_container.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rl_container.layout(0, 0, rl_container.getMeasuredWidth(), rl_container.getMeasuredHeight());

                Bitmap bitmap = Bitmap.createBitmap(rl_container.getMeasuredWidth(), rl_container.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bitmap);
                rl_container.draw(c);

                File file = new File(ContentValue.CACHE);
                if (!file.exists()) {
                    file.mkdir();
                }
                FileUtils.createNoMediaFile();
                // The saved name is the image URL text after its last slash, so posters built from
                // the same URL overwrite each other.
                String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                // Same save-then-callback split as the goods card: the flag is false when a
                // callback is given and true when there is none.
                if (callback != null) {
                    FileUtils.saveBitmap(bitmap, ContentValue.CACHE + imgName, activity, false);
                    callback.commit(bitmap, ContentValue.CACHE + imgName);
                } else {
                    FileUtils.saveBitmap(bitmap, ContentValue.CACHE + imgName, activity, true);
                }
                // Reached only after a successful load, once the bitmap is saved and any callback
                // has returned.
                progress.dismiss();
            }
        });
    }
}
