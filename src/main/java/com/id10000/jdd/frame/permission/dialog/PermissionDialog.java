/*
 * Shows a centered dialog listing the permissions about to be requested, and leads into the
 * request itself. Cancel dismisses the dialog and reports denied() to the callback. Confirm passes
 * the same entity list, activity, callback and permission names to
 * PermissionHelper.applyPermission and then dismisses. getInstance creates the shared instance on
 * its first call, but that instance keeps no state, so each permissionsDialog call builds a new
 * AlertDialog.
 */
package com.id10000.jdd.frame.permission.dialog;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.permission.PermissionAdapter;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.entity.PermissonEntity;
import com.id10000.jdd.frame.permission.inface.PermissionInface;

import java.util.List;

/**
 * 权限提示弹框
 */
public class PermissionDialog {
    public static PermissionDialog dialog;

    public static PermissionDialog getInstance() {
        if (dialog == null) {
            dialog =new PermissionDialog();
        }
        return dialog;
    }

    /**
     * 提示权限请求弹框
     * @param list  需要展示的权限列表
     * @param activity  act
     * @param permissionInface  申请结果回调
     * @param perms  需要申请的权限
     */
    public void permissionsDialog(List<PermissonEntity> list, FragmentActivity activity, PermissionInface permissionInface, String... perms) {
        // This local dialog hides the static field of the same name, so both click listeners
        // dismiss this AlertDialog and never touch the shared instance.
        final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.MyDialog).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_permissions3, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_title.setText(activity.getString(R.string.app_name)+ "需要下列权限");
        PermissionAdapter adapter = new PermissionAdapter(activity, list);
        lv_list.setAdapter(adapter);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                permissionInface.denied();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper.getInstance().applyPermission(list,activity,permissionInface,perms);
                dialog.dismiss();
            }
        });


        // With outside touches and the back key both unable to cancel, the dialog closes only
        // through the two buttons, so one of denied() or applyPermission always follows.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The view is set after show() because showing an AlertDialog installs its own layout,
        // which would replace a view set earlier.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The transparent background lets the inflated layout draw its own shape; the window spans
        // the screen width and its height wraps the list.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }

}
