/*
 * Shows the picture at the given URI with Glide. On done, the picture is decoded again through the
 * content resolver and written as a JPEG to the save path. onClick sends cancel straight to
 * finish, and sends done through save, returning the path only when save reports success. On
 * failure a toast appears and the screen stays open.
 */
package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.callavio.imagepreview.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Function: 图片编辑
 * Shows the picture "IMAGE_URI". Done saves it as a JPEG to "IMAGE_SAVE_PATH" and hands that
 * path back as "imagepath"; cancel leaves without a result.
 */
public class IMGEditActivity extends Activity implements View.OnClickListener {
    private Uri imageUri;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_edit);
        // Both extras are read once here, and save checks both for null, so a missing extra fails
        // the save instead of crashing onCreate.
        imageUri = getIntent().getParcelableExtra("IMAGE_URI");
        savePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");

        ImageView iv_image = findViewById(R.id.iv_image);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_done = findViewById(R.id.tv_done);
        tv_cancel.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        // Without a URI the image view stays empty, and done later shows the failure toast.
        if (imageUri != null) {
            Glide.with(this).load(imageUri).into(iv_image);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_done) {
            if (save()) {
                Intent intent = new Intent();
                intent.putExtra("imagepath", savePath);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean save() {
        if (imageUri == null || savePath == null) {
            return false;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(imageUri);
            try {
                // Decodes at full size with no sampling, so the whole picture is held in memory
                // while it is saved.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // decodeStream gives null for data it cannot decode, and that is reported as a failed
            // save.
            if (bitmap == null) {
                return false;
            }
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Always JPEG at quality 90 of 100, whatever format the source had; any
                // transparency is not kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // This finally runs after each return above, so the decoded bitmap is recycled on
            // success and on failure alike.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
