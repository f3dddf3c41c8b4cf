/*
 * Holds four independent long counters for order states, and none is derived from the others.
 */
package com.id10000.jdd.udp.result;

public class StatisticsResult {
    public long pay_count;
    public long take_count;
    public long deliver_count;
    public long afterSale_count;
}
