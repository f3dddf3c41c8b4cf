package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

/**
 * Prices and counts are strings, except coupon_price, which is a float. progress_bar holds a
 * percentage as text.
 */
public class SnapUpGoods implements Serializable {

    public String g_id;
    public String num_iid;//商品ID
    public String goods_name;//商品名称
    public String c_category;//专场分类
    public String t_day;//某天
    public String t_hour;//小时
    public String start_time;//场次开始时间
    public String end_time;//场次结束时间
    public String zk_final_price;//商品优惠价
    public String reserve_price;//商品原价
    public float coupon_price;//优惠券价格
    public String max_commission_price;
    public String goods_pic;//商品主图
    public String total_amount;//限量总量
    public String sold_num;//已抢、已售数量
    public int status;
    public String remind_num;//想要数量
    public String progress_bar;//进度百分比
}
