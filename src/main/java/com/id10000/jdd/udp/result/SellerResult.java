/*
 * Holds shop and seller details, including the shop id and seller type, all as public strings.
 */
package com.id10000.jdd.udp.result;

public class SellerResult {
    public String shopId;
    public String shopUrl;
    public String shopIcon;
    public String shopName;
    public String sellerType;
    public String sellerNick;
}
