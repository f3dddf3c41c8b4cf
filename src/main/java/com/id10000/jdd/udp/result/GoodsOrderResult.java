/*
 * Serializable order line for one item. It holds ids and sku text, the delivery address, nested
 * sku details, buy count and stock, and several price fields as doubles.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;

public class GoodsOrderResult implements Serializable {
    /**
     * id : 956
     * type : 3
     * error_msg : null
     * num_iid : 555480561327
     * sku : 4235159490508;;;:
     * discounts_price : 39
     * pic_url : https://img.alicdn.com/imgextra/i3/852183932/O1CN01ZuNboh1BRuW0xRnnh_!!852183932.jpg_400x400.jpg
     * title : 954# 娃哈哈百岁山天然矿泉水4.5L*2瓶百瑞纯净水大桶宜家冷热家用饮用水整箱
     * sku_info : {"num_iid":555480561327,"price":36,"quantity":161,"slug":"数量","item_image":"https://img.alicdn.com/imgextra/i3/852183932/O1CN01ZuNboh1BRuW0xRnnh_!!852183932.jpg","item_url":"https://item.taobao.com/item.htm?id=555480561327","skuPropTxt":"数量:白色+配灯 10支装吉米灯身;2种以上组合"}
     * price : 3600
     * buy_num : 1
     * quantity : 2
     * pay_price : 3539
     * coupon_price : 0
     * zk_price : 36
     * freight_price : 0
     * commission_price : 1481
     * compensate_price : 36
     * subsidized_price : 3500
     */

    public long id;
    public int type;
    public String error_msg;
    public AddressResult address_info;
    public String num_iid;
    public String sku;
    public double discounts_price;
    public String pic_url;
    public String title;
    /**
     * sku_info reuses this same class, so the nested object fills only matching fields (num_iid,
     * price, quantity and skuPropTxt in the sample). Keys such as slug or item_url have no field
     * here.
     */
    public GoodsOrderResult sku_info;
    public double price;
    public int buy_num;
    public long quantity;
    public double pay_price;
    public double coupon_price;
    public double zk_price;
    public double freight_price;
    public double commission_price;
    public double compensate_price;
    public double subsidized_price;
    /**
     * Filled from the nested sku_info, whose sample carries this key.
     */
    public String skuPropTxt;
}
