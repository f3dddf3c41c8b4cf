/*
 * Recommended-goods record in which prices and earnings are doubles, counts are longs, and ids,
 * image addresses and texts are strings.
 */
package com.id10000.jdd.udp.result;

public class GoodsLikeResult {
    public double coupon_price;//券后价格
    public double zk_price;//折后价格
    public double price;//原价
    public String category;//分类ID
    public String title;
    public String pic_url;//图片地址
    public String thumb_pic_url;//封面图片地址
    public double max_commission_price;//赚多少
    public double max_group_commission_price;//团队赚多少
    public long volume;//销量
    /**
     * Unlike volume and share_num, this count is a String and must be parsed before any numeric
     * use.
     */
    public String coupon_remain_count;//剩余优惠数
    public String clipboard;//粘贴板文案
    public String shop_title;
    public String url;
    public String num_iid;
    public long share_num;//分享数量
    public String small_images;//组图地址
    public String white_image;//主图
    public String commission_rate;
    public double coupon_start_fee;
    public int user_type;
    public int up_url;
}
