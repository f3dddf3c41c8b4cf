/*
 * Public-field holder for one SKU entry: sku id, count, image, price, stock quantity, and
 * compensate and commission prices. It has no logic.
 */
package com.id10000.jdd.udp.entity;

public class PropsEntity {

    /**
     * skuId : 325925424717
     * num : 1
     * goods_price : 69.5
     * quantity : 579
     * compensate_price : 69
     * group_commission_price : 11
     */

    public String skuId;
    public int num;
    public String pic_url;
    public double goods_price;
    public long quantity;
    public String compensate_price;
    public double group_commission_price;


}
