package com.id10000.jdd.frame.permission;

import android.Manifest;
import android.os.Build;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.permission.entity.PermissonEntity;

import java.util.ArrayList;
import java.util.List;

public class PermissionConstants {

    public static List<PermissonEntity> getFileInfo() {
        List<PermissonEntity> list = new ArrayList<>();
        PermissonEntity entity = new PermissonEntity();
        entity.img = R.drawable.icon_per_storage_jurisdiction;
        entity.title = "获取存储权限";
        entity.content = "用于读取、写入存储空间信息，包括日志、图片、视频文件。";
        entity.perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        list.add(entity);

        PermissonEntity entity1 = new PermissonEntity();
        entity1.perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        list.add(entity1);
        return list;
    }

    public static PermissonEntity getCameraInfo() {
        PermissonEntity entity = new PermissonEntity();
        entity.img = R.drawable.icon_per_camera;
        entity.title = "获取相机权限";
        entity.content = "用于拍摄照片进行文件发送。";
        entity.perm = Manifest.permission.CAMERA;
        return entity;
    }

    public static List<PermissonEntity> getLocationInfo() {
        return getLocationInfo(false);
    }


    public static List<PermissonEntity> getLocationInfo(boolean isneed) {
        List<PermissonEntity> list = new ArrayList<>();
        PermissonEntity entity = new PermissonEntity();
        entity.img = R.drawable.icon_per_position;
        entity.title = "获取定位权限";
        entity.content = "用于地理位置信息获取及位置,活动根据城市进行推广。";
        entity.perm = Manifest.permission.ACCESS_FINE_LOCATION;
        list.add(entity);

        PermissonEntity entity1 = new PermissonEntity();
        entity1.perm = Manifest.permission.ACCESS_COARSE_LOCATION;
        list.add(entity1);

        if (isneed)
            if (Build.VERSION.SDK_INT >= 29) {
                PermissonEntity entity2 = new PermissonEntity();
                entity2.perm = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
                list.add(entity2);
            }
        return list;
    }

    public static PermissonEntity getReadContactsInfo() {
        PermissonEntity entity = new PermissonEntity();
        entity.img = R.drawable.icon_per_read_contacts;
        entity.title = "读取通讯录功能";
        entity.content = "获取姓名和手机号码，进行快速录入。";
        entity.perm = Manifest.permission.READ_CONTACTS;
        return entity;
    }

    public static PermissonEntity getEditContactsInfo() {
        PermissonEntity entity = new PermissonEntity();
        entity.img = R.drawable.icon_per_edit_contacts;
        entity.title = "修改通讯录";
        entity.content = "将您的通讯录备份至捷豆豆的云端，当更换手机时可以恢复您的通讯录至新的手机。";
        entity.perm = Manifest.permission.WRITE_CONTACTS;
        return entity;
    }


    public static PermissonEntity getSoundRecordInfo() {
        PermissonEntity entity = new PermissonEntity();
        entity.img = R.drawable.icon_per_sound_recording;
        entity.title = "获取录音权限";
        entity.content = "用于发送语音消息或视频聊天。";
        entity.perm = Manifest.permission.RECORD_AUDIO;
        return entity;
    }

    public static PermissonEntity getSuspensionInfo() {
        PermissonEntity entity = new PermissonEntity();
        entity.img = R.drawable.icon_per_suspension;
        entity.title = "获取悬浮权限";
        entity.content = "用于当切换应用时，如果正在与好友视频可以将视频悬浮于其他应用之上。方便通话继续进行。";
        return entity;
    }

}
