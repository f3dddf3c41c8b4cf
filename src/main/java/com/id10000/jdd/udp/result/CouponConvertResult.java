package com.id10000.jdd.udp.result;

/**
 * One item of a Taobao rebate conversion (the get_link answer).
 */
public class CouponConvertResult {
    /**
     * Text such as "满30元减5元". The caller takes the coupon amount from the part after "减".
     */
    private String coupon_info;
    private double coupon_price;
    /**
     * A date as "yyyy-MM-dd".
     */
    private String coupon_end_time;
    private String coupon_share_url;
    private String url;
    /**
     * A percentage, e.g. 20 for 20%.
     */
    private double commission_rate;

    public String getCoupon_info() {
        return coupon_info;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(double coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_share_url() {
        return coupon_share_url;
    }

    public String getUrl() {
        return url;
    }

    public double getCommission_rate() {
        return commission_rate;
    }
}
