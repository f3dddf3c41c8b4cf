package com.id10000.jdd.frame.permission.inface;

/**
 * 权限申请结果接口
 */
public interface PermissionInface {
    //申请通过
    void granted();
    //申请拒绝
    void denied();
}
