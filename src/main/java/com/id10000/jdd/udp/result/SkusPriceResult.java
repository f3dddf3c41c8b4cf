/*
 * Holds a price as display text plus its numeric value, and nothing keeps the two in agreement.
 */
package com.id10000.jdd.udp.result;

public class SkusPriceResult {
    public String priceText;
    public double priceMoney;
}
