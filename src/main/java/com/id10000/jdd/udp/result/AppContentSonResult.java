/*
 * Serializable container for home page content: background and header links, hot searches, a
 * search hint, the carousel, an icon strip, featured goods and bottom category blocks. Every list
 * field starts as an empty ArrayList, so a freshly built instance holds empty lists rather than
 * null.
 */
package com.id10000.jdd.udp.result;

import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * HOME页面内容实体类
 */
public class AppContentSonResult implements Serializable {
    public BannerModel bg_pic;

    public BannerModel top_info;//头部链接

    public List<SearchRecord> search_hot = new ArrayList<>();

    public String search_txt;

    public List<BannerModel> banner = new ArrayList<>();//轮播

    public List<BannerModel> ico_list = new ArrayList<>();//陪伴链接（中间半透明 滑动 链接）

    public List<GoodsInfo> goods_hot = new ArrayList<>();//精选专区 实体

    public List<CategoryResult> channel_type = new ArrayList<>();//底下模块
}
