/*
 * Serializable bean for one goods item, holding a numeric item id, a title, two image addresses
 * and four price figures, each behind a plain getter and setter. Implementing Serializable lets an
 * instance be passed whole through Java serialization, such as inside an Intent extra.
 */
package com.id10000.jdd.udp.entity;

import java.io.Serializable;

public class TaoGoodsInfoEntity implements Serializable {
    /**
     * num_iid : 556621347830
     * title : 刺绣烟称ins超火茶色细线球星烟心字高级感女士细支烟细烟
     * price : 44.0
     * zk_price : 17.0
     * coupon_price:10
     * max_commission_price : 4.93
     */

    private long num_iid;
    private String title;
    private String thumb_pic_url;
    /**
     * Prices here are Strings kept as received, for example "44.0" or "17.0", so parse them before
     * comparing or adding. Only num_iid is already numeric (a long).
     */
    private String price;
    private String pic_url;
    private String zk_price;
    private String max_commission_price;
    private String coupon_price;

    public long getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(long num_iid) {
        this.num_iid = num_iid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getThumb_pic_url() {
        return thumb_pic_url;
    }

    public void setThumb_pic_url(String thumb_pic_url) {
        this.thumb_pic_url = thumb_pic_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getZk_price() {
        return zk_price;
    }

    public void setZk_price(String zk_price) {
        this.zk_price = zk_price;
    }

    public String getMax_commission_price() {
        return max_commission_price;
    }

    public void setMax_commission_price(String max_commission_price) {
        this.max_commission_price = max_commission_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }
}
