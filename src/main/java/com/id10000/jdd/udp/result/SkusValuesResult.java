/*
 * Holds one SKU entry with its id, image, nested price and a long quantity.
 */
package com.id10000.jdd.udp.result;

public class SkusValuesResult {
    public String skuId;
    public String image;
    public SkusPriceResult price;
    public long quantity;
}
