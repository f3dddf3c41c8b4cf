package com.id10000.jdd.frame.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.permission.dialog.PermissionDialog;
import com.id10000.jdd.frame.permission.entity.PermissonEntity;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static PermissionHelper helper;

    private Handler handler = new Handler(Looper.getMainLooper());

    public static PermissionHelper getInstance() {
        if (helper == null) {
            helper = new PermissionHelper();
        }
        return helper;
    }

    /***
     * 检查权限
     *
     */
    public boolean hasPermission(List<PermissonEntity> permissions, final FragmentActivity activity, final PermissionInface permissionInface) {
        boolean isAnd = false;
        String[] per = new String[permissions.size()];
        int i = 0;
        for (PermissonEntity entity : permissions) {
            per[i] = entity.getPerm();
            i++;
        }
        if (hasPermissions(activity, per)) {
            permissionInface.granted();
            isAnd = true;
        } else {
            PermissionDialog.getInstance().permissionsDialog(permissions, activity, permissionInface, per);
        }
        return isAnd;
    }


    /***
     * 检查权限
     *
     */
    public boolean hasPermission(PermissonEntity entity, final FragmentActivity activity, final PermissionInface permissionInface) {
        boolean isAnd = false;
        List<PermissonEntity> permissions = new ArrayList<>();
        permissions.add(entity);
        String[] per = new String[permissions.size()];
        int i = 0;
        for (PermissonEntity permissonEntity : permissions) {
            per[i] = permissonEntity.getPerm();
            i++;
        }
        if (hasPermissions(activity, per)) {
            permissionInface.granted();
            isAnd = true;
        } else {
            PermissionDialog.getInstance().permissionsDialog(permissions, activity, permissionInface, per);
        }
        return isAnd;
    }


    /**
     * 去申请权限
     *
     * @param activity
     * @param permissions
     */
    public void applyPermission(List<PermissonEntity> permissions, final FragmentActivity activity, final PermissionInface permissionInface, @Size(min = 1) @NonNull String... permissions1) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(activity);
                rxPermissions.requestEachCombined(permissions1).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted.
                            Log.d("hasMainPermission", permission.name + " is granted.");
                            permissionInface.granted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            permissionInface.denied();
                            Log.d("hasMainPermission", permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            permissionInface.denied();
                            Log.d("hasMainPermission", permission.name + " is denied.");
                            showMissingPermissionDialog(activity);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示缺失权限提示
     */
    public void showMissingPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 提示权限未授予
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.toastByText("权限未授予，将影响部分功能正常使用");
                    }
                });

        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        }).setCancelable(false).show();
    }

    public boolean hasPermissions(@NonNull Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < 23) {
            Log.w("hasPermissions", "API version < M, returning true by default");
            return true;
        }

        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
