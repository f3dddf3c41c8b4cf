/*
 * Shows one image full-screen in a zoomable view inside a PreviewImageActivity host and offers
 * actions on it. newInstance stores the URL in the arguments, onAttach keeps the host, and
 * onCreateView binds the views, loads the image and wires the touch handlers in that order. When
 * Glide delivers the bitmap it is run through BitmapDecoder, and the decoded result is kept for
 * the long-press dialog. A tap closes the host activity. createSaveImageDialog is a separate entry
 * point that shows a bottom-aligned confirm dialog and reports whether the URL is the expected
 * saved file.
 */
package com.id10000.jdd.ui.image.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.zxing.decode.BitmapDecoder;
import com.google.zxing.Result;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.ui.photoview.PhotoView;
import com.id10000.jdd.ui.image.PreviewImageActivity;

public class PreviewImageFragment extends Fragment {

    @BindView(R.id.image)
    PhotoView image;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Read from the "url" argument in initView; also passed to the long-press dialog and checked
     * by the save dialog.
     */
    private String url;
    /**
     * Set in onAttach and used by the decoder, the tap handler and both dialogs, so it must be set
     * before any of them runs.
     */
    private PreviewImageActivity activity;
    /**
     * Stays null until a bitmap has loaded and been decoded, so a long press before then, or after
     * a failed load, passes null to the dialog.
     */
    private Result result = null;

    /**
     * Stores the URL under the "url" key, which is the key initView reads back.
     */
    public static PreviewImageFragment newInstance(String url) {

        PreviewImageFragment fragment = new PreviewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        this.activity = (PreviewImageActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        ButterKnife.bind(this, view);

        initView();

        addListener();

        return view;
    }

    private void initView() {
        // Arguments win over setUrl: when they exist, url is replaced by the "url" entry, even if
        // that entry is absent and gives null.
        Bundle arguments = getArguments();
        if (arguments != null) {

            url = arguments.getString("url");
        }

        image.enable();

        // Both listener callbacks return false, so Glide still hands the bitmap, or the failure,
        // on to the PhotoView target after the progress bar is hidden.
        Glide.with(getContext()).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                BitmapDecoder bitmapDecoder = new BitmapDecoder(activity);
                // The decode runs on the callback's thread with the full loaded bitmap, and its
                // raw result replaces any earlier one.
                result = bitmapDecoder.getRawResult(resource);

                progressbar.setVisibility(View.GONE);
                return false;
            }
        }).into(image);
    }

    private void addListener() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.finish();
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.ScanImgDialog(result, url, activity);
                return false;
            }
        });
    }

    /**
     * Only takes effect if set before onCreateView and no arguments were supplied, because
     * initView overwrites url from the arguments.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds the dialog with the MyDialog theme; the layout is inflated without a parent because
     * the dialog supplies the window.
     */
    public void createSaveImageDialog(){
        Context context = new ContextThemeWrapper(activity, R.style.MyDialog);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_save_img, null);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success toast appears only when url exactly equals IMAGE_PATH +
                // "qrcode_id_download_" + the current uid + ".png"; any other URL gives the error
                // toast.
                if (url.equals(ContentValue.IMAGE_PATH + "qrcode_id_download_" + StringUtils.getUid() + ".png")){
                    UIUtil.toastByText("图片已保存到" + ContentValue.IMAGE_PATH + "目录下");
                }else{
                    UIUtil.toastByText("图片保存异常");
                }
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // The custom view is set after show() so it replaces the content the AlertDialog installs
        // when it is first shown.
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The window is sized after the content is set, making the dialog full width at the bottom
        // and only as tall as its layout.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
