/*
 * Pairs two payment channel settings, ali and wx, and either may be null if never assigned.
 */
package com.id10000.jdd.udp.result;

public class PayConfResult {
    public PayConfInfoResult ali;
    public PayConfInfoResult wx;
}
