/*
 * Serializable entry used for banners, icons, selections and the middle advert in MainIndexModel.
 * pic_list starts as an empty ArrayList, so it is never null unless it is reassigned. jump_url
 * holds the BannerJump target. The times, the size, ad_type and close are numeric; every other
 * field is text.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerModel implements Serializable {
    public List<String> pic_list = new ArrayList<>();
    public long duration;
    public long endtime;
    public long starttime;
    public int height;
    public int width;
    public String hot;
    public String sub_title;
    public String title;
    public String pic_url;
    public String pic;
    public int ad_type;
    public int close;
    public String clipboard;
    public BannerJump jump_url;
}
