/*
 * Helpers for the storage permission and for a dialog that sends the user to the app's system
 * settings after a permission is refused. reqStoragePermission returns true at once when write
 * access is held; otherwise it asks PermissionHelper to request the file permission group and
 * returns false without waiting. createAlertDialog takes one of the REQUEST_CODE constants as its
 * type, picks title and message from it, and its confirm button opens this app's details page in
 * settings.
 */
package com.id10000.jdd.frame.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;

public class PermissionUtil {

    public static String TAG = "PermissionUtil";

    private static final int SDK_PERMISSION_REQUEST = 127;

    private static final int REQUEST_CODE_MAIN = 201;// 权限主页码
    private static final int REQUEST_CODE_ALERT_WINDOW = 219;//设置权限

    /**
     * These codes are passed as the type argument of createAlertDialog and select its text.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 217;// 外部存储码
    private static final int REQUEST_CODE_CAMERA = 212;// 开启照相机
    private static final int REQUEST_CODE_RECORD_AUDIO = 211;// 录音码
    private static final int REQUEST_CODE_READ_SMS = 215;//短信
    private static final int REQUEST_CODE_READ_CONTACTS = 213;//通讯录
    private static final int REQUEST_CODE_READ_PHONE_STATE = 218;// 获取设备信息码


    public static boolean reqStoragePermission(FragmentActivity context) {

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (PermissionHelper.getInstance().hasPermissions(context, permissions)) {
            Log.e(TAG, "TODO: external_storage");
            return true;
        } else {
            // The request is answered later through the callbacks, which do nothing here, so false
            // means only that access was missing at call time and the caller must check again.
            PermissionHelper.getInstance().hasPermission(PermissionConstants.getFileInfo(), context, new PermissionInface() {

                @Override
                public void granted() {
                }

                @Override
                public void denied() {
                }
            });
            return false;
        }
    }


    /**
     * 创建提示弹出框
     */
    public static void createAlertDialog(final Activity activity, final int type) {
        final AlertDialog dialog = UIUtil.createAlertDialog(activity, R.layout.dialog_alert5);
        // The storage dialog cannot be cancelled by back or outside taps; its only way out is the
        // button.
        if (type == REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
            dialog.setCancelable(false);
        }
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        Button acceptBT = (Button) dialog.findViewById(R.id.sureBT);
        acceptBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // App detail settings are opened only on API 23 and later, where runtime
                // permissions exist; below that the button just dismisses.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    // For storage the calling activity is also closed, so returning from settings
                    // does not land back on it.
                    if (type == REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
                        activity.finish();
                    }
                }
            }
        });
        // Brands are matched by lower-cased prefix in this order, so "mi" catches any brand
        // starting with those letters before later checks run.
        String brand = Build.BRAND.toLowerCase();
        switch (type) {
            case REQUEST_CODE_CAMERA:
                tvTitle.setText("开启摄像头权限");
                if (brand.startsWith("mi")) {//小米
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "安全中心→授权管理→应用权限管理→应用管理→捡豆豆→拍照和录像→允许");

                } else if (brand.startsWith("meizu")) {//魅族
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "安全中心→权限管理→隐私→拍照和录像→捡豆豆→允许");

                } else if (brand.startsWith("oppo")) {//oppo
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "个人信息安全→按应用程序管理→捡豆豆→使用摄像头→允许使用");

                } else if (brand.startsWith("vivo")) {//vivo
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "i管家→软件管理→软件权限管理→拍照和录像→捡豆豆→允许");

                } else if (brand.startsWith("huawei")) {//华为
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "手机管家→权限管理→应用程序→捡豆豆→调用摄像头→允许");

                } else if (brand.startsWith("htc")) {//HTC
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "设置→安全→权限管理器→捡豆豆→相机→允许");

                } else if (brand.startsWith("zte")) {//中兴
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "掌心管家→权限管理→软件监控→捡豆豆→拍照和录像→允许");

                } else if (brand.startsWith("coolpad")) {//酷派
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "酷管家→权限控制→所有应用→捡豆豆→使用摄像头拍照和录像→允许");

                } else if (brand.startsWith("moto")) {//摩托罗拉
                    message.setText("打开摄像头失败，请尝试按以下路径开启摄像头权限：\n" + "安全中心→权限管理→按应用管理→捡豆豆→使用摄像头→允许");

                } else {
                    tvTitle.setText("提示");
                    message.setText(R.string.msg_camera_framework_bug);
                }
                break;
            // Record audio and contacts, like any type with no case, keep the title and message
            // the layout defines.
            case REQUEST_CODE_RECORD_AUDIO:

                break;
            case REQUEST_CODE_READ_SMS:
                tvTitle.setText("提示");
                message.setText(R.string.nopermission_readsms);
                break;
            case REQUEST_CODE_READ_CONTACTS:

                break;
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                tvTitle.setText("提示");
                message.setText(R.string.nopermission_write_external_storage);
                break;
            case REQUEST_CODE_READ_PHONE_STATE:
                tvTitle.setText("提示");
                message.setText(R.string.nopermission_readphonestate);
                break;
        }

    }
}
