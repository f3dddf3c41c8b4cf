package com.id10000.jdd.ui.newversion.user.model;

import java.io.Serializable;

/**
 * 商品分享信息 (goods.createGoodsShare). Passed to the share screen as the "shareInfo" extra.
 */
public class ShareInfo implements Serializable {
    private String title;
    private double price;
    private double coupon_price;
    private double max_commission_price;
    private long volume;
    /**
     * Image URLs joined with "|".
     */
    private String small_images;
    /**
     * The QR code target.
     */
    private String jump_url;
    private String share_url;
    /**
     * The Taobao 口令 that replaces the fixed phrase in a shared text.
     */
    private String kl_txt;
    private int user_type;

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public double getMax_commission_price() {
        return max_commission_price;
    }

    public long getVolume() {
        return volume;
    }

    public String getSmall_images() {
        return small_images;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getKl_txt() {
        return kl_txt;
    }

    public int getUser_type() {
        return user_type;
    }
}
