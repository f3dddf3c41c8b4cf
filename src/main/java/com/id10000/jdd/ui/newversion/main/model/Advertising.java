package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

/**
 * Every field is a String, including sort and the start and end times, so they must be parsed
 * before ordering or comparing.
 */
public class Advertising implements Serializable {


    /**
     * ad_id : 广告ID
     * sort : 排序
     * pic_url : 图片URL地址
     * jump_url : 跳转地址
     * jump_type : 跳转类型
     * title : 广告标题
     * ad_type : 广告类型
     * starttime : 广告开始展示时间
     * endtime : 广告结束展示时间
     * status : 广告状态
     * createtime : 创建时间
     */


    public String ad_id;
    public String sort;
    public String pic_url;
    public String jump_url;
    public String jump_type;
    public String title;
    public String ad_type;
    public String starttime;
    public String endtime;
    public String status;
    public String createtime;
}
