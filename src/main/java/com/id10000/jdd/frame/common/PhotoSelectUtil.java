/*
 * Shows a dialog anchored to the bottom of the screen that offers to take a photo, pick one from
 * the gallery or cancel, then launches the matching system activity for a result. The capture
 * option asks for camera permission through PermissionHelper and starts the camera only in
 * granted(). The gallery option starts the picker only when PermissionUtil.reqStoragePermission
 * returns true. Results return to the activity's onActivityResult under the two request codes, and
 * the camera writes its photo to the file whose URI was passed as EXTRA_OUTPUT.
 */
package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;

import java.io.File;

public class PhotoSelectUtil {

    /**
     * Both codes go to startActivityForResult, so onActivityResult can tell the camera result from
     * the album result.
     */
    public final static int CAMERA_REQUEST_CODE = 0;//相机拍照回调码
    public final static int ALBUM_REQUEST_CODE = 1;//相册图片回调码


    public static void createPhotoSelectDialog(final FragmentActivity activity, final File tempFile) {
        // The camera writes straight into tempFile, so its folder must exist before capture; here
        // tempFile must be non-null, unlike in getPicFromCamera.
        tempFile.getParentFile().mkdirs();
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View conentView = LayoutInflater.from(activity).inflate(R.layout.layout_get_image, null);
        TextView tvCapture = conentView.findViewById(R.id.tv_capture);
        TextView tvChoose = conentView.findViewById(R.id.tv_choose);
        TextView tvCancel = conentView.findViewById(R.id.tv_cancel);
        tvCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getCameraInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        getPicFromCamera(activity, tempFile);
                    }

                    @Override
                    public void denied() {

                    }
                });
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (PermissionUtil.reqStoragePermission(activity)) {
                    getPicFromAlbm(activity);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Content, gravity and full width are applied after show(), because an AlertDialog builds
        // its own content when first shown and would otherwise replace conentView.
        dialog.show();
        dialog.setContentView(conentView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void getPicFromCamera(Activity a, File tempFile) {
        if (tempFile == null) {
            // With no file given, a new file is named after the current time in milliseconds under
            // ContentValue.IMAGE_PATH, and its folder is created.
            tempFile = new File(ContentValue.IMAGE_PATH, System.currentTimeMillis() + ".jpg");
            tempFile.getParentFile().mkdirs();
        }
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //设置7.0中共享文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(a, StringUtils.getFileProviderAuthority(), tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        a.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public static void getPicFromAlbm(Activity a) {
        // ACTION_PICK over external image media; the URI of the chosen image comes back in the
        // result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        a.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }
}
