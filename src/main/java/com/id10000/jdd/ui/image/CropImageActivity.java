package com.id10000.jdd.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.ui.crop.UCrop;
import com.id10000.jdd.frame.ui.crop.view.UCropView;
import com.id10000.jdd.ui.BaseActivity;

import timber.log.Timber;

/**
 * The crop screen UCrop starts (request code 69): the picked picture under the crop frame, cancel
 * and confirm. Confirm writes the framed part to the output uri of the extras and answers
 * RESULT_OK with it, which UCrop.getOutput reads; cancel and Back answer RESULT_CANCELED.
 */
public class CropImageActivity extends BaseActivity {
    @BindView(R.id.cropView)
    UCropView cropView;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        // The picture, output uri, aspect ratio and largest size all come in UCrop's extras.
        if (!cropView.setCropOptions(getIntent().getExtras())) {
            UIUtil.toastById(R.string.can_not_cut_img);
            finish();
        }
    }

    @Override
    public void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sure.setEnabled(false);
                cropView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new UCropView.BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        Intent intent = new Intent();
                        intent.putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCropFailure(Throwable t) {
                        Timber.e(t, "crop failed");
                        UIUtil.toastById(R.string.can_not_cut_img);
                        tv_sure.setEnabled(true);
                    }
                });
            }
        });
    }
}
