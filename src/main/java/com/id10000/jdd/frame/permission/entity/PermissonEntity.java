package com.id10000.jdd.frame.permission.entity;

/**
 * 权限说明: the Manifest permission, and the icon, title and text the request dialog shows for
 * it. An entry with no title is asked for without a row of its own.
 */
public class PermissonEntity {
    public String perm;
    public int img;
    public String title;
    public String content;

    public String getPerm() {
        return perm;
    }
}
