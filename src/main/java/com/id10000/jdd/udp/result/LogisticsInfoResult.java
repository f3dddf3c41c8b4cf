/*
 * Carrier summary for a parcel: image, carrier name, state text, phone and tracking number.
 * Signing and arrival times are strings such as "1584002487" and must be parsed before any time
 * arithmetic.
 */
package com.id10000.jdd.udp.result;

public class LogisticsInfoResult {
    /**
     * goods_img : https://img.alicdn.com/imgextra/i4/688ad765-8c5b-439c-9ce2-533a0896e4ef_520803506/O1CN01vIfgQl1huUj0xHCUk_!!520803506.jpg
     * name : 圆通速递
     * state : 已签收
     * phone : 4008885543
     * number : 868515285708
     * signing_time : 1584002487
     * arrival_time : 1584002485
     */

    public String goods_img;
    public String name;
    public String state;
    public String phone;
    public String number;
    public String signing_time;
    public String arrival_time;
}
